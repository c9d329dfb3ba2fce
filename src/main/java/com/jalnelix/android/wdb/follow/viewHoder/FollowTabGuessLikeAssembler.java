/*
 * Binds a "guess you like" card: a title plus a grid of up to nine recommended items inside a
 * FollowWeiShopUpdateDiscountView, with a close button. inflateData lets the parent bind first,
 * sets the title, then setContentImgs picks a layout policy from the item count and binds each
 * FollowCpcItemView cell. Tapping a cell logs a tracking event and opens either that item's detail
 * page or, for the ninth cell, a Weex list page built from the feed's targetUrl. The close button
 * logs a click and asks the adapter to delete this card.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.FollowCpcItemView;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;

import wdb.android.vdian.com.basewx.util.WeexConfig;

/**
 * 关注官方推荐商品
 */
public class FollowTabGuessLikeAssembler extends FeedViewHolder<FollowGuessLikeBean> {

    /**
     * Number of cell views; equal to the length of ITEM_IDS, which is what actually caps the shown
     * items.
     */
    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 9;
    private static final int[] ITEM_IDS = {R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three, R.id.wdb_item_four
            , R.id.wdb_item_five, R.id.wdb_item_six, R.id.wdb_item_seven, R.id.wdb_item_eight, R.id.wdb_item_nine};
    private FollowCpcItemView[] items;
    private TextView tvTitle;
    private View closeView;
    private FollowWeiShopUpdateDiscountView updateDiscountView;
    /**
     * Receives deleteOneDynamicMessage when the close button is tapped; if it is null, tapping
     * close does nothing.
     */
    private IDynamicOperationAdapter mAdapter;

    public FollowTabGuessLikeAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView);
        this.mAdapter = adapter;
    }

    @Override
    public void prepareView(View contentView) {
        items = new FollowCpcItemView[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];
        updateDiscountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = (FollowCpcItemView) contentView.findViewById(ITEM_IDS[i]);
        }
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        closeView = contentView.findViewById(R.id.ad_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemData != null && mAdapter != null){
                    // ut
                    NullMap<String,String> nulMap = UTFeedExposureHelper.getFollowExposureArgs(itemData);
                    // The "adsk" key is dropped from the exposure args before the close event is
                    // sent.
                    nulMap.remove("adsk");
                    WDUT.commitClickEvent("adfeed_close",nulMap);
                    // The card is removed by the position stored in the bean, not by the adapter
                    // position passed to inflateData.
                    mAdapter.deleteOneDynamicMessage(itemData.getPosition());
                }
            }
        });
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowGuessLikeBean itemData) {
        super.inflateData(position, convertView, parent, itemData);
        // Falls back to the default title "猜你喜欢" when the feed is null or its recommendReason is
        // empty.
        String s = "";
        if (itemData.feed == null) {
            s = "猜你喜欢";
        } else if (TextUtils.isEmpty(itemData.feed.recommendReason)) {
            s = "猜你喜欢";
        } else {
            s = itemData.feed.recommendReason;
        }
        tvTitle.setText(s);
        setContentImgs(itemData.feed);
    }

    private void setContentImgs(final FollowGuessLikeBean.FollowGuessLikeFeed bean) {
        int size = 0;
        if (bean != null && bean.topItems != null && bean.topItems.size() > 0) {
            updateDiscountView.setVisibility(View.VISIBLE);
            updateDiscountView.setGap(3);
            size = bean.topItems.size();
            // Capped at nine, e.g. 12 topItems show only the first nine.
            if (size > ITEM_IDS.length) {
                size = ITEM_IDS.length;
            }
            updateDiscountView.setSize(size);
            FollowWeiShopUpdateDiscountView.Policy policy;
            // A count of 1 uses ONE and a count of 4 uses FOUR_GLORY; any other count, such as 6,
            // uses DISCOUNT_MULTI.
            switch (size) {
                case 1:
                    policy = FollowWeiShopUpdateDiscountView.Policy.ONE;
                    break;
                case 4:
                    policy = FollowWeiShopUpdateDiscountView.Policy.FOUR_GLORY;
                    break;
                default:
                    policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
                    break;
            }
            updateDiscountView.applyPolicy(policy, false);
            for (int i = 0; i < ITEM_IDS.length; i++) {
                if (i < size) {
                    FollowCommodityBean discountAndUpdateFeedItems = bean.topItems.get(i);
                    // Each item bean records its own cell index before bind; the total passed to
                    // bind is always nine, not size.
                    discountAndUpdateFeedItems.setPosition(i);
                    items[i].bind(discountAndUpdateFeedItems, i, false, ITEM_IDS.length);
                    final int position = i;
                    // A new listener is set on every bind, capturing this bind's bean and index so
                    // a reused cell does not act on old data.
                    items[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last cell (index 8) opens the full list instead of an item,
                            // which can only happen when nine items are shown.
                            if (position == ITEM_IDS.length - 1) {
                                goToCpcItemList();
                            } else {
                                goToCommodityDetailActivity(bean.topItems.get(position), position);
                            }
                        }
                    });
                    items[i].setVisibility(View.VISIBLE);
                } else {
                    // Cells past size are GONE, e.g. with 6 items cells 6 to 8 are hidden.
                    items[i].setVisibility(View.GONE);
                }
            }
        } else {
            updateDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到商品详情
     */
    private void goToCommodityDetailActivity(FollowCommodityBean bean, int index) {
        // Uses the item's own spoor, falling back to the card's spoor when the item's is empty;
        // the same value goes to both tracking and the route.
        String spoor = TextUtils.isEmpty(bean.spoor) ? itemData.spoor : bean.spoor;
        NullMap<String, String> properties = new NullMap<>();
        properties.put("itemId", bean.itemId);
        properties.put("spoor", spoor);
        properties.put("positionIndex", getPagePosition());
        properties.put("from", String.valueOf(itemData.sourceType));
        properties.put("index", String.valueOf(index));
        properties.put("adsk", bean.adsk);
        properties.put("shopId", bean.sellerId);
        properties.put("type", "" + itemData.frontType);
        WDUT.commitClickEvent("recitem_item", properties);

        NullMap<String, String> params = new NullMap<>();
        params.put("product_id", bean.itemId);
        params.put("spoor", spoor);
        // isOfficialRec "1" marks the detail request as coming from this official recommendation
        // card.
        params.put("isOfficialRec", "1");
        params.put("shopId", bean.sellerId);
        params.put("adsk", bean.adsk);
        WDBRoute.goodsDetail(itemView.getContext(), params);
    }

    /**
     * 跳转到cpc列表页
     */
    private void goToCpcItemList() {
        String baseUrl = ((FollowGuessLikeBean.FollowGuessLikeFeed) itemData.feed)
                .targetUrl;
        if (!TextUtils.isEmpty(baseUrl)) {
            NullMap<String, String> properties = new NullMap<>();
            properties.put("spoor", itemData.spoor);
            properties.put("positionIndex", getPagePosition());
            properties.put("type", "" + itemData.frontType);
            WDUT.commitClickEvent("recitem_more", properties);

            // 跳到cpc列表页
            Uri uri = Uri.parse(baseUrl);
            // Only the path of targetUrl is kept and expanded through WeexConfig.getTotalUrl, then
            // the items value and the feed's source are appended as query parameters. If cpcValue
            // is empty, the click event is still logged but no page opens.
            String cpcValue = itemData.feed.generateCPCQueryValue();
            if (!TextUtils.isEmpty(cpcValue)) {
                String weexUrl = WeexConfig.getTotalUrl(uri.getPath());
                uri = Uri.parse(weexUrl);
                Nav.from(itemView.getContext())
                        .toUri(uri.buildUpon()
                                .appendQueryParameter("items", cpcValue)
                                .appendQueryParameter("source", ((FollowGuessLikeBean.FollowGuessLikeFeed) itemData.feed).source)
                                .build());
            }
        }
    }
}
