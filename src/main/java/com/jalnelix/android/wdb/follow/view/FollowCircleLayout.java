/*
 * Shows a row of circular user avatars by collecting each user's head-image URL and passing the
 * list to the parent layout's setData, together with a visible-count limit derived from
 * maxVisibleCount.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.business.ui.LinearCircleLayout;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;

import java.util.ArrayList;
import java.util.List;

public class FollowCircleLayout extends LinearCircleLayout {

    /**
     * Fixed at 6 in both constructors, and used only to compute the limit passed to setData.
     */
    private final int maxVisibleCount;

    public FollowCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxVisibleCount = 6;
    }

    public FollowCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxVisibleCount = 6;
    }

    public void setUserInfos(List<BaseFeedContent.FollowLikeUserInfo> userInfos) {
        // A null or empty list returns here, so the icon size and any previously set data stay
        // unchanged.
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }
        setIconSize(20);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < userInfos.size(); i++) {
            urls.add(userInfos.get(i).userHeadUrl);
        }
        // With 6 or more users the limit is 5, otherwise it is 6; for example 8 users pass 5 and 3
        // users pass 6.
        super.setData(urls, userInfos.size() >= maxVisibleCount ? (maxVisibleCount - 1) : maxVisibleCount);
    }
}
