/*
 * Carries a feed id, the new like state and the like count to apply to cached feeds.
 */
package com.jalnelix.android.wdb.follow.event;

public class FeedTweetEvent {

    public String feedId;
    public boolean isTweet;
    public int likeNum;

}
