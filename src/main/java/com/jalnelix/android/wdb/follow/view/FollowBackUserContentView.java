/*
 * Fills a feed card with a returning customer's testimonial. It shows the author name as a
 * tappable link to their profile, the testimonial text and an avatar. Up to three images go in a
 * discount-style strip, and up to five recommended products each open their detail page and log a
 * click. The instance initializer inflates the layout and looks up every child view before any
 * constructor body runs. bindData checks the bean and stores it with the source page for later
 * click handlers, then fills text, avatar, images (setContentImgs) and recommended items
 * (bindRecItems) in that order.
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
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UtParamsBuilder2;

/**
 * 描述:关注流回头客类型卡片内容
 */
public class FollowBackUserContentView extends LinearLayout {
    /**
     * Three image slots; items has the same length, so setContentImgs can index items by the same
     * i it uses on this array.
     */
    private static final int[] ITEM_IDS = {R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three};
    private FollowWeiShopUpdateDiscountView updateDiscountView;
    private View recLayout;
    private final FollowUpdateDiscountItem[] items = new FollowUpdateDiscountItem[3];

    private String sourcePage;
    private BackUserFeedFlowBean itemData;
    private String userId;

    private View picArea;
    private WdImageView shopIcon;
    private TextView buyerInfo;
    private TextView buyerContent;
    /**
     * Must not exceed itemViewIds.length, since initView indexes itemViewIds up to this count.
     */
    private final int maxItemCount = 5;
    private final List<View> itemViews = new ArrayList<>(5);
    private final int[] itemViewIds = new int[]{R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5};

    {
        initView();
    }

    public FollowBackUserContentView(Context context) {
        this(context, null);
    }

    public FollowBackUserContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBackUserContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_back_user_content_layout, this);
        updateDiscountView = findViewById(R.id.wdb_update_discount_view);
        recLayout = findViewById(R.id.rec_layout);
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = findViewById(ITEM_IDS[i]);
        }
        for (int i = 0; i < maxItemCount; i++) {
            itemViews.add(findViewById(itemViewIds[i]));
        }
        shopIcon = findViewById(R.id.shop_icon);
        picArea = findViewById(R.id.pic_area);
        buyerInfo = findViewById(R.id.tv_buyer_info);
        buyerContent = findViewById(R.id.tv_buyer_content);
    }

    /**
     * Hides the whole card and returns if the bean, its authorInfo, its feed or the feed's
     * backuserExper is null. data.feed must be a BackUserFeed for the cast to succeed.
     */
    public void bindData(BackUserFeedFlowBean data, String sourcePage) {
        if (data == null
            || data.authorInfo == null
            || data.feed == null
            || ((BackUserFeedFlowBean.BackUserFeed) data.feed).backuserExper == null) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        itemData = data;
        this.sourcePage = sourcePage;
        BackUserFeedFlowBean.BackUserExper experience = ((BackUserFeedFlowBean.BackUserFeed) data.feed).backuserExper;
        // Kept in a field rather than captured, so the name span's click handler routes to the
        // user of the most recent bind.
        userId = experience.authorInfo.userId;
        if (TextUtils.isEmpty(experience.getUserName())) {
            buyerInfo.setText("");
        } else {
            // The span covers only the name's characters, from 0 to the name length, so the suffix
            // text stays plain and is not clickable.
            SpannableStringBuilder builder = new SpannableStringBuilder()
                    .append(experience.getUserName())
                    .append(" 的回头客说:");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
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
            }, 0, experience.getUserName().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyerInfo.setText(builder);
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the name
            // would not respond.
            buyerInfo.setMovementMethod(LinkMovementMethod.getInstance());
            buyerInfo.setLongClickable(false);
        }

        if (TextUtils.isEmpty(experience.text)) {
            buyerContent.setText("");
        } else {
            buyerContent.setText(experience.text);
        }

        if (!TextUtils.isEmpty(experience.authorInfo.userHeadUrl)) {
            shopIcon.load(experience.authorInfo.userHeadUrl);
        } else {
            // Clearing, rather than leaving the old image, stops a reused view from showing the
            // previous author's avatar.
            shopIcon.clear();
        }
        setContentImgs(experience);
        bindRecItems(experience.recItems);
    }

    /**
     * Shows at most three images. For 5 images and picNum 8: finalItemCount = 3, updateCount = 8,
     * and slots 0–2 are bound. For 2 images and picNum 0: finalItemCount = 2, updateCount = 2, and
     * slot 2 is set GONE. An empty or null list hides the whole picture area.
     */
    private void setContentImgs(final BackUserFeedFlowBean.BackUserExper experience) {
        if (experience.imgList == null || experience.imgList.isEmpty()) {
            picArea.setVisibility(GONE);
            return;
        }
        picArea.setVisibility(VISIBLE);

        updateDiscountView.setVisibility(View.VISIBLE);
        updateDiscountView.setGap(2);
        FollowWeiShopUpdateDiscountView.Policy policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        int finalItemCount = Math.min(experience.imgList.size(), ITEM_IDS.length);
        updateDiscountView.setSize(finalItemCount);
        //显示更新数量
        int itemCount = Math.min(experience.imgList.size(), ITEM_IDS.length);
        // Taking the max keeps the count from falling below the number of images actually present
        // when picNum is smaller.
        int updateCount = Math.max(experience.picNum, experience.imgList.size());
        updateDiscountView.applyPolicy(policy, false);

        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (i < finalItemCount) {
                items[i].resetDiscount().setMoreNum(updateCount, i, itemCount).setImageUrl(experience.imgList.get(i)).bindData();
                items[i].setVisibility(View.VISIBLE);
            } else {
                items[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes nulls from the caller's list in place, so remaining items pack to the front before
     * being mapped to the five slots. Slots past the list end become INVISIBLE, keeping their
     * space. With 3 items, slots 3 and 4 are invisible; items past the fifth are not shown. A list
     * of only nulls ends up empty but leaves recLayout visible with every slot invisible.
     */
    private void bindRecItems(List<BackUserFeedFlowBean.Item> recItems) {
        if (recItems == null || recItems.size() == 0) {
            recLayout.setVisibility(GONE);
            return;
        }
        // 去掉为空的元素
        recItems.removeAll(Collections.singleton(null));
        recLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemViews.size(); i++) {
            final View item = itemViews.get(i);
            if (i >= recItems.size()) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            final BackUserFeedFlowBean.Item itemData = recItems.get(i);
            if (itemData == null) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            item.setVisibility(View.VISIBLE);
            WdImageView imgView = item.findViewById(R.id.item_img);
            TextView price = item.findViewById(R.id.item_price);
            View overLayer = item.findViewById(R.id.over_layer);
            // Reset on each bind so a reused slot never keeps an overlay from earlier data.
            overLayer.setVisibility(View.GONE);
            imgView.load(itemData.itemMainPic);
            final String itemId = itemData.itemId;
            price.setText("￥" + itemData.getItemPriceFormat());
            // Captures this item's id in the final local itemId so each slot's listener opens its
            // own product.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer class is named explicitly because the local itemData shadows the
                    // field; the tracking params are built from the whole bound feed bean read at
                    // click time.
                    NullMap<String, String> params = UtParamsBuilder2.buildUtParams(
                            (BaseFeedBean) FollowBackUserContentView.this.itemData, sourcePage);
                    params.put("itemId", itemId);
                    WDUT.commitClickEvent("feedcard_recitem", params);
                    Map<String, String> param = new HashMap<>();
                    param.put("product_id", itemId);
                    WDBRoute.goodsDetail(AppUtil.getAppContext(), param);
                }
            });
        }
    }
}
