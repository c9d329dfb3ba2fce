package com.jalnelix.android.wdb.follow.tab;

/**
 * TabSelectionCallback
 *
 * @description 关注频道的 tab 标题视图：MagicIndicator 的 IPagerTitleView
 */
public interface TabSelectionCallback extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
}
