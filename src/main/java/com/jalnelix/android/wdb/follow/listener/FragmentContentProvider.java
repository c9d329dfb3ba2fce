package com.jalnelix.android.wdb.follow.listener;

import android.view.View;

/**
 * 提供页面的内容视图（如列表）
 */
public interface FragmentContentProvider {
    View getContentView();
}
