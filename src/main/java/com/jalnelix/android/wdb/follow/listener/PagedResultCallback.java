package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 分页数据的回调：page 为所加载的页（1 为第一页）
 */
public interface PagedResultCallback<T> {

    void onPageLoaded(T data, int page, ThorStatus status);

    void onPageFailed(int page, ThorException exception);
}
