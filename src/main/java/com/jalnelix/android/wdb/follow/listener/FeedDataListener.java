package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 页面一侧的数据回调：ViewModel 按 PagedResultCallback 回调，这里转给 onSuccess / onFailure
 */
public interface FeedDataListener<T> extends PagedResultCallback<T> {

    void onSuccess(T data, int page, ThorStatus status);

    void onFailure(int page, ThorException e);

    @Override
    default void onPageLoaded(T data, int page, ThorStatus status) {
        onSuccess(data, page, status);
    }

    @Override
    default void onPageFailed(int page, ThorException e) {
        onFailure(page, e);
    }
}
