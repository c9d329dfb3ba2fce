/*
 * Pairs one follow bubble with a user type as a serializable holder; this userType is separate
 * from the bubble's own, and nothing keeps the two equal.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FeedBubbleResult implements Serializable {

    private FollowBubbleBean bubble;

    private int userType;
    
    public FollowBubbleBean getBubble() {
        return bubble;
    }

    public void setBubble(FollowBubbleBean bubble) {
        this.bubble = bubble;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
