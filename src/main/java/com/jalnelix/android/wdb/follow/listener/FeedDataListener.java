package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * FeedDataListener
 *
 * @description 关注频道数据加载回调：ViewModel 调用 onLoadSuccess/onLoadFailure，页面实现 onSuccess/onFailure；
 * reqType 为请求的页码（1 为刷新）
 */
public abstract class FeedDataListener<T> {

    public abstract void onSuccess(T data, int reqType, ThorStatus status);

    public void onFailure(int reqType, ThorException exception) {
    }

    public void onLoadSuccess(T data, int reqType, ThorStatus status) {
        onSuccess(data, reqType, status);
    }

    public void onLoadFailure(int reqType, ThorException exception) {
        onFailure(reqType, exception);
    }
}
