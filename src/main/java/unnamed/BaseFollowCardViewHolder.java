/*
 * Renders the shared parts of a follow-feed card and routes taps on it: item name and price, a
 * quote-prefixed description, a coloured tag, the shop row and a follow button. Subclasses add the
 * body through createContentView and bindExtraViews. initViews looks up the views once and
 * attaches listeners that read itemData only when an event fires, so a recycled holder acts on
 * whatever feed was bound last. bind runs the refresh steps after the base bind, and each step
 * decides by getItemType(), casting itemData to the bean class that type carries.
 * getFirstCommodity and getFeedDescContent are shared lookups that both rendering and click
 * routing reuse.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketPromotionInfo;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowBuyerTipCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.view.FollowFlowCollectBtn;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract card holder whose subclasses supply the header content view and any extra views; every
 * other part of the card is handled here from the bound BaseFollowCardFeedBean.
 */
public abstract class BaseFollowCardViewHolder extends BaseItemViewHolder<BaseFollowCardFeedBean> {
    protected TextView feedDescText;
    protected TextView itemNameText;
    protected ViewGroup tagLayout;
    protected View.OnClickListener cardClickListener;
    protected View.OnClickListener shopClickListener;
    protected ViewGroup headerLayout;
    protected FollowFlowCollectBtn collectBtn;
    protected TextView itemPriceText;
    protected TextView itemPointText;
    protected TextView tagText;
    protected TextView tagDescText;
    protected WDImageView shopIcon;
    protected TextView shopNameText;
    protected View divideLine;
    protected ViewGroup shopInfoLayout;
    protected ViewGroup cardLayout;
    /**
     * Built once in initViews and passed to collectBtn on every refreshCollectButton call; it
     * writes the new follow state back into whichever itemData is bound when the state changes.
     */
    protected FollowMessageCollectBtn.CollectStateListener collectListener;

    /**
     * Views and listeners are not set here but in initViews, which must run before bind because
     * every refresh step dereferences these fields.
     */
    public BaseFollowCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View target) {
        this.headerLayout = target.findViewById(R.id.card_header_layout);
        this.tagLayout = target.findViewById(R.id.tag_layout);
        this.tagText = target.findViewById(R.id.tv_tag);
        this.tagDescText = target.findViewById(R.id.tv_tag_desc);
        this.feedDescText = target.findViewById(R.id.feed_desc);
        this.itemNameText = target.findViewById(R.id.item_name);
        this.itemPriceText = target.findViewById(R.id.item_price);
        this.itemPointText = target.findViewById(R.id.item_point);
        this.shopIcon = target.findViewById(R.id.shop_icon);
        this.collectBtn = target.findViewById(R.id.collect_btn);
        this.shopNameText = target.findViewById(R.id.shop_name);
        this.divideLine = target.findViewById(R.id.divide_line);
        this.shopInfoLayout = target.findViewById(R.id.shop_info_layout);
        this.cardLayout = target.findViewById(R.id.card_layout);
        // The subclass builds its body inside the header layout right after the shared views are
        // found, so it can rely on those fields being set.
        createContentView(this.headerLayout);
        this.collectListener = new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onSpecialChanged(boolean isSpecial) {
            }

            @Override
            public void onShieldChanged(boolean isShield) {
            }

            // Keeps the bean in step with the button so a later rebind shows the same state. It
            // also sends a click event in which followType is "0" when the user now follows and
            // "1" when they stopped, and it posts a shop-collect message keyed by the author's
            // shopId.
            @Override
            public void onCollectChanged(boolean isCollection) {
                ((BaseFollowCardFeedBean) BaseFollowCardViewHolder.this.itemData).currentUserInfo.isCollectShop = isCollection ? 1 : 0;
                NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) BaseFollowCardViewHolder.this.itemData, BaseFollowCardViewHolder.this.itemData.getUTPosition());
                params.put("followType", isCollection ? "0" : "1");
                WDUT.commitClickEvent("feedcard_follow", params);
                WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(((BaseFollowCardFeedBean) BaseFollowCardViewHolder.this.itemData).authorInfo.shopId, isCollection));
            }
        };
        // Both click listeners only forward to private methods, so the routing follows the item
        // type of the feed bound at click time rather than at creation.
        this.cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFollowCardViewHolder.this.onCardClick();
            }
        };
        this.cardLayout.setOnClickListener(this.cardClickListener);
        this.shopClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFollowCardViewHolder.this.onShopClick();
            }
        };
        this.shopInfoLayout.setOnClickListener(this.shopClickListener);
    }

    @Override
    public void bind(int position, View target, ViewGroup parent, BaseFollowCardFeedBean feed, CardActionListener listener) {
        // The refresh steps below read this.itemData, so they run only after the base bind.
        // bindExtraViews goes first, letting subclass views be ready before the shared areas are
        // filled.
        super.bind(position, target, parent, feed, listener);
        bindExtraViews();
        refreshPriceArea();
        refreshShopInfo();
        refreshFeedDesc();
        refreshTag();
        refreshCollectButton();
    }

    abstract View createContentView(ViewGroup parent);

    abstract void bindExtraViews();

    /**
     * Hidden when there is no author or the viewer is the author. For FOLLOW_SYNC_BUYER_HEART the
     * button follows the user, using isFollowUser(). For every other type it collects the shop,
     * using isCollected(). The same collectListener is rebound each time.
     */
    public void refreshCollectButton() {
        if (this.itemData.authorInfo == null) {
            this.collectBtn.setVisibility(View.GONE);
            return;
        }
        if (isAuthorSelf()) {
            this.collectBtn.setVisibility(View.GONE);
            return;
        }
        this.collectBtn.setVisibility(View.VISIBLE);
        FollowMessageCollectBtn.FollowTarget target = FollowMessageCollectBtn.FollowTarget.create(this.itemData.authorInfo.shopId, this.itemData.authorInfo.authorId);
        if (isNotVideoType()) {
            this.collectBtn.setUseShopCollect(true).bindCollectState(this.collectListener, target).setCollected(this.itemData.currentUserInfo.isCollected());
        } else {
            this.collectBtn.setUseShopCollect(false).bindCollectState(this.collectListener, target).setCollected(this.itemData.currentUserInfo.isFollowUser());
        }
    }

    /**
     * Hides name, price and point together when the type never shows a price or no first commodity
     * is found; otherwise it shows the item name and builds the price text.
     */
    private void refreshPriceArea() {
        if (!shouldShowPrice()) {
            this.itemNameText.setVisibility(View.GONE);
            this.itemPriceText.setVisibility(View.GONE);
            this.itemPointText.setVisibility(View.GONE);
            return;
        }
        FollowCommodityBean commodityInfo = getFirstCommodity();
        if (CommonUtils.isNull(commodityInfo)) {
            this.itemNameText.setVisibility(View.GONE);
            this.itemPriceText.setVisibility(View.GONE);
            this.itemPointText.setVisibility(View.GONE);
            return;
        }
        this.itemNameText.setVisibility(View.VISIBLE);
        this.itemPriceText.setVisibility(View.VISIBLE);
        this.itemPointText.setVisibility(View.VISIBLE);
        // The item name colour depends on whether a description line will appear: black00 when the
        // description is empty, black01 when it is not.
        if (CommonUtils.isNull(getFeedDescContent())) {
            this.itemNameText.setTextColor(this.context.getResources().getColor(R.color.wdb_follow_black00));
        } else {
            this.itemNameText.setTextColor(this.context.getResources().getColor(R.color.wdb_follow_black01));
        }
        this.itemNameText.setText(commodityInfo.getItemName());
        String rmb = this.context.getString(R.string.wdb_follow_rmb);
        String priceString;
        if (commodityInfo.checkIsPointPrice()) {
            this.itemPointText.setVisibility(View.VISIBLE);
            // Point-priced items get a "+N积分" line whose digits are bold and 12dp. For itemPoint
            // 30 the text is "+30积分", length 5, so the spans cover indices 1 to 3, which is "30",
            // leaving out the "+" and the last two characters.
            SpannableString content = new SpannableString("+" + commodityInfo.itemPoint + "积分");
            content.setSpan(new StyleSpan(Typeface.BOLD), 1, content.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setSpan(new AbsoluteSizeSpan(AppUtil.DensityUtil.dip2px(this.context, 12.0f)), 1, content.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.itemPointText.setText(content);
            priceString = commodityInfo.getPointPriceFormat();
        } else {
            priceString = commodityInfo.getItemPriceFormat();
            this.itemPointText.setVisibility(View.GONE);
        }
        // The price string is re-parsed as a BigDecimal to drop trailing zeros, so "12.50" shows
        // as "12.5". toPlainString keeps "10.00" as "10" rather than "1E+1". A string that is not
        // a plain decimal makes BigDecimal throw NumberFormatException, and nothing in this method
        // catches it.
        if (!CommonUtils.isStringEmpty(priceString)) {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            sp.append(rmb).append(new BigDecimal(priceString).stripTrailingZeros().toPlainString());
            this.itemPriceText.setText(sp);
            this.itemPriceText.setVisibility(View.VISIBLE);
            return;
        }
        // An empty price string hides only the price; the item name and any point line stay
        // visible.
        this.itemPriceText.setVisibility(View.GONE);
    }

    /**
     * Only shop-update-discount and market-activity cards skip the price area; those are two of
     * the types that show a tag instead.
     */
    private boolean shouldShowPrice() {
        return (this.itemData.getItemType() == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE || this.itemData.getItemType() == BaseFeedBean.FOLLOW_MARKET_ACTIVITY) ? false : true;
    }

    /**
     * Shop row and divider are shown or hidden together. The logo and name come from authorInfo,
     * which shouldShowShopInfo has already checked for null.
     */
    private void refreshShopInfo() {
        if (shouldShowShopInfo()) {
            this.shopInfoLayout.setVisibility(View.VISIBLE);
            this.divideLine.setVisibility(View.VISIBLE);
            this.shopIcon.load(this.itemData.authorInfo.authorLogo);
            this.shopNameText.setText(this.itemData.authorInfo.authorName);
            return;
        }
        this.shopInfoLayout.setVisibility(View.GONE);
        this.divideLine.setVisibility(View.GONE);
    }

    /**
     * Guess-like item lists never show the shop row, and neither does any feed without authorInfo.
     */
    private boolean shouldShowShopInfo() {
        return (this.itemData.getItemType() == BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST || this.itemData.authorInfo == null) ? false : true;
    }

    /**
     * Only FOLLOW_SYNC_BUYER_HEART counts as the video type here. It switches the follow button to
     * user follow and makes the shop row open the buyer profile.
     */
    private boolean isNotVideoType() {
        return this.itemData.getItemType() != BaseFeedBean.FOLLOW_SYNC_BUYER_HEART;
    }

    /**
     * A feed without authorInfo is treated as not the viewer's own, though refreshCollectButton
     * has already hidden the button in that case.
     */
    private boolean isAuthorSelf() {
        if (this.itemData.authorInfo == null) {
            return false;
        }
        return this.itemData.isAuthor();
    }

    /**
     * getFeedDescContent returns "" when there is no text, so an empty description hides the view
     * instead of leaving a blank line.
     */
    private void refreshFeedDesc() {
        CharSequence text = getFeedDescContent();
        if (CommonUtils.isStringEmpty(text.toString())) {
            this.feedDescText.setVisibility(View.GONE);
            return;
        }
        this.feedDescText.setVisibility(View.VISIBLE);
        this.feedDescText.setText(text);
    }

    /**
     * The tag shows only for the four types in shouldShowTag. Its label, background and count all
     * come from the same item type, and the count view hides itself when getTagDesc returns "".
     */
    private void refreshTag() {
        if (shouldShowTag()) {
            this.tagLayout.setVisibility(View.VISIBLE);
            this.tagText.setText(getTagText());
            this.tagText.setBackground(createTagBackground());
            String descText = getTagDesc();
            this.tagDescText.setVisibility(!CommonUtils.isStringEmpty(descText) ? View.VISIBLE : View.GONE);
            this.tagDescText.setText(descText);
            return;
        }
        this.tagLayout.setVisibility(View.GONE);
    }

    private boolean shouldShowTag() {
        return this.itemData.getItemType() == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE || this.itemData.getItemType() == BaseFeedBean.FOLLOW_MARKET_ACTIVITY || this.itemData.getItemType() == BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST || this.itemData.getItemType() == BaseFeedBean.FOLLOW_CPC_MJXD_AD;
    }

    /**
     * Guess-like lists and the CPC ad type share the "推荐" label. The trailing "" is reached only
     * for types that shouldShowTag already hides.
     */
    private String getTagText() {
        return this.itemData.getItemType() == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE ? "上新" : this.itemData.getItemType() == BaseFeedBean.FOLLOW_MARKET_ACTIVITY ? "优惠" : this.itemData.getItemType() == BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST ? "推荐" : this.itemData.getItemType() == BaseFeedBean.FOLLOW_CPC_MJXD_AD ? "推荐" : "";
    }

    /**
     * Returns a count only above one. With newItemCount 3 the text is "3件"; with 1 or 0 it is "",
     * which hides the view. A shop-wide market activity shows "全店" instead of a count. Any cast or
     * null failure on the feed falls back to "".
     */
    private String getTagDesc() {
        try {
            String desc = "";
            if (this.itemData.getItemType() == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE) {
                VapDiscountAndUpdateFeedFlowBean feed = (VapDiscountAndUpdateFeedFlowBean) ((DiscountAndUpdateFeedFlowBeanVap) this.itemData).getFeed();
                if (feed.newItemCount <= 1) {
                    desc = "";
                } else {
                    desc = feed.newItemCount + "件";
                }
            } else if (this.itemData.getItemType() == BaseFeedBean.FOLLOW_MARKET_ACTIVITY) {
                FeedMarketActivityBean feedBean = (FeedMarketActivityBean) this.itemData;
                if (feedBean.getFeed().getActivityInfo().isShopActivity()) {
                    desc = "全店";
                } else {
                    int count = feedBean.getFeed().getActivityInfo().getItemCount();
                    if (count <= 1) {
                        desc = "";
                    } else {
                        desc = count + "件";
                    }
                }
            }
            return desc;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Corners are 6dp, converted with the app context. Update-discount tags get one solid colour.
     * Market activity, guess-like and CPC ad tags get a two-colour top-to-bottom gradient. Any
     * other type keeps an uncoloured drawable, which is only reached if shouldShowTag and this
     * method disagree.
     */
    private Drawable createTagBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6.0f));
        if (this.itemData.getItemType() == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE) {
            background.setColor(Color.parseColor("#55D0AE"));
        } else if (this.itemData.getItemType() == BaseFeedBean.FOLLOW_MARKET_ACTIVITY) {
            background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            background.setColors(new int[]{Color.parseColor("#FF5627"), Color.parseColor("#FF4333")});
        } else if (this.itemData.getItemType() == BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST || this.itemData.getItemType() == BaseFeedBean.FOLLOW_CPC_MJXD_AD) {
            background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            background.setColors(new int[]{Color.parseColor("#7DA4F2"), Color.parseColor("#6696F5")});
        }
        return background;
    }

    // Unchecked cast of the card bean to the concrete feed bean type.
    protected <C extends BaseFollowCardFeedBean> C castFeed(Class<C> clz, BaseFollowCardFeedBean cardFeedBean) {
        return (C) cardFeedBean;
    }

    /**
     * Picks the description text for each item type and wraps it with the quote icon. Guess-like
     * lists and types not listed leave content as "", which buildQuoteSpan turns into "".
     * Generated texts embed feed values: an update with newItemCount 4 reads "小店刚上新4件，进店看看".
     */
    private CharSequence getFeedDescContent() {
        String content = "";
        switch (this.itemData.getItemType()) {
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                content = ((VapFlowFeedBean) castFeed(ReferenceFeedFlowBeanVap.class, this.itemData).getFeed()).feedContent;
                break;
            case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                content = "小店刚上新" + ((VapDiscountAndUpdateFeedFlowBean) castFeed(DiscountAndUpdateFeedFlowBeanVap.class, this.itemData).getFeed()).newItemCount + "件，进店看看";
                break;
            case BaseFeedBean.FOLLOW_VIDEO_CARD:
            case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
                content = ((FeedVideoBeanVap.VideoContent) castFeed(FeedVideoBeanVap.class, this.itemData).getFeed()).feedContent;
                break;
            // Buyer-heart and CPC ad cards use the buyer experience text, and a missing experience
            // leaves the description empty.
            case BaseFeedBean.FOLLOW_BUYER_HEART:
            case BaseFeedBean.FOLLOW_CPC_MJXD_AD:
                BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).buyerExper;
                if (!CommonUtils.isNull(buyerExper)) {
                    content = buyerExper.content;
                    break;
                }
                break;
            case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                break;
            case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART:
                BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper2 = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).buyerExper;
                if (!CommonUtils.isNull(buyerExper2)) {
                    content = buyerExper2.content;
                    break;
                }
                break;
            case BaseFeedBean.FOLLOW_MARKET_ACTIVITY:
                content = "小店优惠，" + ((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getDesc() + "，进店看看";
                break;
            // Uses the content of the first entry that has both a base item and non-empty content,
            // the same rule getFirstCommodity applies. The description and the priced item
            // therefore come from one entry.
            case BaseFeedBean.FOLLOW_AUTO_REC_FEED:
                List<FeedAutoRecShopContent.FollowAutoRecItemBean> recShopItemInfoList = ((FeedAutoRecShopContent) castFeed(FollowAutoRecShopBean.class, this.itemData).getFeed()).getFeedAutoItemInfoList();
                if (CommonUtils.isCollectionEmpty(recShopItemInfoList)) {
                    break;
                } else {
                    Iterator<FeedAutoRecShopContent.FollowAutoRecItemBean> it = recShopItemInfoList.iterator();
                    while (it.hasNext()) {
                        FeedAutoRecShopContent.FollowAutoRecItemBean recShopItemBean = it.next();
                        if (CommonUtils.isNull(recShopItemBean.getBaseItem()) || CommonUtils.isStringEmpty(recShopItemBean.getContent())) {
                            continue;
                        } else {
                            content = recShopItemBean.getContent();
                            break;
                        }
                    }
                }
                break;
        }
        return buildQuoteSpan(content);
    }

    // The first character is replaced by the quote icon.
    private CharSequence buildQuoteSpan(String content) {
        // Empty content yields "" and no icon, which refreshFeedDesc and refreshPriceArea treat as
        // no description.
        if (CommonUtils.isStringEmpty(content)) {
            return "";
        }
        Drawable d = this.context.getResources().getDrawable(R.drawable.wdb_follow_ic_quote);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        VerticalCenteredImageSpan imageSpan = new VerticalCenteredImageSpan(d);
        StringBuilder sb = new StringBuilder();
        // For content "abc" the text becomes "图 abc". The image span covers only index 0, so the
        // space stays as a gap between the icon and the text.
        sb.append("图 ").append(content);
        SpannableString spannableString = new SpannableString(sb);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Finds the item the card prices and opens. Most types take one itemInfo field.
     * Update-discount and guess-like take index 0 of their lists, so an empty list throws
     * IndexOutOfBoundsException, which the catch turns into a null result. Market activity returns
     * null outright on an empty list.
     */
    protected FollowCommodityBean getFirstCommodity() {
        FollowCommodityBean commodityInfo = null;
        try {
            switch (this.itemData.getItemType()) {
                case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                    commodityInfo = ((VapFlowFeedBean) castFeed(ReferenceFeedFlowBeanVap.class, this.itemData).getFeed()).itemInfo;
                    break;
                case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                    commodityInfo = ((VapDiscountAndUpdateFeedFlowBean) castFeed(DiscountAndUpdateFeedFlowBeanVap.class, this.itemData).getFeed()).items.get(0);
                    break;
                case BaseFeedBean.FOLLOW_VIDEO_CARD:
                case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
                    commodityInfo = ((FeedVideoBeanVap.VideoContent) castFeed(FeedVideoBeanVap.class, this.itemData).getFeed()).itemInfo;
                    break;
                case BaseFeedBean.FOLLOW_BUYER_HEART:
                    commodityInfo = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).itemInfo;
                    break;
                case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                    commodityInfo = ((FollowGuessLikeBean.FollowGuessLikeFeed) castFeed(FollowGuessLikeBean.class, this.itemData).getFeed()).topItems.get(0);
                    break;
                case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART:
                    commodityInfo = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).itemInfo;
                    break;
                case BaseFeedBean.FOLLOW_MARKET_ACTIVITY:
                    List<FollowCommodityBean> commodityList = ((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getItemList();
                    if (!CommonUtils.isCollectionEmpty(commodityList)) {
                        commodityInfo = commodityList.get(0);
                        break;
                    } else {
                        return null;
                    }
                case BaseFeedBean.FOLLOW_CPC_MJXD_AD:
                    commodityInfo = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).itemInfo;
                    break;
                // Takes the base item of the first entry with a base item and non-empty content,
                // matching getFeedDescContent. No such entry leaves the result null.
                case BaseFeedBean.FOLLOW_AUTO_REC_FEED:
                    List<FeedAutoRecShopContent.FollowAutoRecItemBean> recShopItemInfoList = ((FeedAutoRecShopContent) castFeed(FollowAutoRecShopBean.class, this.itemData).getFeed()).getFeedAutoItemInfoList();
                    for (FeedAutoRecShopContent.FollowAutoRecItemBean recShopItemBean : recShopItemInfoList) {
                        if (!CommonUtils.isNull(recShopItemBean.getBaseItem()) && !CommonUtils.isStringEmpty(recShopItemBean.getContent())) {
                            commodityInfo = recShopItemBean.getBaseItem();
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commodityInfo;
    }

    /**
     * Routes a tap on the card body by item type. Any exception from a cast, a null field or a
     * null commodity is caught and printed, so a malformed feed ends the click quietly instead of
     * crashing.
     */
    private void onCardClick() {
        if (CommonUtils.isNull(this.itemData)) {
            return;
        }
        try {
            switch (this.itemData.getItemType()) {
                case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                    openImagePreview();
                    break;
                // With more than one new item the tap opens the shop's update list; with zero or
                // one it opens the first item's detail.
                case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                    List<? extends FollowCommodityBean> items = ((VapDiscountAndUpdateFeedFlowBean) castFeed(DiscountAndUpdateFeedFlowBeanVap.class, this.itemData).getFeed()).items;
                    if (items.size() > 1) {
                        openShopFeedList();
                        break;
                    } else {
                        openGoodsDetail(getFirstCommodity());
                        break;
                    }
                case BaseFeedBean.FOLLOW_VIDEO_CARD:
                case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
                    onVideoClick();
                    break;
                // Buyer-heart and CPC ad cards open the buyer tip for the experience id together
                // with the first commodity; openBuyerTip does nothing if that commodity is null.
                case BaseFeedBean.FOLLOW_BUYER_HEART:
                case BaseFeedBean.FOLLOW_CPC_MJXD_AD:
                    BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).buyerExper;
                    openBuyerTip(String.valueOf(buyerExper.id), getFirstCommodity());
                    break;
                // An experienceId of 0 means the top guess-like item has no buyer tip, so the tap
                // opens the plain item detail instead.
                case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                    FollowBuyerTipCommodityBean tipBean = ((FollowGuessLikeBean.FollowGuessLikeFeed) castFeed(FollowGuessLikeBean.class, this.itemData).getFeed()).topItems.get(0);
                    if (tipBean.getExperienceId() == 0) {
                        openGoodsDetail(tipBean);
                        break;
                    } else {
                        openBuyerTip(String.valueOf(tipBean.getExperienceId()), tipBean);
                        break;
                    }
                case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART:
                    BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper2 = ((BuyerHeartFeedFlowBean.BuyerHeartFeed) castFeed(BuyerHeartFeedFlowBean.class, this.itemData).getFeed()).buyerExper;
                    openBuyerTip(String.valueOf(buyerExper2.id), getFirstCommodity());
                    break;
                // Checks run in order: a shop-wide activity opens the shop, a single-item view
                // opens that item, and anything else opens the activity's redirect URL.
                case BaseFeedBean.FOLLOW_MARKET_ACTIVITY:
                    FeedMarketPromotionInfo promotionInfo = ((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo();
                    if (promotionInfo.isShopActivity()) {
                        openShopDetail();
                        break;
                    } else if (promotionInfo.isShowSingleItemView()) {
                        openGoodsDetail(getFirstCommodity());
                        break;
                    } else {
                        openActivity();
                        break;
                    }
                // Acts on the first qualifying entry only and returns right after. A buyer-tip
                // entry opens its contentId with the commodity that getFirstCommodity picks from
                // the same entry.
                case BaseFeedBean.FOLLOW_AUTO_REC_FEED:
                    List<FeedAutoRecShopContent.FollowAutoRecItemBean> recShopItemInfoList = ((FeedAutoRecShopContent) castFeed(FollowAutoRecShopBean.class, this.itemData).getFeed()).getFeedAutoItemInfoList();
                    for (FeedAutoRecShopContent.FollowAutoRecItemBean recShopItemBean : recShopItemInfoList) {
                        if (!CommonUtils.isNull(recShopItemBean.getBaseItem()) && !CommonUtils.isStringEmpty(recShopItemBean.getContent())) {
                            if (recShopItemBean.isBuyerTip()) {
                                openBuyerTip(String.valueOf(recShopItemBean.getContentId()), getFirstCommodity());
                            } else {
                                openGoodsDetail(getFirstCommodity());
                            }
                            return;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shop row opens the shop for most types, but for FOLLOW_SYNC_BUYER_HEART it opens the
     * author's personal profile.
     */
    private void onShopClick() {
        if (isNotVideoType()) {
            openShopDetail();
        } else {
            openBuyerProfile();
        }
    }

    /**
     * Empty hook. Video cards do nothing on a card tap unless a subclass overrides it.
     */
    protected void onVideoClick() {
    }

    /**
     * Sends the picture click event and then opens the image preview route. The extras hold the
     * feed's image URLs starting at index 0, the item summary when itemInfo exists, point prices
     * only for point-priced items, and all item ids when the feed has several.
     */
    protected void openImagePreview() {
        if (!CommonUtils.isNull(this.itemData) && !CommonUtils.isNull(this.itemData.getFeed())) {
            NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData, this.itemData.getUTPosition());
            VapFlowFeedBean itemFeed = (VapFlowFeedBean) castFeed(ReferenceFeedFlowBeanVap.class, this.itemData).feed;
            if (itemFeed.itemInfo != null) {
                params.put("itemId", itemFeed.itemInfo.itemId);
            }
            WDUT.commitClickEvent("feedcard_pic", params);
            FollowImageVideoPreInfo imgs = new FollowImageVideoPreInfo();
            if (itemFeed.itemInfo != null) {
                imgs.itemPrice = itemFeed.itemInfo.getItemPriceFormat();
                imgs.itemId = itemFeed.itemInfo.itemId;
                imgs.itemName = itemFeed.itemInfo.itemName;
                imgs.itemOriginalPrice = itemFeed.itemInfo.getItemOriginalPriceFormat();
                imgs.adsk = this.itemData.adsk;
                imgs.itemImg = itemFeed.itemInfo.getImgUrl();
            }
            ArrayList<String> imgSrcs = new ArrayList<>();
            // Copies every feedImg URL in order. The loop bound and itemFeed come from the same
            // cast of itemData, so the inner size check always passes.
            for (int i = 0; i < ((VapFlowFeedBean) castFeed(ReferenceFeedFlowBeanVap.class, this.itemData).feed).feedImg.size(); i++) {
                if (i < itemFeed.feedImg.size()) {
                    imgSrcs.add(itemFeed.feedImg.get(i).url);
                }
            }
            imgs.imageUrl = imgSrcs;
            imgs.index = 0;
            if (itemFeed.itemInfo != null && itemFeed.itemInfo.checkIsPointPrice()) {
                imgs.itemPointPrice = itemFeed.itemInfo.getPointPriceFormat();
                imgs.itemPoint = itemFeed.itemInfo.getGoodsPoint() + "";
            }
            if (itemFeed.hasMultipleItem()) {
                imgs.itemIds = itemFeed.getItemIds();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgs", imgs);
            bundle.putString("shopId", this.itemData.authorInfo.shopId);
            bundle.putString("utKey", "feedcard_item_detail");
            bundle.putString("spoor", this.itemData.spoor);
            RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("feed_image_preview"), bundle);
        }
    }

    /**
     * Opens the item detail with the item id, the feed's spoor and the item's adsk, then sends a
     * click event tagged with the item id. A null itemInfo throws on the first put, before any
     * route opens.
     */
    protected void openGoodsDetail(FollowCommodityBean itemInfo) {
        Map<String, String> params = new NullMap<>();
        params.put("product_id", itemInfo.getItemId());
        params.put("spoor", this.itemData.spoor);
        params.put("adsk", itemInfo.getAdsk());
        WDBRoute.goodsDetail(AppUtil.getAppContext(), params);
        NullMap<String, String> itemParams = UtParamsBuilder2.buildUtParams(this.itemData);
        itemParams.put("itemId", itemInfo.getItemId());
        WDUT.commitClickEvent("feedcard_pic_item", itemParams);
    }

    /**
     * Opens the shop's update feed list only when there is an author, after sending a click event
     * with the card's position text.
     */
    protected void openShopFeedList() {
        if (CommonUtils.isNull(this.itemData.authorInfo)) {
            return;
        }
        WDUT.commitClickEvent("follow_sxcx_all", UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData, getPositionText()));
        Map<String, String> params = new HashMap<>(1);
        params.put("shop_id", this.itemData.authorInfo.shopId);
        WDBRoute.feedDisDetail(this.context, params);
    }

    /**
     * Needs both itemData and authorInfo; otherwise it neither routes nor tracks. It routes first
     * and sends the event afterwards.
     */
    protected void openShopDetail() {
        if (!CommonUtils.isNull(this.itemData) && !CommonUtils.isNull(this.itemData.authorInfo)) {
            Map<String, String> params = new NullMap<>();
            params.put("shop_id", this.itemData.authorInfo.shopId);
            params.put("adsk", this.itemData.adsk);
            WDBRoute.shopDetail(AppUtil.getAppContext(), params);
            WDUT.commitClickEvent("feedcard_shop", UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData, getPositionText()));
        }
    }

    /**
     * Opens the author's profile by authorId with a fixed "0" argument, after sending the buyer
     * click event.
     */
    protected void openBuyerProfile() {
        if (!CommonUtils.isNull(this.itemData) && !CommonUtils.isNull(this.itemData.authorInfo)) {
            WDUT.commitClickEvent("buyerfeed_buyer", UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData));
            WDBRoute.personalProfile(this.context, this.itemData.authorInfo.authorId, "0");
        }
    }

    /**
     * Reads the activity info from the market-activity feed. It tracks the activity type, id and
     * redirect URL, then hands the same URL to Nav.
     */
    protected void openActivity() {
        NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData);
        params.put("activityType", String.valueOf(((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getNewType()));
        params.put("activityId", String.valueOf(((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getActivityId()));
        params.put("url", ((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getRedirectUrl());
        WDUT.commitClickEvent("feedcard_activity", params);
        Nav.from(this.context).toUri(((FeedMarketActivityBean.FeedMarketActivityFeed) castFeed(FeedMarketActivityBean.class, this.itemData).getFeed()).getActivityInfo().getRedirectUrl());
    }

    /**
     * Does nothing unless the tip id is non-empty and a commodity is given. Otherwise it tracks
     * the content click and routes to the buyer tip page with the tip id, item id, type "1", the
     * item's adsk and the feed's spoor.
     */
    protected void openBuyerTip(String buyerTipsId, FollowCommodityBean itemInfo) {
        if (!CommonUtils.isStringEmpty(buyerTipsId) && !CommonUtils.isNull(itemInfo)) {
            NullMap<String, String> params = UtParamsBuilder2.buildUtParams((BaseFeedBean) this.itemData);
            params.put("contentId", buyerTipsId);
            WDUT.commitClickEvent("feedcard_content", params);
            NullMap<String, String> buyerTipsParam = new NullMap<>(5);
            buyerTipsParam.put("id", buyerTipsId);
            buyerTipsParam.put("itemId", itemInfo.itemId);
            buyerTipsParam.put("type", "1");
            buyerTipsParam.put("adsk", itemInfo.adsk);
            buyerTipsParam.put("spoor", this.itemData.spoor);
            RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", buyerTipsParam));
        }
    }
}
