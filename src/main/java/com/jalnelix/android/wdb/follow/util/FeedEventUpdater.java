package com.jalnelix.android.wdb.follow.util;

import android.content.Intent;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * 把动态的变化告诉关注页
 */
public class FeedEventUpdater {

    /** 发布成功：发出关注页等监听的本地广播 com.android.action.publish.success */
    public static void notifyFeedPublished() {
        Intent intent = new Intent("com.android.action.publish.success");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AppUtil.getAppContext().getPackageName());
        FollowUtil.getLocalBroadcastManager().sendBroadcast(intent);
    }
}
