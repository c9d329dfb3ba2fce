/*
 * Fills a feed card with a buyer's experience post. It shows the author name as a link that logs a
 * tracking event and opens their profile, the content with spaces and newlines stripped, an avatar
 * and up to three images. The instance initializer inflates the layout and finds child views
 * before any constructor body. setData stores the previous post in itemData only after the images
 * are set, so setContentImgs can skip rebuilding when the picture list has not changed.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.UtParamsBuilder2;

/**
 * 描述:关注流买家心得类型卡片内容
 */
public class FollowBuyerTipContentView extends LinearLayout {
    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 3;
    private static final int[] ITEM_IDS = {R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three};
    private FollowWeiShopUpdateDiscountView updateDiscountView;

    /**
     * Allocated here, textually before the initializer block, so the array exists when initView
     * fills it.
     */
    private final FollowUpdateDiscountItem[] items = new FollowUpdateDiscountItem[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];

    {
        initView();
    }

    public FollowBuyerTipContentView(Context context) {
        this(context, null);
    }

    public FollowBuyerTipContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBuyerTipContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_buyer_heart_content_layout, this);
        updateDiscountView = findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = findViewById(ITEM_IDS[i]);
        }
        shopIcon = findViewById(R.id.shop_icon);
        picArea = findViewById(R.id.pic_area);
        buyerInfo = findViewById(R.id.tv_buyer_info);
        buyerContent = findViewById(R.id.tv_buyer_content);
    }

    /**
     * These fields are declared after the initializer block but have no initializers, so the
     * values assigned in initView survive. Giving any of them an explicit "= null" would reset it
     * after initView runs.
     */
    private View picArea;
    private WdImageView shopIcon;
    private TextView buyerInfo;
    private TextView buyerContent;
    private BuyerHeartFeedFlowBean.BuyerHeartExper itemData;
    private String userId;

    /**
     * 刷新UI
     */
    public void setData(final BuyerHeartFeedFlowBean.BuyerHeartExper data, final BuyerHeartFeedFlowBean feed,
                        final String sourcePage) {
        // Hides the card when there is no post or no creator; a null feed is allowed and only
        // skips the tracking event on name taps.
        if (data == null || data.creator == null) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        userId = data.creator.userId;
        if (TextUtils.isEmpty(data.getUserName())) {
            buyerInfo.setText("");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder()
                    .append(data.getUserName())
                    .append(" 的买家心得:");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tracking needs the feed bean for its params; routing to the profile still
                    // happens without it.
                    if (feed != null) {
                        NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) feed, sourcePage);
                        params.put("userId", data.creator.userId);
                        WDUT.commitClickEvent("feedcard_author", params);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    RouteUtils.route(getContext(), RouteUtils.getRouteURL("person_profile", params));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#190000"));
                }
            }, 0, data.getUserName().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyerInfo.setText(builder);
            buyerInfo.setMovementMethod(LinkMovementMethod.getInstance());
            buyerInfo.setLongClickable(false);
        }

        if (TextUtils.isEmpty(data.getContent())) {
            buyerContent.setText("");
        } else {
            String content = data.getContent();
            // Removes every newline and space, including inside the text: "a b\nc" becomes "abc".
            // trim then drops any other leading or trailing whitespace such as tabs.
            content = content.replace("\n", "").replace(" ", "");
            content = content.trim();
            buyerContent.setText(content);
        }

        if (!TextUtils.isEmpty(data.creator.headUrl)) {
            shopIcon.load(data.creator.headUrl);
        } else {
            shopIcon.clear();
        }
        // Must run before itemData is updated: setContentImgs compares the new pictures with the
        // previous bind's, and assigning first would make that check always match.
        setContentImgs(data);
        itemData = data;
    }

    private void setContentImgs(final BuyerHeartFeedFlowBean.BuyerHeartExper data) {
        if (data.pics == null || data.pics.isEmpty()) {
            picArea.setVisibility(GONE);
            return;
        }
        picArea.setVisibility(VISIBLE);
        // With the same pictures as last time, the area is made visible but the strip keeps its
        // already-bound images.
        if (itemData != null && itemData.imgEquals(data.pics)) {
            return;
        }

        updateDiscountView.setVisibility(View.VISIBLE);
        updateDiscountView.setGap(2);
        FollowWeiShopUpdateDiscountView.Policy policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        // Shows at most three images. With 4 pics and picNum 10: finalItemCount = 3, updateCount =
        // 10, and slots 0–2 are bound.
        int finalItemCount = Math.min(data.pics.size(), ITEM_IDS.length);
        updateDiscountView.setSize(finalItemCount);
        //显示更新数量
        int itemCount = Math.min(data.pics.size(), ITEM_IDS.length);
        int updateCount = Math.max(data.picNum, data.pics.size());
        updateDiscountView.applyPolicy(policy, false);

        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (i < finalItemCount) {
                items[i].resetDiscount().setMoreNum(updateCount, i, itemCount).setImageUrl(data.pics.get(i)).bindData();
                items[i].setVisibility(View.VISIBLE);
            } else {
                items[i].setVisibility(View.GONE);
            }
        }
    }
}
