/*
 * Carries a feed of shop groups with the selected group id.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.util.List;

public class HomeCategoryBean extends BaseFeedBean {
    public HomeCategoryFeed feed;

    public static class HomeCategoryFeed{
        public List<FollowShopGroup> groups;
        public String selectedGroupId;

        /**
         * Returns the first group with a matching id, else null. groups must be non-null, and a
         * null id matches a group whose id is null.
         */
        public FollowShopGroup findGroupById(String groupId) {
            for (FollowShopGroup group : groups) {
                if (TextUtils.equals(group.getGroupId(), groupId)) {
                    return group;
                }
            }
            return null;
        }

    }
}
