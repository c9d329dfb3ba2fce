/*
 * Lets a page implement only onSuccess, and optionally onFailure, while every other callback
 * shape, including PagedResultCallback, is routed into those two by default methods.
 */
package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * FeedDataListener
 *
 * @description 页面的数据回调：页面实现 onSuccess/onFailure；ViewModel 按 onLoadSuccess/onLoadFailure
 * 或按页加载的 PagedResultCallback 回调。reqType 为请求的页码（1 为刷新）
 */
public interface FeedDataListener<T> extends PagedResultCallback<T> {

    void onSuccess(T data, int reqType, ThorStatus status);

    /**
     * Empty by default, so a page that does not override it ignores load failures.
     */
    default void onFailure(int reqType, ThorException exception) {
    }

    default void onLoadSuccess(T data, int reqType, ThorStatus status) {
        onSuccess(data, reqType, status);
    }

    default void onLoadFailure(int reqType, ThorException exception) {
        onFailure(reqType, exception);
    }

    @Override
    default void onPageLoaded(T data, int page, ThorStatus status) {
        onSuccess(data, page, status);
    }

    @Override
    default void onPageFailed(int page, ThorException exception) {
        onFailure(page, exception);
    }
}
