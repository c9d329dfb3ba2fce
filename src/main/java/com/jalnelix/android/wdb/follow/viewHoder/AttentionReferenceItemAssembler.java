/*
 * Binds a follow-feed card for a post that quotes a product. The card has a grid of up to nine
 * post images, the author header with its collect and tweet buttons, a description with a
 * clickable tag, and a product price strip. prepareContentView looks up the child views once and
 * must run before inflateContentData. inflateContentData reads the feed bean, then fills the
 * images, the header and the text in that order. Fields such as itemData, mContext, mAdapter and
 * the header views are not declared here, so they come from BaseFollowFeedAssembler, and
 * onShareCallBack reads the same itemData.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.model.ImagePreviewInfo;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowPriceUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import unnamed.VerticalCenteredImageSpan;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.follow.view.SearchTagClickableSpan;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.share.ShareJump;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;

/**
 * 关注流中引用商品的动态卡片
 */
public class AttentionReferenceItemAssembler extends BaseFollowFeedAssembler<ReferenceFeedFlowBeanVap> {

    /**
     * Grid container for the post images; it is hidden whenever the feed has no images.
     */
    private FollowWeiShopUpdateDiscountView updateDiscountView;
    private TextView priceTv;
    private TextView itemNameTv;
    private WdImageView itemImg;
    private TextView originalPrice;
    private View itemPriceLayout;

    /**
     * Image slots filled by prepareContentView from ITEM_IDS, so slot i shows the i-th image of
     * the feed.
     */
    private FollowUpdateDiscountItem[] items;
    //最多显示9个
    private final static int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 9;

    /**
     * Slot view ids in display order; their count (nine) also caps how many feed images are shown.
     */
    private final static int[] ITEM_IDS = new int[]{
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
            R.id.wdb_item_four,
            R.id.wdb_item_five,
            R.id.wdb_item_six,
            R.id.wdb_item_seven,
            R.id.wdb_item_eight,
            R.id.wdb_item_nine,
    };

    /**
     * URLs bound by the latest showContentImgs call. Click listeners read this field when tapped,
     * not a copy, so a preview always gets the list from the most recent bind of this card.
     */
    private ArrayList<String> imgs;

    public AttentionReferenceItemAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        items = new FollowUpdateDiscountItem[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];

        updateDiscountView = contentView.findViewById(R.id.wdb_update_discount_view);
        // The loop is bounded by both lengths, so a size mismatch between the array and the id
        // list cannot index past either one.
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = contentView.findViewById(ITEM_IDS[i]);
        }
        
        itemPriceLayout = contentView.findViewById(R.id.item_price_layout);
        priceTv = contentView.findViewById(R.id.item_price);
        originalPrice = contentView.findViewById(R.id.origin_price);
        itemNameTv = contentView.findViewById(R.id.item_name_price);
        itemImg = contentView.findViewById(R.id.item_img);
    }

    @Override
    public void inflateContentData(final int position, View convertView, ViewGroup parent, final ReferenceFeedFlowBeanVap itemData) {

        // itemData.feed is dereferenced without a check, so every ReferenceFeedFlowBeanVap bound
        // here needs a non-null feed.
        final VapFlowFeedBean bean = itemData.feed;
        showContentImgs(bean);
        showUserInfo();
        setFeedContent(bean);
    }

    private void showContentImgs(final VapFlowFeedBean bean) {
        // A null or empty image list hides the whole grid and leaves the slots untouched.
        if (null != bean.feedImg && bean.feedImg.size() > 0) {
            updateDiscountView.setVisibility(View.VISIBLE);
            updateDiscountView.setGap(3);
            int size = bean.feedImg.size();
            // Extra images are dropped, so a feed with 12 images shows only the first 9.
            if (size > ITEM_IDS.length) {
                size = ITEM_IDS.length;
            }
            updateDiscountView.setSize(size);
            FollowWeiShopUpdateDiscountView.Policy policy;
            // The grid layout follows the shown count: 1 gives ONE, 4 gives FOUR_GLORY, and any
            // other count from 2 to 9 gives DISCOUNT_MULTI.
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
            // A fresh list for each bind, so URLs from a recycled card's earlier feed never leak
            // into the preview.
            imgs = new ArrayList<>();
            updateDiscountView.applyPolicy(policy, false);
            // All nine slots are visited so that slots at or beyond size are hidden rather than
            // keeping images from a previous bind.
            for (int i = 0; i < ITEM_IDS.length; i++) {
                if (i < size) {
                    // A final copy of the index for the click listener, which later sends it as
                    // the preview's starting index.
                    final int position = i;
                    VapFeedFlowPicInfo vapFeedFlowPicInfo = bean.feedImg.get(position);
                    if (vapFeedFlowPicInfo != null) {
                        String imgUrl = vapFeedFlowPicInfo.url;
                        imgs.add(imgUrl);
                        // Clearing the discount state first keeps a reused slot from keeping
                        // overlay data from an earlier bind.
                        items[position].resetDiscount().setImageUrl(imgUrl).bindData();
                        items[position].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Click tracking uses the base feed parameters plus the product id
                                // when the feed quotes a product.
                                NullMap<String, String> param = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                                if (bean.itemInfo != null) {
                                    param.put("itemId", bean.itemInfo.itemId);
                                }
                                WDUT.commitClickEvent("feedcard_pic", param);
                                // Product name and prices reach the preview only when itemInfo
                                // exists; otherwise only the images and index are sent.
                                ImagePreviewInfo info = new ImagePreviewInfo();
                                if (bean.itemInfo != null) {
                                    info.itemPrice = bean.itemInfo.getItemPriceFormat();
                                    info.itemId = bean.itemInfo.itemId;
                                    info.itemName = bean.itemInfo.itemName;
                                    info.itemOriginalPrice = bean.itemInfo.getItemOriginalPriceFormat();
                                }
                                info.imageUrl = imgs;
                                info.index = position;
                                // Point price and point count are added only for products that
                                // checkIsPointPrice reports as point-priced.
                                if (bean.itemInfo != null && bean.itemInfo.checkIsPointPrice()) {
                                    info.itemPointPrice = bean.itemInfo.getPointPriceFormat();
                                    info.itemPoint = bean.itemInfo.getGoodsPoint() + "";
                                }
                                // The preview receives the info object under "imgs", plus the shop
                                // id (only when an author exists), a fixed tracking key and the
                                // feed's spoor.
                                Bundle b = new Bundle();
                                b.putSerializable("imgs", info);
                                if (itemData.authorInfo != null) {
                                    b.putString("shopId",itemData.authorInfo.shopId);
                                }
                                b.putString("utKey", "feedcard_item_detail");
                                b.putString("spoor", itemData.spoor);
                                WDBRoute.dynamicImagePreview(mContext, b);
                            }
                        });
                        items[position].setVisibility(View.VISIBLE);
                    }
                } else {
                    items[i].setVisibility(View.GONE);
                }
            }
        } else {
            updateDiscountView.setVisibility(View.GONE);
        }
    }

    private void showUserInfo() {
        // With no author, the avatar, its click listener and the name are cleared so a recycled
        // card does not show the previous author. The collect, tweet and location setup below is
        // skipped.
        if (itemData.authorInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
        } else {
            // 隐藏头部时，时间放在上面
            if (itemData.isHiddenHeader(mAdapter.getCurrentType())) {
                avatarIcon.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                userHeadView.setVisibility(View.VISIBLE);
                titleTime.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCardTime(itemData, titleTime);
            } else {
                // The shop flag icon is shown only when a flag URL is present, otherwise it is
                // hidden.
                if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                    iconTag.setVisibility(View.VISIBLE);
                    iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
                } else {
                    iconTag.setVisibility(View.GONE);
                }
                userName.setText(itemData.authorInfo.authorName);
                // Caps the name at half the screen width, for example 540 px on a 1080 px wide
                // screen.
                userName.setMaxWidth(Math.round(AppUtil.getScreenWidth(mContext) * 0.5f));

                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoShopActivity();
                    }
                });
                // Falls back to the default avatar drawable when the author has no logo URL.
                if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                    avatarIcon.load(itemData.authorInfo.authorLogo);
                } else {
                    avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                }
                avatarIcon.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCardTime(itemData, publishTime);
                headView.setVisibility(View.VISIBLE);
                userHeadView.setVisibility(View.GONE);
                titleTime.setVisibility(View.GONE);
            }

            // 隐藏头部或是自己的动态时不显示收藏按钮
            if (itemData.isHiddenHeader(mAdapter.getCurrentType())
                    || TextUtils.equals(AuthorityManager.getFenvolinToken(mContext), itemData.authorInfo.authorId)) {
                // The collect button is hidden in hidden-header mode, or when the author id
                // matches the value from AuthorityManager.getFenvolinToken.
                collectBtn.setVisibility(View.GONE);
            } else {
                // The collect hint shows while isShowCollect is true. After 5000 ms the flag is
                // cleared and the hint hidden, so later rebinds of the same item do not show it
                // again.
                if (itemData.isShowCollect){
                    collectMentionIcon.setVisibility(View.VISIBLE);
                    collectBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemData.isShowCollect = false;
                            collectMentionIcon.setVisibility(View.GONE);
                        }
                    },5000);
                }
                collectBtn.setVisibility(View.VISIBLE);
                // The callback passed to setupCollectBtn hides the collect hint.
                FeedCommonUtil.setupCollectBtn(collectBtn, itemData, new FeedCommonUtil.CommonCallbackListener() {
                    @Override
                    public void callback() {
                        collectMentionIcon.setVisibility(View.GONE);
                    }
                },mAdapter);
            }
            // The tweet button and location are set up in both header modes whenever an author
            // exists.
            FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData, mAdapter);
            FeedCommonUtil.setupLocation(location, itemData);
        }
    }

    //处理分享回调
    @Override
    public void onShareCallBack(int shareType) {
        // The feed text is the share description, with a string resource as fallback when it is
        // empty.
        String desc = itemData.feed.feedContent;
        if (TextUtils.isEmpty(desc)) {
            desc = mContext.getString(R.string.wdb_follow_share_default_desc);
        }
        String authorName = itemData.authorInfo == null ? "" : itemData.authorInfo.authorName;
        // Shares with the author name (or an empty string), the formatted description, the first
        // image URL or null when there are no images, the H5 URL and the feed id as a string.
        ShareJump.share(AppUtil.getAppContext(),
                authorName,
                FollowUtil.shareDesc(desc, authorName, shareType, 1),
                itemData.feed.feedImg != null && itemData.feed.feedImg.size() > 0 ? itemData.feed.feedImg.get(0).url : null,
                itemData.feed.shareH5Url,
                shareType,
                "dynamic",
                "",
                String.valueOf(itemData.feed.feedId));
        // Share tracking uses getPagePosition, while the image-click event above uses
        // itemData.getUTPosition.
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData,getPagePosition()));
    }

    private void setFeedContent(final VapFlowFeedBean bean) {
        // When both the text and the tag are empty, the description is cleared, but the product
        // strip below is still updated.
        if (TextUtils.isEmpty(bean.feedContent) && TextUtils.isEmpty(bean.tag)) {
            babyDesc.getShowTextView().setText("");
        } else {
            String topSpanText = "";
            String newTextTag = "";
            SpannableStringBuilder s = new SpannableStringBuilder();
            if (bean.isShowTop()){
                // Three spaces act as a placeholder for the top badge. The image span covers
                // offsets 0 to 2 (length minus one), so the third space stays as a gap before the
                // text.
                topSpanText = "   ";
                SpannableString replaceText = new SpannableString(topSpanText);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.wdb_follow_tw_top);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalCenteredImageSpan imageSpan = new VerticalCenteredImageSpan(drawable, 1);
                replaceText.setSpan(imageSpan, 0, topSpanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.append(replaceText);
            }
            if (TextUtils.isEmpty(bean.tag)) {
                // With no tag, feedContent must be non-empty here because the both-empty case was
                // handled above, so trim is called on a non-null string.
                s.append(bean.feedContent.trim());
            } else {
                // The tag text is built from a format resource and placed before the content.
                newTextTag = String.format(mContext.getResources().getString(R.string.wdb_follow_reference_tag_text), bean.tag);
                s.append(newTextTag).append(TextUtils.isEmpty(bean.feedContent) ? "" : bean.feedContent.trim());
            }
            if (!TextUtils.isEmpty(newTextTag)) {
                SearchTagClickableSpan tagSpan = new SearchTagClickableSpan(bean.tag, mContext.getResources().getColor(R.color.wdb_follow_feed_tag_color), new SearchTagClickableSpan.OnUTCallBackListener() {
                    @Override
                    public void onUtCallBack() {
                        NullMap<String, String> pro = FeedUtUtil.getBaseFollowUT(itemData, getPagePosition());
                        pro.put("tagName", bean.tag);
                        WDUT.commitClickEvent("feedcard_topic", pro);
                    }
                });
                // The tag span starts after the badge placeholder. For example, a shown badge (3
                // chars) and a 6-char tag text give a span from 3 to 9, or from 0 to 6 without the
                // badge.
                s.setSpan(tagSpan, topSpanText.length(), newTextTag.length() + topSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The stored isCollsped value restores the expand state. The listener writes each
            // change back to itemData, so a recycled rebind keeps what the user chose.
            babyDesc.setText(s, itemData.isCollsped);
            // LinkMovementMethod lets the tag's clickable span receive taps in the text view.
            babyDesc.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
            babyDesc.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    itemData.isCollsped = isExpanded;
                }
            });
            babyDesc.changeCollapsed(true);
        }

        // Without product info the price strip is hidden and the product image and name views are
        // not touched.
        if (bean.itemInfo == null) {
            itemPriceLayout.setVisibility(View.GONE);

        } else {
            // The strip is shown and opens the product detail page only when the product has an
            // id. Image, name and price below are bound either way.
            if (!TextUtils.isEmpty(bean.itemInfo.itemId)) {
                itemPriceLayout.setVisibility(View.VISIBLE);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCommodityDetailActivity();
                    }
                };
                itemPriceLayout.setOnClickListener(clickListener);

            } else {
                itemPriceLayout.setVisibility(View.GONE);
            }
            // A missing main picture falls back to the placeholder drawable.
            if (!TextUtils.isEmpty(bean.itemInfo.itemMainPic)) {
                itemImg.showImgWithUri(bean.itemInfo.itemMainPic);
            } else {
                itemImg.showImgWithResId(R.drawable.wdb_follow_default_place_holder);
            }
            // Line breaks are removed from the name. An empty name leaves whatever text the view
            // already had.
            if (!TextUtils.isEmpty(bean.itemInfo.itemName)) {
                itemNameTv.setText(bean.itemInfo.itemName.replace("\n", ""));
            }

            // FollowPriceUtil fills the price and original-price views from the formatted prices,
            // switching to the point-price form when checkIsPointPrice is true, with the currency
            // string from resources.
            FollowPriceUtil.setPointPrice(priceTv, originalPrice, bean.itemInfo.getItemPriceFormat(),
                    bean.itemInfo.getItemOriginalPriceFormat(),
                    bean.itemInfo.getPointPriceFormat(), bean.itemInfo.getGoodsPoint(),
                    mContext.getString(R.string.wdb_follow_rmb),bean.itemInfo.checkIsPointPrice());
        }
    }
}
