/*
 * Callback for a paged request that reports, for the requested page, either the data with its
 * status or the exception.
 */
package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 分页请求的结果回调：page 为请求的页
 */
public interface PagedResultCallback<T> {

    void onPageLoaded(T data, int page, ThorStatus status);

    void onPageFailed(int page, ThorException e);
}
