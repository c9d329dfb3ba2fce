/*
 * Binds a seller-note feed card: a note image or plain background, a title and summary, a tap that
 * opens the note page, the author header, and the tweet and collect buttons. prepareContentView
 * caches the views once, and inflateContentData styles and fills them on each bind. Binding does
 * nothing unless itemData is non-null and its feed is a VapSellerNoteFeedBean. onShareCallBack
 * casts the feed to that same type to build the share payload. The tap listener captures the
 * itemData and bean passed to that bind.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.SellerNoteFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapSellerNoteFeedBean;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.weidian.share.ShareJump;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class AttentionFeedSellerNoteAssembler extends BaseFollowFeedAssembler<SellerNoteFeedFlowBeanVap> {

    private WdImageView noteImage;
    private TextView title;
    private ViewGroup noteArea;
    private TextView content;
    private LinearLayout mainContent;

    public AttentionFeedSellerNoteAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        noteImage = (WdImageView) contentView.findViewById(R.id.item_note_image);
        title = (TextView) contentView.findViewById(R.id.item_note_title);
        noteArea = (ViewGroup) contentView.findViewById(R.id.note_area);
        content = (TextView) contentView.findViewById(R.id.item_note_summary);
        mainContent = (LinearLayout) contentView.findViewById(R.id.maincontent);
    }

    @Override
    public void inflateContentData(int position, View convertView, ViewGroup parentView, final SellerNoteFeedFlowBeanVap itemData) {
        // If this check fails, no view is touched, so the row keeps whatever the previous bind
        // left.
        if (itemData != null && itemData.feed instanceof VapSellerNoteFeedBean) {
            final VapSellerNoteFeedBean bean = (VapSellerNoteFeedBean) itemData.feed;
            // With an image, the title and summary are drawn white over a gradient cover. Without
            // one, the image is hidden, the area gets a light solid color and the text turns gray.
            if (bean.noteImg != null && bean.noteImg.length() > 0) {
                if (noteImage.getVisibility() == View.GONE) {
                    noteImage.setVisibility(View.VISIBLE);
                }
                noteImage.load(bean.noteImg);
                noteArea.setBackgroundResource(R.drawable.wdb_follow_activity_gradient_cover);
                title.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_white));
                content.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_white));
            } else {
                noteImage.setVisibility(View.GONE);
                // A color that fails to parse is printed instead of thrown, so the rest of the
                // bind still runs.
                try {
                    noteArea.setBackgroundColor(Color.parseColor("#F8FAFC"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                title.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray00));
                content.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray30));
            }
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs using itemData.getUTPosition(), whereas the share event below uses
                    // getPagePosition().
                    NullMap<String, String> properties = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                    properties.put("url", bean.noteUrl);
                    WDUT.commitClickEvent("feedcard_content", properties);
                    HybridClient.toStaticH5(mContext, bean.noteUrl);
                }
            });
            // 设置标题界面
            if (itemData.isHiddenHeader(mAdapter.getCurrentType())) {
                // When the header is not hidden and authorInfo is null, neither branch runs and
                // the header views keep their previous state.
                avatarIcon.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                userHeadView.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCardTime(itemData,titleTime);
            } else if (itemData.authorInfo != null) {
                if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                    iconTag.setVisibility(View.VISIBLE);
                    iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
                } else {
                    iconTag.setVisibility(View.GONE);
                }
                userName.setVisibility(View.VISIBLE);
                avatarIcon.setVisibility(View.VISIBLE);
                userName.setText(itemData.authorInfo.authorName);
                userName.setMaxWidth(Math.round(AppUtil.getScreenWidth(mContext) * 0.5f));
                if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                    avatarIcon.load(itemData.authorInfo.authorLogo);
                } else {
                    avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                }
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoShopActivity();
                    }
                });
                FeedCommonUtil.setupCardTime(itemData,publishTime);
                headView.setVisibility(View.VISIBLE);
                userHeadView.setVisibility(View.GONE);
                titleTime.setVisibility(View.GONE);
            }

            title.setText(bean.noteTitle);
            content.setText(bean.feedContent);

            // Made visible on every bind because the no-author branch below hides it, and a
            // recycled row must get it back.
            functionBtn.setVisibility(View.VISIBLE);
            FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData, mAdapter);
            FeedCommonUtil.setupLocation(location, itemData);

            if (itemData.authorInfo != null) {
                // The collect button is hidden for a hidden header or when the AuthorityManager
                // token equals the author's id.
                if (itemData.isHiddenHeader(mAdapter.getCurrentType()) || TextUtils.equals(AuthorityManager.getFenvolinToken(mContext), itemData.authorInfo.authorId)) {
                    collectBtn.setVisibility(View.GONE);
                } else {
                    // The mention icon shows for 5000 ms. The Runnable, posted to the binding
                    // thread's Looper, then clears isShowCollect and hides the icon, so a later
                    // bind won't show it again.
                    if (itemData.isShowCollect) {
                        collectMentionIcon.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemData.isShowCollect = false;
                                collectMentionIcon.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                    collectBtn.setVisibility(View.VISIBLE);
                    FeedCommonUtil.setupCollectBtn(collectBtn, itemData, null, mAdapter);
                }
            } else {
                // With no author, the avatar, name and their click handlers are cleared and the
                // tweet button is hidden.
                avatarIcon.setOnClickListener(null);
                avatarIcon.setImageDrawable(null);
                userName.setText("");
                userName.setOnClickListener(null);
                functionBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShareCallBack(int shareType) {
        // The fallback icon URL is written onto the bean itself, so the share call below reads it
        // from noteImg.
        if (TextUtils.isEmpty(((VapSellerNoteFeedBean) itemData.feed).noteImg)) {
            ((VapSellerNoteFeedBean) itemData.feed).noteImg = "https://cdn.example/default_share_icon.png";
        }
        String desc = ((VapSellerNoteFeedBean) itemData.feed).feedContent;
        if (TextUtils.isEmpty(desc)) {
            // An empty summary falls back to a default share text from string resources.
            desc = mContext.getString(R.string.wdb_follow_share_default_desc);
        }
        ShareJump.share(AppUtil.getAppContext(), itemData.authorInfo.authorName, FollowUtil.shareDesc(desc,
                itemData.authorInfo.authorName, shareType, 1), ((VapSellerNoteFeedBean) itemData.feed).noteImg,
                ((VapSellerNoteFeedBean) itemData.feed).shareH5Url, shareType, "dynamic", "", String.valueOf(((VapSellerNoteFeedBean) itemData.feed).feedId));
        // Logged after the share call, using the page position.
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
    }
}
