/*
 * Request naming one user to follow; its only field is private and is reached through a getter and
 * setter.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class CollectUserRequest implements Serializable {


    private String  followedUser;

    public String getFollowedUser() {
        return followedUser;
    }

    public void setFollowedUser(String followedUser) {
        this.followedUser = followedUser;
    }
}
