/*
 * Holds a single page setting, a boolean flag read through isFollowTabAB that defaults to false.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class FollowPageConfig implements Serializable {
    private boolean followTabAB;

    public boolean isFollowTabAB() {
        return followTabAB;
    }

    public void setFollowTabAB(boolean followTabAB) {
        this.followTabAB = followTabAB;
    }
}
