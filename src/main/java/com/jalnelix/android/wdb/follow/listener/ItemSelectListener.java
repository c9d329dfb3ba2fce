/*
 * Callback pair a product list uses to ask whether checking is still allowed and to report each
 * toggle.
 */
package com.jalnelix.android.wdb.follow.listener;

/**
 * 商品列表的勾选回调
 */
public interface ItemSelectListener {

    /** 是否还能再勾选 */
    boolean canSelect();

    /**
     * position is the index of the toggled row in the list.
     */
    void onItemChecked(boolean isChecked, int position);
}
