/*
 * Callback for a vertical scroll offset together with whether the parallax view is at the top,
 * middle or bottom.
 */
package com.jalnelix.android.wdb.follow.listener;

public interface FollowParallaxScrollListener {
    void onParallaxScroll(int verticalOffset, ParallaxStatus status);

    enum  ParallaxStatus {
       top,
       middle,
       bottom
    }

}
