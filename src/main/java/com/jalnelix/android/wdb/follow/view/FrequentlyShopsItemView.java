/*
 * Shows one shop in the frequently-visited strip: a logo, a name, an optional feed-count badge and
 * a special-attention marker. The constructor inflates a layout and caches its child views. bind
 * fills them from a HistoryBaseShopInfo and installs a click listener that calls handleClick. The
 * badge's visibility is state shared by both steps: bind shows it only when FollowShopPrefs allows
 * it, and a click reads it and then hides it, so where a click leads depends on the last bind and
 * the last click.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.HistoryBaseShopInfo;
import com.jalnelix.android.wdb.follow.util.FollowShopPrefs;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 常访店铺模块小Item
 */
public class FrequentlyShopsItemView extends RelativeLayout {

    /**
     * When hidden this badge is made INVISIBLE rather than GONE, so it keeps its layout space;
     * handleClick treats INVISIBLE as meaning there are no new feeds.
     */
    protected TextView feedNumView;
    protected WdImageView headerImage;
    protected TextView shopNameView;
    /**
     * Comes from bind's position argument and is sent as positionIndex in the click event.
     */
    protected int positionIndex;
    protected HistoryBaseShopInfo shopInfo;
    protected View specialAttView;
    protected int levelIndex;
    private int layoutId;

    public FrequentlyShopsItemView(Context context, int index) {
        this(context, index, R.layout.wdb_follow_attention_frequently_shops_item_testb);
    }

    /**
     * Any layout passed here needs img_header, shop_name, feed_num and special_att children,
     * because bind uses all four without null checks.
     */
    public FrequentlyShopsItemView(Context context, int index, int layoutId) {
        super(context);
        this.levelIndex = index;
        this.layoutId = layoutId;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        headerImage = findViewById(R.id.img_header);
        shopNameView = findViewById(R.id.shop_name);
        feedNumView = findViewById(R.id.feed_num);
        specialAttView = findViewById(R.id.special_att);
    }

    /**
     * Stores info and position even when info is null. With a null info or a null baseShop, the
     * logo, name and badge keep what the previous bind set, but the special marker is still
     * updated.
     */
    public void bind(HistoryBaseShopInfo info, int position) {
        this.shopInfo = info;
        this.positionIndex = position;
        if (shopInfo != null) {
            if (shopInfo.baseShop != null) {
                headerImage.load(shopInfo.baseShop.shopLogo);
                shopNameView.setText(info.baseShop.shopName);
                // The badge needs both a non-empty dynamicNum and approval from FollowShopPrefs
                // for this shopId; if either is missing it becomes INVISIBLE.
                if (!TextUtils.isEmpty(info.dynamicNum) && FollowShopPrefs.getInstance().shouldShowFeedNum(shopInfo.baseShop.shopId)) {
                    feedNumView.setVisibility(VISIBLE);
                    feedNumView.setText(info.dynamicNum);
                } else {
                    feedNumView.setVisibility(INVISIBLE);
                }
            }
        }
        specialAttView.setVisibility(shopInfo != null && shopInfo.specialCollect ? VISIBLE : GONE);
        // Each bind replaces any listener that was set earlier.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    /**
     * Does nothing unless shopInfo, its baseShop and a non-empty userId are all present. It first
     * commits follow_shop with type "1" for a special shop or "0" otherwise, and then picks a
     * destination from the badge's state.
     */
    private void handleClick() {
        if (shopInfo == null) {
            return;
        }
        if (shopInfo.baseShop != null && !TextUtils.isEmpty(shopInfo.baseShop.userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("shopId", shopInfo.baseShop.shopId);
            params.put("type", shopInfo.specialCollect ? "1" : "0");
            params.put("levelIndex", String.valueOf(levelIndex));
            params.put("positionIndex", positionIndex + "");
            params.put("adsk", shopInfo.baseShop.adsk);
            WDUT.commitClickEvent("follow_shop", params);
            if (feedNumView.getVisibility() == INVISIBLE) {
                HashMap<String, String> shopParams = new HashMap<>();
                shopParams.put("shopId", shopInfo.baseShop.shopId);
                shopParams.put("userId", shopInfo.baseShop.userId);
                RouteUtils.route(getContext(), RouteUtils.getRouteURL("dynamic/follow_shop_feeds", shopParams));
            } else {
                // Records the current time for this shop and hides the badge at once, without
                // waiting for a rebind, before it opens the feed detail.
                FollowShopPrefs.getInstance().recordVisitTime(shopInfo.baseShop.shopId,System.currentTimeMillis());
                feedNumView.setVisibility(INVISIBLE);
                Map<String, String> bundle = new NullMap<>();
                bundle.put("shop_id", shopInfo.baseShop.shopId);
                bundle.put("adsk", shopInfo.baseShop.adsk);
                WDBRoute.feedDisDetail(getContext(), bundle);
            }
        }
    }


}
