/*
 * Opens the share dialog for a feed entry and, once the user picks a channel, sends that entry out
 * through ShareJump. A JSON entry is first parsed into a feed bean. share then picks the dialog,
 * refusing videos that are under review or failed review, and the dialog listener calls
 * onShareCallBack with the chosen channel code. onShareCallBack branches on the bean's concrete
 * type and builds title, description, image and link from that type's fields, with fallbacks for
 * empty text; on channel 6 it copies the link instead of sharing.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.SellerNoteFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.SupportCollectFeedBean;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.model.VapSellerNoteFeedBean;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.view.ShareDialog;

import org.json.JSONObject;

import unnamed.CommonUtils;

public class FollowShareHelper {
    /**
     * Null input is ignored. The JSON is reparsed from its text form into a feed bean, and any
     * exception during parsing or opening the dialog is printed and swallowed, so the user sees
     * nothing.
     */
    public static void share(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            BaseFeedBean baseFeedBean = BaseFeedListData.parseBaseFeedBean(jsonObject.toString());
            share(context, baseFeedBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean fails every instanceof check and still opens the generic dialog; onShareCallBack
     * then returns without sharing. Both dialogs route the picked channel back to onShareCallBack
     * with the same bean.
     */
    public static void share(final Context context, final BaseFeedBean bean) {
        if (bean instanceof FeedVideoBeanVap) {
            FeedVideoBeanVap feedVideoBean = (FeedVideoBeanVap) bean;
            // These audit checks run before any dialog opens, so a video under review or rejected
            // only gets a toast.
            if (feedVideoBean.feed.isInAuditing()) {
                ToastManager.appDefaultToast(context, "视频将在24小时内审核完成，暂不支持分享");
                return;
            } else if (feedVideoBean.feed.isAuditFail()) {
                ToastManager.appDefaultToast(context, "该视频未通过审核，暂不支持分享");
                return;
            }

            CommonUtils.showFeedShareDialog(context, new ShareDialog.OnShareListener() {
                @Override
                public void onShare(int shareType) {
                    onShareCallBack(context, bean, shareType);
                }
            }, true, false, false);
        } else {
            CommonUtils.showShareDialog(context, new ShareDialog.OnShareListener() {
                @Override
                public void onShare(int shareType) {
                    onShareCallBack(context, bean, shareType);
                }
            }, true, false, false);
        }
    }

    /**
     * Dispatches on the bean's concrete type; a bean of any type not listed below does nothing.
     * Every branch handles channel 6 first and returns before building share content.
     */
    private static void onShareCallBack(Context context, BaseFeedBean bean, int shareType) {
        if (bean == null) {
            return;
        }
        // Empty string unless the bean is a SupportCollectFeedBean with authorInfo set; it serves
        // as the share title in every branch except the discount one.
        String authorName = bean instanceof SupportCollectFeedBean && ((SupportCollectFeedBean) bean).authorInfo != null
                ? ((SupportCollectFeedBean) bean).authorInfo.authorName : "";

        if (bean instanceof ReferenceFeedFlowBeanVap) {
            ReferenceFeedFlowBeanVap referenceBean = (ReferenceFeedFlowBeanVap) bean;
            // Channel 6 means copy link: shareH5Url goes to the clipboard and a toast confirms it,
            // with no ShareJump call.
            if (shareType == 6) {
                AppUtil.copyToClipboard(referenceBean.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }
            String feedContent = referenceBean.feed.feedContent;
            // Empty or null text falls back to the default description string resource.
            if (TextUtils.isEmpty(feedContent)) {
                feedContent = context.getString(R.string.wdb_follow_share_default_desc);
            }
            // The description is built by FollowUtil.shareDesc from text, author and channel. The
            // image is the first feed image when the list is non-empty, else null, and the feed id
            // is passed as text.
            ShareJump.share(AppUtil.getAppContext(), authorName, FollowUtil.shareDesc(feedContent, authorName, shareType, 1), referenceBean.feed.feedImg != null && referenceBean.feed.feedImg.size() > 0 ? referenceBean.feed.feedImg.get(0).url : null, referenceBean.feed.shareH5Url, shareType, "dynamic", "", String.valueOf(referenceBean.feed.feedId));
        } else if (bean instanceof DiscountAndUpdateFeedFlowBeanVap) {
            DiscountAndUpdateFeedFlowBeanVap discountAndUpdateFeedFlowBeanVap = (DiscountAndUpdateFeedFlowBeanVap) bean;
            if (shareType == 6) {
                AppUtil.copyToClipboard(discountAndUpdateFeedFlowBeanVap.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }

            // Text and title come from the bean's own share getters rather than from feedContent.
            // Only the text gets the default fallback; the title is passed on as returned.
            String twoStepContent = discountAndUpdateFeedFlowBeanVap.getShareContent();
            String wXContent = discountAndUpdateFeedFlowBeanVap.getShareTitle();
            if (TextUtils.isEmpty(twoStepContent)) {
                twoStepContent = context.getString(R.string.wdb_follow_share_default_desc);
            }

            String title = wXContent;
            String content = twoStepContent;

            // Channel 4 swaps the two. For example, with title "A" and text "B", channel 4 shares
            // title "B" with description built from "A", while every other channel uses "A" and
            // "B".
            if (shareType == 4) {
                title = twoStepContent;
                content = wXContent;
            }
            // The image is the first item's image URL when items is non-empty, else null, and the
            // feed id comes from getFeedId as is.
            ShareJump.share(AppUtil.getAppContext(), title, FollowUtil.shareDesc(content, title, shareType, 1), discountAndUpdateFeedFlowBeanVap.feed.items != null && discountAndUpdateFeedFlowBeanVap.feed.items.size() > 0 ? discountAndUpdateFeedFlowBeanVap.feed.items.get(0).getImgUrl() : null, discountAndUpdateFeedFlowBeanVap.feed.shareH5Url, shareType, "dynamic", "", discountAndUpdateFeedFlowBeanVap.feed.getFeedId());
        } else if (bean instanceof SellerNoteFeedFlowBeanVap) {
            SellerNoteFeedFlowBeanVap sellerNoteFeedFlowBeanVap = (SellerNoteFeedFlowBeanVap) bean;
            if (shareType == 6) {
                AppUtil.copyToClipboard(sellerNoteFeedFlowBeanVap.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }

            // A missing note image is replaced by a fixed default image address and written back
            // into the bean, so later reads of noteImg also see the default.
            String defaultNoteImg = "https://si.geilicdn.com/hz_img_2a6000000164b7209d0f0a02853e_144_144_unadjust.png";
            if (TextUtils.isEmpty(sellerNoteFeedFlowBeanVap.feed.noteImg)) {
                sellerNoteFeedFlowBeanVap.feed.noteImg = defaultNoteImg;
            }
            String feedContent = sellerNoteFeedFlowBeanVap.feed.feedContent;
            if (TextUtils.isEmpty(feedContent)) {
                feedContent = context.getString(R.string.wdb_follow_share_default_desc);
            }
            ShareJump.share(AppUtil.getAppContext(), authorName, FollowUtil.shareDesc(feedContent, authorName, shareType, 1), sellerNoteFeedFlowBeanVap.feed.noteImg, sellerNoteFeedFlowBeanVap.feed.shareH5Url, shareType, "dynamic", "", String.valueOf(sellerNoteFeedFlowBeanVap.feed.feedId));
        }
        else if (bean instanceof BuyerHeartFeedFlowBean) {
            BuyerHeartFeedFlowBean buyerHeartFeedFlowBean = (BuyerHeartFeedFlowBean) bean;
            if (shareType == 6) {
                AppUtil.copyToClipboard(buyerHeartFeedFlowBean.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }

            String defaultNoteImg = "https://si.geilicdn.com/hz_img_2a6000000164b7209d0f0a02853e_144_144_unadjust.png";
            String feedContent = buyerHeartFeedFlowBean.feed.feedContent;
            if (TextUtils.isEmpty(feedContent)) {
                // Empty text falls back to the buyer experience's default share content when that
                // object exists, else to the string resource.
                feedContent = buyerHeartFeedFlowBean.feed.buyerExper != null ? buyerHeartFeedFlowBean.feed.buyerExper.getDefaultShareContent() : context.getString(R.string.wdb_follow_share_default_desc);
            }
            // The image comes from the buyer experience when it exists; the fixed default is used
            // only when it is absent.
            ShareJump.share(AppUtil.getAppContext(), authorName, FollowUtil.shareDesc(feedContent, authorName, shareType, 1), buyerHeartFeedFlowBean.feed.buyerExper != null ? buyerHeartFeedFlowBean.feed.buyerExper.getShareImg() : defaultNoteImg, buyerHeartFeedFlowBean.feed.shareH5Url, shareType, "dynamic", "", String.valueOf(buyerHeartFeedFlowBean.feed.feedId));
        }
        else if (bean instanceof BackUserFeedFlowBean) {
            BackUserFeedFlowBean backUserFeedFlowBean = (BackUserFeedFlowBean) bean;
            if (shareType == 6) {
                AppUtil.copyToClipboard(backUserFeedFlowBean.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }

            String defaultNoteImg = "https://si.geilicdn.com/hz_img_2a6000000164b7209d0f0a02853e_144_144_unadjust.png";
            String feedContent = backUserFeedFlowBean.feed.feedContent;
            if (TextUtils.isEmpty(feedContent)) {
                // Same fallbacks as the buyer heart branch, drawn from backuserExper instead.
                feedContent = backUserFeedFlowBean.feed.backuserExper != null ? backUserFeedFlowBean.feed.backuserExper.getDefaultShareContent() : context.getString(R.string.wdb_follow_share_default_desc);
            }
            // The image follows the same rule: taken from backuserExper when it exists, else the
            // fixed default.
            ShareJump.share(AppUtil.getAppContext(), authorName, FollowUtil.shareDesc(feedContent, authorName, shareType, 1), backUserFeedFlowBean.feed.backuserExper != null ? backUserFeedFlowBean.feed.backuserExper.getShareImg() : defaultNoteImg, backUserFeedFlowBean.feed.shareH5Url, shareType, "dynamic", "", String.valueOf(backUserFeedFlowBean.feed.feedId));
        }
        else if (bean instanceof FeedVideoBeanVap) {
            // Video beans reach this point only through share(), which has already stopped those
            // under review or rejected.
            FeedVideoBeanVap feedVideoBeanVap = (FeedVideoBeanVap) bean;
            if (shareType == 6) {
                AppUtil.copyToClipboard(feedVideoBeanVap.feed.shareH5Url);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "成功复制链接");
                return;
            }

            String feedContent = feedVideoBeanVap.feed.feedContent;
            if (TextUtils.isEmpty(feedContent)) {
                // Empty text uses a fixed video invitation line instead of the string resource.
                feedContent = "为你准备了一个精彩视频！快戳！";
            }
            ShareJump shareJump = new ShareJump();
            if (13 == shareType || 17 == shareType) {
                shareJump.setVideo(true);
            }

            // The shared image is the video thumbnail, and the link is shareH5Url as in the other
            // branches.
            ShareJump.share(AppUtil.getAppContext(), authorName, FollowUtil.shareDesc(feedContent, authorName, shareType, 1), feedVideoBeanVap.feed.thumbnail, feedVideoBeanVap.feed.shareH5Url, shareType, "dynamic", "", String.valueOf(feedVideoBeanVap.feed.feedId));
        }
    }


}
