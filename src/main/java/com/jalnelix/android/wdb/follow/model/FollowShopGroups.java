/*
 * Wraps a list of shop groups. The list starts empty, but a setter call can replace it, including
 * with null.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowShopGroups implements Serializable {
    private List<FollowShopGroup> groups = new ArrayList<>();

    public List<FollowShopGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FollowShopGroup> groups) {
        this.groups = groups;
    }
}
