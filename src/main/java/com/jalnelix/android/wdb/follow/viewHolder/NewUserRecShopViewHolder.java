/*
 * Binds a new-user shop recommendation card: a title, then one shop cell per entry in feed.list,
 * each filled by HqShopViewHolder.bindShop. A "more" link opens feed.redirectUrl. Follow results
 * from the server are written back into each shop bean.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowNewUserItemBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserListBean;

import unnamed.BaseItemViewHolder;
import unnamed.CardActionListener;
import unnamed.UtParamsBuilder;

/**
 * 新用户推荐店铺卡片（91、97、98、99）：推荐标题和店铺列表，每个店铺可直接关注；除 99 外末尾有“查看更多”
 */
public class NewUserRecShopViewHolder extends BaseItemViewHolder<FollowNewUserListBean> {
    private TextView titleView;
    private ViewGroup shopList;
    private View moreView;

    public NewUserRecShopViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.title);
        shopList = (ViewGroup) convertView.findViewById(R.id.shop_list);
        moreView = convertView.findViewById(R.id.to_shop_tv);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("choose_more", UtParamsBuilder.buildUtParams(itemData));
                // Reads itemData.feed directly; bind shows this view only when redirectUrl is
                // non-empty.
                Nav.from(context).toUri(itemData.feed.redirectUrl);
            }
        });
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowNewUserListBean data, CardActionListener listener) {
        super.bind(position, convertView, parent, data, listener);
        FollowNewUserListBean.FollowNewUserFeedBean feed = data == null ? null : data.feed;
        if (feed == null) {
            return;
        }
        titleView.setText(feed.recommendTitle);
        // Cells from the previous card are removed, and a new cell is inflated for every shop on
        // each bind.
        shopList.removeAllViews();
        if (feed.list != null) {
            for (final FollowNewUserItemBean shop : feed.list) {
                // Inflated against shopList for its layout params but not attached, then added
                // explicitly.
                View cell = LayoutInflater.from(context).inflate(R.layout.wdb_follow_hq_shop_card_layout, shopList, false);
                shopList.addView(cell);
                HqShopViewHolder.bindShop(cell, data, shop.shopId, shop.shopLogo, shop.shopName, shop.shopDesc,
                        shop.isCollected(), shop.topItems, new CommonCollectBtn.CollectStatusListener() {
                            @Override
                            public void onUiCallback(String key, boolean collect) {
                            }

                            @Override
                            public void onServerCallback(String key, boolean collect) {
                                // Stores the server result on the shop bean so a rebind shows the
                                // confirmed follow state.
                                shop.isCollectShop = collect ? 1 : 0;
                            }
                        });
            }
        }
        // Example: frontType 97 with a URL shows "more"; frontType 99 hides it even with a URL;
        // any type with an empty URL hides it.
        moreView.setVisibility(data.frontType != 99 && !TextUtils.isEmpty(feed.redirectUrl) ? View.VISIBLE : View.GONE);
    }
}
