package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 页面的数据回调：type 为请求的类型（1 为刷新/第一页），可交给按页加载的 ViewModel
 */
public interface FeedDataListener<T> extends PagedResultCallback<T> {

    void onSuccess(T data, int type, ThorStatus status);

    void onFailure(int type, ThorException exception);

    @Override
    default void onPageLoaded(T data, int page, ThorStatus status) {
        onSuccess(data, page, status);
    }

    @Override
    default void onPageFailed(int page, ThorException exception) {
        onFailure(page, exception);
    }
}
