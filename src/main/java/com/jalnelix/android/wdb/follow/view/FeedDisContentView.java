/*
 * Binds a discount or new-items feed wrapper into one card. The card has a type label, an optional
 * "all items" or enter-shop action, a collapsible description and an activity-state label.
 * bindFeed is the single entry point; it reads the wrapped feed once and calls updateCardType for
 * the label. Each call resets the card's click listener and visibilities, so binding a different
 * feed into the same view leaves no stale action. The description's expand state is written back
 * into the wrapper's isCollsped field, so the next bind restores it.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

import unnamed.TagClickableSpan;
import unnamed.UtParamsBuilder2;
import unnamed.VerticalCenteredImageSpan;

public class FeedDisContentView extends RelativeLayout {

    /**
     * 卡片类型
     */
    private TextView      cardTypeTv;
    /**
     * 查看全部宝贝跳转
     */
    private TextView      allItemsTv;
    /**
     * 活动开始/结束标记
     */
    private TextView      itemActivityTv;
    /**
     * feed content
     */
    private MoreTextView  babyDescView;

    public FeedDisContentView(Context context) {
        super(context);
        initView(context);
    }

    public FeedDisContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_feed_group_content, this);
        cardTypeTv = (TextView) findViewById(R.id.card_type_tv);
        allItemsTv = (TextView) findViewById(R.id.all_items_tv);
        babyDescView = (MoreTextView) findViewById(R.id.baby_desc);
        itemActivityTv = (TextView) findViewById(R.id.item_activity_tv);
    }

    /**
     * canJumpShop gates the navigation action; when it is false the card shows no action and has
     * no click listener. feedVap must be non-null, and its authorInfo is read only when the card
     * is tapped.
     */
    public void bindFeed(final DiscountAndUpdateFeedFlowBeanVap feedVap, boolean canJumpShop) {
        final VapDiscountAndUpdateFeedFlowBean feed = feedVap.feed;
        // Returning here skips every step below, so the views keep whatever the previous bind put
        // in them.
        if (feed == null)
            return;

        // all items
        if (canJumpShop) {
            // isMaxCount is checked before isShopCut, so a feed that reports both gets the
            // all-items action and not the shop action.
            if (feed.isMaxCount()) {
                allItemsTv.setText("全部商品");
                allItemsTv.setCompoundDrawablePadding(AppUtil.DensityUtil.dip2px(getContext(), 2));
                allItemsTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.wdb_follow_all_item_toitem), null, null, null);
                // The listener goes on the whole card rather than on allItemsTv, so a tap anywhere
                // on it logs the click and opens the feed activity detail. That page receives the
                // author id as shop_id together with the feed id.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("follow_sxcx_all", UtParamsBuilder2.buildUtParams(feedVap, feedVap.getUTPosition()));
                        Map<String, Object> params = new HashMap<>();
                        params.put("shop_id", feedVap.authorInfo.authorId);
                        params.put("feed_id", feedVap.feed.getFeedId());
                        WDBRoute.feedActivityDetail(getContext(), params);
                    }
                });
                allItemsTv.setVisibility(View.VISIBLE);
            }else if(feed.isShopCut()){
                allItemsTv.setText("进店");
                allItemsTv.setCompoundDrawablePadding(AppUtil.DensityUtil.dip2px(getContext(), 2));
                allItemsTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.wdb_follow_all_item_toshop), null, null, null);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("follow_sxcx_all", UtParamsBuilder2.buildUtParams(feedVap, feedVap.getUTPosition()));
                        Map<String, Object> params = new HashMap<>();
                        // This branch passes authorInfo.shopId as shop_id, unlike the all-items
                        // branch, and routes through the application context.
                        params.put("shop_id", feedVap.authorInfo.shopId);
                        WDBRoute.shopDetail(AppUtil.getAppContext(), params);
                    }
                });
                allItemsTv.setVisibility(View.VISIBLE);
            } else {
                allItemsTv.setVisibility(View.GONE);
                // The listener is cleared so an action set by an earlier bind cannot fire for this
                // feed.
                setOnClickListener(null);
            }
        } else {
            allItemsTv.setVisibility(View.GONE);
            setOnClickListener(null);
        }

        // card type
        updateCardType(feedVap);

        // content
        if(TextUtils.isEmpty(feed.feedContent)&&TextUtils.isEmpty(feed.tag)){
            babyDescView.getShowTextView().setText("");
            babyDescView.setVisibility(View.GONE);
        }else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String tagText = "";
            String commentText = "";
            int prefixLength = 0;
            // top
            if (feedVap.feed.isShowTop()) {
                // The image span below covers only characters 0 to 2, so the third space is a gap
                // before the text. prefixLength records all three characters so that the tag span
                // is shifted past the icon.
                commentText = "   ";
                prefixLength = commentText.length();
                SpannableString ss = new SpannableString(commentText);
                Drawable typeDrawables = getContext().getResources().getDrawable(R.drawable.wdb_follow_tw_top);
                typeDrawables.setBounds(0, 0, typeDrawables.getIntrinsicWidth(), typeDrawables.getIntrinsicHeight());
                ss.setSpan(new VerticalCenteredImageSpan(typeDrawables, ImageSpan.ALIGN_BASELINE), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
            }
            if(!TextUtils.isEmpty(feed.tag)){
                String tag = getResources().getString(R.string.wdb_follow_reference_tag_text);
                tagText = String.format(tag, feed.tag);
                // The tag is formatted through a string resource and placed before the trimmed
                // content. If the content is empty, only the tag text is shown.
                ssb.append(tagText).append(TextUtils.isEmpty(feed.feedContent) ? "" : feed.feedContent.trim());
            }else {
                ssb.append(feed.feedContent.trim());
            }

            if (!TextUtils.isEmpty(tagText)) {
                TagClickableSpan span = new TagClickableSpan(feed.tag, getContext().getResources().getColor(R.color.wdb_follow_feed_tag_color), new TagClickableSpan.TagClickListener() {
                    @Override
                    public void onTagClicked() {
                        NullMap<String, String> params = UtParamsBuilder2.buildUtParams(feedVap, feedVap.getUTPosition());
                        params.put("tagName", feed.tag);
                        WDUT.commitClickEvent("feedcard_topic", params);
                    }
                });
                // The span covers the formatted tag text and nothing more. For example, with the
                // top icon shown (prefixLength 3) and a tag text 6 characters long, the span runs
                // from index 3 to 9, so only that part can be tapped and the tap is logged with
                // the tag name.
                ssb.setSpan(span, prefixLength, prefixLength + tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            babyDescView.setVisibility(View.VISIBLE);
            // The saved collapsed state is passed in so the text opens as the user last left it
            // for this feed.
            babyDescView.setText(ssb, feedVap.isCollsped);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            // Long-click is turned off on the same view.
            babyDescView.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
            babyDescView.getShowTextView().setLongClickable(false);
            babyDescView.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(boolean isCollapsed) {
                    // Writes each expand or collapse back into the wrapper, which is where setText
                    // reads it on the next bind.
                    feedVap.isCollsped = isCollapsed;
                }
            });
            babyDescView.changeCollapsed(true);
        }

        // activity tag
        if (feed.isActivityStart()) {
            itemActivityTv.setVisibility(View.GONE);
        } else {
            itemActivityTv.setVisibility(View.VISIBLE);
            itemActivityTv.setText(feed.getActivityStateText());
            itemActivityTv.setSelected(feed.getActivityStateSelect());
        }

    }

    /**
     * Picks the label text from frontType. For the full-cut type, the reduce text is appended
     * after a comma only when isShowCutDesc is true and the text is non-empty.
     */
    private void updateCardType(final DiscountAndUpdateFeedFlowBeanVap feedVap) {
        if (feedVap.frontType == BaseFeedBean.FOLLOW_FULL_CUT_CARD) {
            StringBuilder sb = new StringBuilder();
            if (feedVap.feed.isItemCut()) {
                sb.append("商品满减");
                String manJianOffStr = feedVap.feed.getReduceResult();
                if (feedVap.feed.isShowCutDesc() && !TextUtils.isEmpty(manJianOffStr)) {
                    sb.append(", ").append(manJianOffStr);
                }
                cardTypeTv.setText(sb);
            } else if (feedVap.feed.isShopCut()){
                sb.append("全店满减");
                String manJianOffStr = feedVap.feed.getReduceResult();
                if (feedVap.feed.isShowCutDesc() && !TextUtils.isEmpty(manJianOffStr)) {
                    sb.append(", ").append(manJianOffStr);
                }
                cardTypeTv.setText(sb);
            } else {
                // A full-cut card that is neither an item cut nor a shop cut gets the empty
                // builder, which clears the label.
                cardTypeTv.setText(sb);
            }
        } else if (feedVap.frontType == BaseFeedBean.FOLLOW_TIME_DIS_CARD) {
            // Count labels join the number and a suffix; for example, itemCnt 5 gives "5" followed
            // by the discount suffix. The group card uses itemCnt the same way, while the
            // new-items card uses newItemCount.
            cardTypeTv.setText(((VapDiscountAndUpdateFeedFlowBean) feedVap.feed).itemCnt + "件折扣");
        } else if (feedVap.frontType == BaseFeedBean.FOLLOW_GROUP_CARD) {
            cardTypeTv.setText(((VapDiscountAndUpdateFeedFlowBean) feedVap.feed).itemCnt + "件拼团");
        } else if (feedVap.frontType == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE) {
            cardTypeTv.setText(((VapDiscountAndUpdateFeedFlowBean) feedVap.feed).newItemCount + "件上新");
        } else {
            // Any other frontType clears the label so that text from an earlier bind does not
            // remain.
            cardTypeTv.setText("");
        }
    }

}
