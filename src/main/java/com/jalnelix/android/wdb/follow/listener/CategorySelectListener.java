/*
 * Single-method callback: implementers receive the chosen group and a list of feed type codes in
 * one call, so both filters change together.
 */
package com.jalnelix.android.wdb.follow.listener;

import com.jalnelix.android.wdb.follow.model.FollowShopGroup;

import java.util.List;

/**
 * CategorySelectListener
 *
 * @description 关注 tab 的动态分类筛选回调：选中的分组（可空）与动态类型
 */
public interface CategorySelectListener {

    void onCategorySelected(FollowShopGroup group, List<Integer> feedTypes);
}
