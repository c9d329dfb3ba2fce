/*
 * Renders the body of a marketing-activity feed card from a FeedMarketActivityBean. setData keeps
 * the bean and its activity info, fills the header with the countdown turned off, and shows either
 * one featured item or a row of up to three item pictures, then a count or enter-shop label. The
 * click listeners set up in initView read those saved fields later. A click on a picture or on the
 * single item reports "feedcard_pic_item" and opens goods detail. A click on the card itself
 * reports "feedcard_activity" and navigates to the redirect URL.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketPromotionInfo;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.UtParamsBuilder2;

/**
 * 营销活动卡片内容
 *
 */

public class FeedMarketActivityContentView extends LinearLayout {
    private FeedMarketActivityTypeView typeView;
    private FollowWeiShopUpdateDiscountView shopPicArea;
    private FeedSingleItemView singleItemView;
    private View picArea;
    private TextView itemNumText;

    /**
     * Set only by a successful setData, together with activityBean, so a non-null promotionInfo
     * means activityBean is set too.
     */
    private FeedMarketPromotionInfo promotionInfo;
    private FeedMarketActivityBean activityBean;

    /**
     * There are exactly three picture slots, paired by index with itemIds. bindShopPics never
     * shows more than three items.
     */
    private final FollowUpdateDiscountItem[] itemViews = new FollowUpdateDiscountItem[3];
    private final int[] itemIds = {
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three};

    public FeedMarketActivityContentView(Context context) {
        super(context);
        initView();
    }

    public FeedMarketActivityContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedMarketActivityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_market_card_content_layout, this);
        setOrientation(VERTICAL);
        singleItemView = (FeedSingleItemView) findViewById(R.id.single_item_view);
        picArea = findViewById(R.id.pic_area);
        shopPicArea = (FollowWeiShopUpdateDiscountView) findViewById(R.id.wdb_shop_commodity_pic_area);
        itemNumText = (TextView) findViewById(R.id.activity_item_num);
        // Every id in itemIds must exist in the inflated layout. The final copy of i lets each
        // listener know its slot.
        for (int i = 0; i < 3; i++) {
            itemViews[i] = (FollowUpdateDiscountItem) findViewById(itemIds[i]);
            final int index = i;
            itemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isNull(activityBean)
                            || CommonUtils.isNull(activityBean.getFeed())
                            || CommonUtils.isNull(activityBean.getFeed().getActivityInfo())) {
                        return;
                    }
                    // A slot past the end of the item list, as when there are fewer than three
                    // items, does nothing on click.
                    if (activityBean.getFeed().getActivityInfo().getItemList().size() <= index) {
                        return;
                    }
                    String productId = activityBean.getFeed().getActivityInfo().getItemList().get(index).itemId;
                    NullMap utMap = UtParamsBuilder2.buildUtParams(activityBean);
                    utMap.put("itemId", productId);
                    utMap.put("activityType", String.valueOf(activityBean.getFeed().getActivityInfo().getNewType()));
                    utMap.put("activityId", String.valueOf(activityBean.getFeed().getActivityInfo().getActivityId()));
                    WDUT.commitClickEvent("feedcard_pic_item", utMap);
                    openGoodsDetail(productId);
                }
            });
        }
        singleItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNull(activityBean)
                        || CommonUtils.isNull(activityBean.getFeed())
                        || CommonUtils.isNull(activityBean.getFeed().getActivityInfo())) {
                    return;
                }
                if (CommonUtils.isCollectionEmpty(activityBean.getFeed().getActivityInfo().getItemList())) {
                    return;
                }
                // The single-item view always stands for the first item in the list.
                String productId = activityBean.getFeed().getActivityInfo().getItemList().get(0).itemId;
                NullMap utMap = UtParamsBuilder2.buildUtParams(activityBean);
                utMap.put("itemId", productId);
                utMap.put("activityType", String.valueOf(activityBean.getFeed().getActivityInfo().getNewType()));
                utMap.put("activityId", String.valueOf(activityBean.getFeed().getActivityInfo().getActivityId()));
                WDUT.commitClickEvent("feedcard_pic_item", utMap);
                openGoodsDetail(productId);
            }
        });

        typeView = (FeedMarketActivityTypeView) findViewById(R.id.activity_type_layout);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card without a redirect URL ignores clicks. Once promotionInfo is set,
                // activityBean and its feed are set as well, so the lookups below succeed.
                if (CommonUtils.isNull(promotionInfo)
                        || CommonUtils.isStringEmpty(promotionInfo.getRedirectUrl())) {
                    return;
                }
                NullMap utMap = UtParamsBuilder2.buildUtParams(activityBean);
                utMap.put("activityType", String.valueOf(activityBean.getFeed().getActivityInfo().getNewType()));
                utMap.put("activityId", String.valueOf(activityBean.getFeed().getActivityInfo().getActivityId()));
                utMap.put("url", promotionInfo.getRedirectUrl());
                WDUT.commitClickEvent("feedcard_activity", utMap);
                Nav.from(getContext()).toUri(promotionInfo.getRedirectUrl());
            }
        });
    }

    public void setData(FeedMarketActivityBean activityBean) {
        // Incomplete data returns early and keeps the previous content and saved fields.
        if (CommonUtils.isNull(activityBean)
                || CommonUtils.isNull(activityBean.getFeed())
                || CommonUtils.isNull(activityBean.getFeed().getActivityInfo())) {
            return;
        }
        this.activityBean = activityBean;
        promotionInfo = activityBean.getFeed().getActivityInfo();
        // false keeps the countdown hidden in this card's header.
        typeView.bindData(promotionInfo, false);
        if (isSingleItemMode()) {
            picArea.setVisibility(GONE);
            singleItemView.setVisibility(VISIBLE);
            bindSingleItem();
        } else {
            picArea.setVisibility(VISIBLE);
            singleItemView.setVisibility(GONE);
            bindShopPics();
        }
        // Runs after the mode is chosen, because the label depends on the mode.
        bindItemCount();
    }

    private void bindShopPics() {
        // No items hides the picture area, and the slots are left as they were.
        if (CommonUtils.isCollectionEmpty(promotionInfo.getItemList())) {
            shopPicArea.setVisibility(View.GONE);
            return;
        }
        shopPicArea.setVisibility(View.VISIBLE);
        shopPicArea.setGap(3);
        FollowWeiShopUpdateDiscountView.Policy policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        int size = promotionInfo.getItemList().size();
        // Example: 5 items show 3 pictures, while 2 items show slots one and two and hide slot
        // three.
        if(size>3){
            size=3;
        }
        shopPicArea.setSize(size);
        shopPicArea.applyPolicy(policy, false);
        for (int index = 0; index < 3; index++) {
            if (index>=size) {
                itemViews[index].setVisibility(View.GONE);
            }else{
                itemViews[index].setVisibility(View.VISIBLE);
                FollowCommodityBean bean = promotionInfo.getItemList().get(index);
                // A null entry leaves its slot visible with whatever it showed before.
                if (null != bean) {
                    // resetDiscount runs first so discount data from an earlier bind does not
                    // carry over when the view is reused.
                    itemViews[index].resetDiscount()
                            .setCommodity(bean)
                            .setImageUrl(bean.getImgUrl())
                            .setPresentVisible(bean.present)
                            .asCommonPrice()
                            .bindData();
                }
            }
        }
    }

    /**
     * 单品特惠模式，绑定内容
     */
    private void bindSingleItem() {
        // setData already checked promotionInfo; this check guards other callers.
        if (CommonUtils.isNull(promotionInfo)) {
            return;
        }
        if (CommonUtils.isCollectionEmpty(promotionInfo.getItemList())) {
            return;
        }
        singleItemView.setCommodityWithActivity(promotionInfo.getItemList().get(0), promotionInfo.getItemDesc());
        singleItemView.setContentBackground(getResources().getColor(R.color.wdb_follow_background2));
    }

    /**
     * 商品数量
     */
    private void bindItemCount() {
        // Single-item mode never shows the label. A shop activity shows "进店看看" whatever its item
        // count.
        if (isSingleItemMode()) {
            itemNumText.setVisibility(GONE);
            return;
        }
        if (isShopActivity()) {
            itemNumText.setText("进店看看");
            itemNumText.setVisibility(VISIBLE);
        } else if (promotionInfo.getItemCount()>0) {
            itemNumText.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("查看全部");
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.wdb_follow_red00));
            String count = String.valueOf(promotionInfo.getItemCount());
            ssb.append(count);
            // "查看全部" is 4 characters long, so the count starts at index 4. For example, 12 gives
            // "查看全部12件" with red over 4..6.
            ssb.setSpan(span, 4, 4 + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("件");
            itemNumText.setText(ssb);
        } else {
            itemNumText.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so no stale count remains.
            itemNumText.setText("");
        }
    }

    /**
     * 是否单品模式
     */
    private boolean isSingleItemMode() {
        // Needs promotionInfo, so it is valid only after a successful setData.
        return promotionInfo.isShowSingleItemView();
    }

    /**
     * 是否店铺选品
     */
    public boolean isShopActivity() {
        // Public, but it dereferences promotionInfo, so callers must wait until setData has bound
        // data.
        return promotionInfo.isShopActivity();
    }

    //打开商品详情
    private void openGoodsDetail(String productId) {
        // Uses the same route parameters as other feed cards, with spoor and adsk from the card
        // bean. The callers commit their own click event before calling it.
        Map map = new HashMap();
        map.put("product_id", productId);
        map.put("spoor", activityBean.spoor);
        map.put("adsk", activityBean.adsk);
        WDBRoute.goodsDetail(AppUtil.getAppContext(), map);
    }
}
