/*
 * Callback for paged loads, carrying the page number as loadType with either the data and status
 * or the failure.
 */
package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 分页加载的回调：loadType 为加载的页码（1 为刷新）
 */
public interface FeedLoadCallback<T> {

    /**
     * loadType is 1 for a refresh.
     */
    void onLoadSuccess(T data, int loadType, ThorStatus status);

    void onLoadFailure(int loadType, ThorException exception);
}
