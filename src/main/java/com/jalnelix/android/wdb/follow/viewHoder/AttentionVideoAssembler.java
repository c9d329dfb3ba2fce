/*
 * Binds a video feed card: the video view, the author header with collect and function buttons, a
 * description with an optional pinned icon and a clickable topic tag, and an optional linked
 * commodity row with prices. prepareContentView caches the views and wires the function button's
 * share and comment actions. Sharing is refused with a toast while the video is being audited or
 * has failed audit. inflateContentData binds the video, then the header, then the description and
 * commodity. onShareCallBack reads text, thumbnail, link and id from the feed cast to
 * VideoContent.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowPriceUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.view.DynamicMessageZanTestB;
import unnamed.VerticalCenteredImageSpan;
import com.jalnelix.android.wdb.follow.view.FollowVideoView;
import com.jalnelix.android.wdb.follow.view.SearchTagClickableSpan;
import com.weidian.share.ShareJump;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 内容类型：视频 Feed
 */
public class AttentionVideoAssembler extends BaseFollowFeedAssembler<FeedVideoBeanVap> {
    //视频布局
    private FollowVideoView followVideoView;
    /**
     * A clickable row that is visible only when the linked item has a non-empty itemId.
     */
    private View itemPriceLayout;
    private TextView priceTv;
    private TextView originalPrice;
    private TextView itemNameTv;
    private WdImageView itemImg;



    public AttentionVideoAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        //商品信息
        itemPriceLayout = contentView.findViewById(R.id.item_price_layout);
        priceTv = (TextView) contentView.findViewById(R.id.item_price);
        originalPrice = (TextView) contentView.findViewById(R.id.origin_price);
        itemNameTv = (TextView) contentView.findViewById(R.id.item_name_price);
        itemImg = (WdImageView) contentView.findViewById(R.id.item_img);
        //视频布局
        followVideoView = (FollowVideoView) contentView.findViewById(R.id.follow_video_content_layout);
        // Set once here, but the listener reads the inherited itemData when clicked, so it acts on
        // whichever feed is bound at that moment.
        functionBtn.setFunctionBtnListener(new DynamicMessageZanTestB.FunctionListener() {
            @Override
            public void onShareClick(View v) {
                // The in-audit check comes before the audit-failed check. Only when neither holds
                // does the share sheet open.
                if (itemData.feed.isInAuditing()){
                    ToastManager.appDefaultToast(mContext, "视频将在24小时内审核完成，暂不支持分享");
                }else if(itemData.feed.isAuditFail()){
                    ToastManager.appDefaultToast(mContext, "该视频未通过审核，暂不支持分享");
                }else{
                    FollowUtil.shareVideo(mContext, AttentionVideoAssembler.this, false, false, false);
                }
            }

            @Override
            public void onCommentClick(View v) {
                goToCommentDetail();
            }

        });
    }


    @Override
    public void inflateContentData(int position, View convertView, ViewGroup parent, final FeedVideoBeanVap itemData) {
        //Video类型
        showContentVideo();
        showUserInfo(itemData);
        setFeedContent(itemData.feed);
    }




    private void showContentVideo() {
        // Passes the bound data and page position to the video view, which does its own binding.
        followVideoView.bindFeed(itemData, getPagePosition());

    }


/** 显示用户信息 */
    private void showUserInfo(final FeedVideoBeanVap itemData) {

        // With no author, clears the avatar and name and returns, so the collect, tweet and
        // location setup below is skipped.
        if (itemData.authorInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
            return;
        }

        // A hidden header for the adapter's current type switches to the compact title row showing
        // the card time.
        if(itemData.isHiddenHeader(mAdapter.getCurrentType())){
            avatarIcon.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
            userHeadView.setVisibility(View.VISIBLE);
            titleTime.setVisibility(View.VISIBLE);
            FeedCommonUtil.setupCardTime(itemData,titleTime);
        }else{
            if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                iconTag.setVisibility(View.VISIBLE);
                iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
            } else {
                iconTag.setVisibility(View.GONE);
            }

            userName.setText(itemData.authorInfo.authorName);
            // Limits the name to half the screen width; for example, 720 pixels gives 360.
            userName.setMaxWidth(Math.round(AppUtil.getScreenWidth(mContext) * 0.5f));

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoShopActivity();

                }
            });
            if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                avatarIcon.load(itemData.authorInfo.authorLogo);
            } else {
                avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
            }
            avatarIcon.setVisibility(View.VISIBLE);
            FeedCommonUtil.setupCardTime(itemData,publishTime);
            headView.setVisibility(View.VISIBLE);
            userHeadView.setVisibility(View.GONE);
            titleTime.setVisibility(View.GONE);
        }

        // Hides the collect button when the header is hidden or the token from
        // AuthorityManager.getFenvolinToken equals the author id.
        if(itemData.isHiddenHeader(mAdapter.getCurrentType()) || TextUtils.equals(AuthorityManager.getFenvolinToken(mContext), itemData.authorInfo.authorId)){
            collectBtn.setVisibility(View.GONE);
        }else{
            if (itemData.isShowCollect) {
                collectMentionIcon.setVisibility(View.VISIBLE);
                // After 5000 ms this clears isShowCollect on the data, so the hint is not shown on
                // later binds, and hides it.
                collectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itemData.isShowCollect = false;
                        collectMentionIcon.setVisibility(View.GONE);
                    }
                },5*1000);
            }

            collectBtn.setVisibility(View.VISIBLE);
            FeedCommonUtil.setupCollectBtn(collectBtn, itemData, new FeedCommonUtil.CommonCallbackListener() {
                @Override
                public void callback() {
                    collectMentionIcon.setVisibility(View.GONE);
                }
            },mAdapter);
        }
        FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData,mAdapter);
        FeedCommonUtil.setupLocation(location, itemData);
    }

    @Override
    public void onShareCallBack(int shareType) {
        // An empty video description falls back to a fixed promotional sentence.
        String desc = ((FeedVideoBeanVap.VideoContent)itemData.feed).feedContent;
        if (TextUtils.isEmpty(desc)) {
            desc = "为你准备了一个精彩视频！快戳！";
        }
        ShareJump shareJump = new ShareJump();
        // Share types 13 and 17 mark the share as a video before it is sent.
        if (13 == shareType || 17 == shareType) {
            shareJump.setVideo(true);
        }
        // A missing author gives an empty share title rather than failing.
        String authorName = itemData.authorInfo == null ? "" : itemData.authorInfo.authorName;
        shareJump.share(AppUtil.getAppContext(), authorName,
                FollowUtil.shareDesc(desc, authorName, shareType, 1),
                ((FeedVideoBeanVap.VideoContent)itemData.feed).thumbnail, ((FeedVideoBeanVap.VideoContent)itemData.feed).shareH5Url,
                shareType, "dynamic", "", String.valueOf(((FeedVideoBeanVap.VideoContent)itemData.feed).feedId));
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));

    }


    /**
     * Hides the description only when both the text and the tag are empty. Otherwise it builds one
     * spannable made of an optional pinned icon, the tag text and the trimmed content.
     */
    private void setFeedContent(final FeedVideoBeanVap.VideoContent bean) {
        if(TextUtils.isEmpty(bean.feedContent) && TextUtils.isEmpty(bean.tag)){
            babyDesc.getShowTextView().setText(null);
            babyDesc.setVisibility(View.GONE);
        }else{
            babyDesc.setVisibility(View.VISIBLE);
            String newTextTag = "";
            String text = "";
            SpannableStringBuilder s = new SpannableStringBuilder();
            String topSpanText = "";
            if (bean.isShowTop()) {
                // Three spaces act as a placeholder. The image span covers [0, 2), so the third
                // space stays as a gap before the text.
                topSpanText = "   ";
                SpannableString replaceText = new SpannableString(topSpanText);
                Drawable drawable =  mContext.getResources().getDrawable(R.drawable.wdb_follow_tw_top);
                // Bounds are set to the intrinsic size so the image span has a size to measure.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalCenteredImageSpan imageSpan = new VerticalCenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                replaceText.setSpan(imageSpan, 0, topSpanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.append(replaceText);
            }

            if (TextUtils.isEmpty(bean.tag)) {
                // This branch needs no null check: with the tag empty, the first test guarantees
                // the content is non-empty.
                text = bean.feedContent.trim();
                s.append(text);
            } else {
                // The tag is formatted through a string resource, and the trimmed content, or
                // nothing, follows it.
                newTextTag = String.format(mContext.getResources().getString(R.string.wdb_follow_reference_tag_text), bean.tag);
                s.append(newTextTag).append(TextUtils.isEmpty(bean.feedContent)?"":bean.feedContent.trim());
            }
            if (!TextUtils.isEmpty(newTextTag)) {
                SearchTagClickableSpan tagSpan = new SearchTagClickableSpan(bean.tag, mContext.getResources().getColor(R
                        .color.wdb_follow_feed_tag_color), new SearchTagClickableSpan.OnUTCallBackListener() {
                    @Override
                    public void onUtCallBack() {
                        NullMap<String, String> pro = FeedUtUtil.getBaseFollowUT(itemData, getPagePosition());
                        pro.put("tagName", bean.tag);
                        WDUT.commitClickEvent("feedcard_topic", pro);
                    }
                });
                // The tag span starts after the placeholder. For a pinned feed with tag text of
                // length 5, it covers [3, 8); unpinned, it covers [0, 5).
                s.setSpan(tagSpan, topSpanText.length(), newTextTag.length() + topSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Restores the stored expand state. The listener below writes any change back into
            // isCollsped.
            babyDesc.setText(s, itemData.isCollsped);
            // LinkMovementMethod is what lets the tag's clickable span receive taps.
            babyDesc.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
            babyDesc.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                public void onExpandStateChanged(boolean isExpanded) {
                    itemData.isCollsped = isExpanded;
                }
            });
            babyDesc.changeCollapsed(true);
        }

        //商品信息
        if(bean.itemInfo == null){
            // With no linked item, the commodity row is hidden and none of its views are filled.
            itemPriceLayout.setVisibility(View.GONE);
        }else{
            // An empty itemId hides the row, yet the image, name and price below are still filled.
            if(!TextUtils.isEmpty(bean.itemInfo.itemId)){
                itemPriceLayout.setVisibility(View.VISIBLE);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToCommodityDetailActivity();
                    }
                };
                itemPriceLayout.setOnClickListener(clickListener);
            }else{
                itemPriceLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bean.itemInfo.itemMainPic)){
                itemImg.showImgWithUri(bean.itemInfo.itemMainPic);
            }else{
                // A missing main picture shows the placeholder drawable.
                itemImg.showImgWithResId(R.drawable.wdb_follow_default_place_holder);
            }

            if(!TextUtils.isEmpty(bean.itemInfo.itemName)){
                // Newlines are removed from the name. An empty name leaves the text view
                // unchanged.
                itemNameTv.setText(bean.itemInfo.itemName.replace("\n",""));
            }

            // Passes the formatted sale, original and point prices, the goods points, the currency
            // symbol and the point-price flag to the shared helper.
            FollowPriceUtil.setPointPrice(priceTv, originalPrice, bean.itemInfo.getItemPriceFormat(),bean.itemInfo.getItemOriginalPriceFormat(),
                    bean.itemInfo.getPointPriceFormat(), bean.itemInfo.getGoodsPoint(),
                    mContext.getString(R.string.wdb_follow_rmb), bean.itemInfo.checkIsPointPrice());
        }



    }


}
