/*
 * Binds a recommended-shop card, using bindShop, a static helper that NewUserRecShopViewHolder
 * also calls for each shop cell. bindShop fills logo, name and note and wires the follow button. A
 * follow change is logged, handed to the caller's listener, and, after the server answers, posted
 * as a shop collect event. It also shows up to three product images and opens the shop page on
 * tap.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowHqShopBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;

import unnamed.BaseItemViewHolder;
import unnamed.CardActionListener;
import unnamed.FeedCardUtil;
import unnamed.UtParamsBuilder;

/**
 * 优质店主推荐卡片：店铺 logo、名称、说明、关注按钮和最多三件推荐商品，点击进店
 */
public class HqShopViewHolder extends BaseItemViewHolder<FollowHqShopBean> {
    /**
     * Three fixed image slots; products past the third are not shown.
     */
    private static final int[] ITEM_IDS = {R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three};

    public HqShopViewHolder(View view) {
        super(view);
    }

    /**
     * Views are looked up on every bind inside bindShop, so nothing is cached here.
     */
    @Override
    public void initViews(View convertView) {
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowHqShopBean data, CardActionListener listener) {
        super.bind(position, convertView, parent, data, listener);
        final FollowHqShopBean.FollowHqShopFeedBean shop = data == null ? null : data.feed;
        if (shop == null) {
            return;
        }
        // The whole card is the shop cell.
        bindShop(itemView, data, shop.shopId, shop.shopLogo, shop.shopName, shop.shopNote, shop.isCollected(),
                shop.topItems, new CommonCollectBtn.CollectStatusListener() {
                    @Override
                    public void onUiCallback(String key, boolean collect) {
                    }

                    @Override
                    public void onServerCallback(String key, boolean collect) {
                        // Only the server callback updates isCollectShop, so the bean holds the
                        // server result when the card is bound again; the UI callback is a no-op.
                        shop.isCollectShop = collect ? 1 : 0;
                    }
                });
    }

    /**
     * 绑定一个店铺单元（本卡片与新用户推荐店铺卡片共用的 wdb_follow_hq_shop_card_layout）
     */
    static void bindShop(View cell, final BaseFeedBean feed, final String shopId, String logo, String name, String note,
                         boolean collected, List<FollowCommodityBean> items, final CommonCollectBtn.CollectStatusListener listener) {
        ((WdImageView) cell.findViewById(R.id.shop_logo)).load(logo);
        ((TextView) cell.findViewById(R.id.shop_name)).setText(name);
        TextView noteView = (TextView) cell.findViewById(R.id.shop_desc);
        noteView.setText(note);
        // The note line is hidden when empty so it takes no space.
        noteView.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        CommonCollectBtn followButton = (CommonCollectBtn) cell.findViewById(R.id.shop_follow);
        // The shop id is given to the button as its user id, and the listener is replaced on every
        // bind.
        followButton.setUserId(shopId).setCollectStatusListener(new CommonCollectBtn.CollectStatusListener() {
            @Override
            public void onUiCallback(String key, boolean collect) {
                NullMap<String, String> params = UtParamsBuilder.buildUtParams(feed);
                params.put("shopId", shopId);
                // followType is "0" when collect is true and "1" when it is false.
                params.put("followType", collect ? "0" : "1");
                WDUT.commitClickEvent("feedcard_follow", params);
                // The caller's listener is called directly after tracking, so it must not be null.
                listener.onUiCallback(key, collect);
            }

            @Override
            public void onServerCallback(String key, boolean collect) {
                listener.onServerCallback(key, collect);
                // Runs after the caller's listener, posting the server result on the
                // "shop_collect_from_Shop" channel so other views can update.
                WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(shopId, collect));
            }
        });
        followButton.setStatus(collected);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            WdImageView itemImage = (WdImageView) cell.findViewById(ITEM_IDS[i]);
            // Example: two products show slots one and two and hide the third; a null list hides
            // all three.
            if (items != null && i < items.size()) {
                itemImage.setVisibility(View.VISIBLE);
                itemImage.load(items.get(i).getImgUrl());
            } else {
                itemImage.setVisibility(View.GONE);
            }
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap<String, String> params = new NullMap<>();
                params.put("shop_id", shopId);
                // Opens the shop detail with "shop_id" first, then logs the click with the card's
                // tracking params.
                WDBRoute.shopDetail(v.getContext(), params);
                WDUT.commitClickEvent("feedcard_shop", UtParamsBuilder.buildUtParams(feed));
            }
        });
    }
}
