/*
 * Renders a guess-you-like feed card of up to six commodity tiles split over two rows of three,
 * each row held by its own FollowWeiShopUpdateDiscountView. prepareView looks up the title, the
 * two row containers and the six tiles. inflateData stores the bean, records the page position and
 * hands each row's slice of topItems to showContentImgs. A tile click opens commodity detail
 * through goToCommodityDetailActivity, except on the sixth tile, which goes to goToCpcItemList for
 * the more-items page. Both click paths log a click event before navigating and read the stored
 * itemData.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;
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
import com.jalnelix.android.wdb.follow.view.FeedGuessLikeItemLayout;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.List;
import java.util.Map;

import wdb.android.vdian.com.basewx.util.WeexConfig;

public class FollowNewListGuessLikeAssembler extends FeedViewHolder<FollowGuessLikeBean> {

    /**
     * Number of tile slots in ITEM_IDS; it is also the end index of the second row's slice in
     * inflateData.
     */
    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 6;
    private static final int[] ITEM_IDS = new int[]{
            R.id.item_one,
            R.id.item_two,
            R.id.item_three,
            R.id.item_four,
            R.id.item_five,
            R.id.item_six
    };
    /**
     * Also the offset at which row 1 starts in items, so a tile's slot is row * 3 + column.
     */
    private static final int ROW_COUNT = 3;        //每行的item数量
    private FollowWeiShopUpdateDiscountView updateDiscountView1;
    private FollowWeiShopUpdateDiscountView updateDiscountView2;
    /**
     * Last bean bound by inflateData; the click handlers read spoor, sourceType, frontType and
     * feed from it at click time.
     */
    private FollowGuessLikeBean itemData;

    /**
     * Six tiles indexed by overall slot 0–5; slots 0–2 belong to the first row and 3–5 to the
     * second.
     */
    private FeedGuessLikeItemLayout[] items;
    private Context mContext;
    private TextView tvTitle;
    /**
     * May be null; goToCpcItemList then falls back to the wd_follow_new_glike source.
     */
    private IDynamicOperationAdapter adapter;

    public FollowNewListGuessLikeAssembler(View itemView, @Nullable IDynamicOperationAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        mContext = itemView.getContext();
    }

    @Override
    public void prepareView(View contentView) {
        // Sized to six so each ITEM_IDS entry has a slot; the loop below fills it in the same
        // order as ITEM_IDS.
        items = new FeedGuessLikeItemLayout[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        updateDiscountView1 = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.item_layout_one);
        updateDiscountView2 = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.item_layout_two);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i] = (FeedGuessLikeItemLayout) contentView.findViewById(ITEM_IDS[i]);
        }
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowGuessLikeBean itemData) {
        // A null or empty feed hides both rows and returns before itemData is replaced, so the
        // field keeps the previous bean.
        if(itemData == null||itemData.feed==null||itemData.feed.isEmpty()){
            updateDiscountView2.setVisibility(View.GONE);
            updateDiscountView1.setVisibility(View.GONE);
            return;
        }
        this.itemData=itemData;
        setPagePosition(position);
        FollowGuessLikeBean.FollowGuessLikeFeed feed = itemData.feed;
        List<FollowCommodityBean> items=(List) feed.topItems;
        // Row 0 takes at most the first three beans; e.g. five beans give the sublist [0,3) here
        // and [3,5) below.
        if (items.size()>0) {
            showContentImgs(items.subList(0, Math.min(ROW_COUNT, items.size())), updateDiscountView1, 0);
        }
        // Row 1 is shown only when there are more than three beans, and its slice stops at six, so
        // with five beans it gets two and slot 5 is hidden by showContentImgs.
        if (items.size()>ROW_COUNT) {
            showContentImgs(items.subList(ROW_COUNT, Math.min(TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT, items.size())), updateDiscountView2, 1);
        } else {
            updateDiscountView2.setVisibility(View.GONE);
        }
   }

    /**
     * Binds up to three beans into one row; rows selects which half of items is used (0 gives
     * slots 0–2, 1 gives slots 3–5), and each column slot is either bound and shown or, past the
     * slice length, hidden.
     */
    private void showContentImgs(List<FollowCommodityBean> topItems, FollowWeiShopUpdateDiscountView updateDiscountView, final int rows) {
        if (updateDiscountView.getVisibility() == View.GONE) {
            updateDiscountView.setVisibility(View.VISIBLE);
        }
        updateDiscountView.setScale(1.43f);
        updateDiscountView.setGap(3);
        final int size = topItems.size();
        updateDiscountView.setSize(size);
        updateDiscountView.applyPolicy(FollowWeiShopUpdateDiscountView.Policy.FOLLOW_GUESS_LIKE, false);
        for (int i = 0; i < ROW_COUNT; i++) {
            final int position = rows * ROW_COUNT + i;
            if (i < size) {
                final FollowCommodityBean guessYouLikeItemNew = topItems.get(i);
                // A null bean leaves that slot's binding, listener and visibility as they were.
                if (guessYouLikeItemNew != null) {
                    // Only slot 5 (ITEM_IDS.length - 1) counts as the last one, and it is reached
                    // only when topItems has six or more beans; that tile is bound with the flag
                    // and its click opens the more-items list.
                    final boolean isLastOne = position == ITEM_IDS.length - 1 ? true : false;
                    items[position].bindData(guessYouLikeItemNew, isLastOne);
                    items[position].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLastOne) {
                                goToCpcItemList();
                            } else {
                                goToCommodityDetailActivity(guessYouLikeItemNew, position);
                            }
                        }
                    });
                    items[position].setVisibility(View.VISIBLE);
                }
            } else {
                // Columns past the slice length are hidden, e.g. with two beans in row 1, slot 5
                // goes GONE.
                items[position].setVisibility(View.GONE);
            }
        }
    }

    //跳转商品item
    private void goToCommodityDetailActivity(FollowCommodityBean bean, int index) {
        String spoor;
        // The bean's spoor wins; an empty one falls back to the card-level spoor of the stored
        // itemData, and the chosen value goes to both the click event and the route.
        if (TextUtils.isEmpty(bean.spoor)) {
            spoor = itemData.spoor;
        } else {
            spoor = bean.spoor;
        }

        Map<String, String> properties = new NullMap<>();
        properties.put("itemId", bean.itemId);
        properties.put("spoor", spoor);
        properties.put("positionIndex", getPagePosition());
        properties.put("from", String.valueOf(itemData.sourceType));//feed源头类型
        // index is the overall slot 0–4 passed from showContentImgs, not the column within its
        // row.
        properties.put("index", String.valueOf(index));//当前item展示的index
        properties.put("adsk", bean.adsk);
        properties.put("shopId", bean.sellerId);
        properties.put("type", itemData.frontType+"");
        WDUT.commitClickEvent("recitem_item", properties);
        Map<String, String> params = new NullMap<>();
        params.put("product_id", bean.itemId);
        params.put("spoor", spoor);
        params.put("isOfficialRec", "1");
        params.put("shopId", bean.sellerId);
        params.put("adsk", bean.adsk);
        // The tracking event is committed before navigation, which uses the holder's context.
        WDBRoute.goodsDetail(mContext, params);
    }

    //查看更多商品跳转
    private void goToCpcItemList() {
        // Navigation happens only when targetUrl is non-empty; the recitem_more event is logged
        // before the CPC value is checked, so it is sent even when no page opens.
        String baseUrl = (((FollowGuessLikeBean.FollowGuessLikeFeed) itemData.feed).targetUrl);
        if (!TextUtils.isEmpty(baseUrl)) {
            Map<String, String> properties = new NullMap<>();
            properties.put("spoor", itemData.spoor);
            properties.put("positionIndex", getPagePosition());
            properties.put("type", itemData.frontType+"");
            WDUT.commitClickEvent("recitem_more", properties);
            Uri uri = Uri.parse(baseUrl);
            String cpcValue = itemData.feed.generateCPCQueryValue();
            if (!TextUtils.isEmpty(cpcValue)) {
                // Only the path of targetUrl is kept and expanded by WeexConfig.getTotalUrl, so
                // its query string is dropped; items and source are then appended to the resulting
                // URI.
                String weexUrl = WeexConfig.getTotalUrl(uri.getPath());
                Uri finalUri = Uri.parse(weexUrl);
                String source;
                // Without an adapter the source is wd_follow_new_glike; with one,
                // wd_follow_shop_glike is used only when itemData.isUserFeed accepts the adapter's
                // current type.
                if(adapter==null){
                    source = "wd_follow_new_glike";
                }else if(itemData.isUserFeed(adapter.getCurrentType())){
                    source = "wd_follow_shop_glike";
                }else {
                    source = "wd_follow_new_glike";
                }

                Nav.from(itemView.getContext())
                        .toUri(finalUri.buildUpon()
                                .appendQueryParameter("items", cpcValue)
                                .appendQueryParameter("source", source)
                                .build());
            }
        }
    }
}
