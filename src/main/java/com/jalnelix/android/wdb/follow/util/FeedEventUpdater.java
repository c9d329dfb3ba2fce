package com.jalnelix.android.wdb.follow.util;

import android.content.Intent;

/**
 * 动态相关的事件通知
 */
public class FeedEventUpdater {

    public static final String ACTION_PUBLISH_SUCCESS = "com.android.action.publish.success";

    /**
     * 选择完成、页面关闭的回调
     */
    public interface ActivityCloseListener {
        void onClose();
    }

    /**
     * 发布成功：通知关注页（FollowTabViewModel.registerPublishReceiver）刷新
     */
    public static void notifyFeedPublished() {
        Intent intent = new Intent(ACTION_PUBLISH_SUCCESS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        CollectionUtil.getBroadcastManager().sendBroadcast(intent);
    }
}
