/*
 * Binds a "back user" feed card, showing an author header, a content view and a text block that
 * can be collapsed. prepareContentView wires a click on the whole content view that logs an event
 * and opens skipURL. inflateContentData passes the bean to that view, then fills the header and
 * builds the text. The text is a SpannableStringBuilder that can start with an image span for top
 * posts, followed by a clickable tag and then the trimmed content. The expand state is written
 * back onto the bean so that a later bind restores it. onShareCallBack uses the author name as the
 * title and falls back to backuserExper for the description and image.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import unnamed.VerticalCenteredImageSpan;
import com.jalnelix.android.wdb.follow.view.FollowBackUserContentView;
import com.jalnelix.android.wdb.follow.view.SearchTagClickableSpan;
import com.weidian.share.ShareJump;

public class AttentionBackUserAssembler extends BaseFollowFeedAssembler<BackUserFeedFlowBean>{
    private FollowBackUserContentView backUserContentView;

    public AttentionBackUserAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        // The listener reads the inherited itemData at click time, so it follows whatever item was
        // bound last.
        backUserContentView = (FollowBackUserContentView) contentView.findViewById(R.id.buyer_layout);

        backUserContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty skipURL makes the click do nothing, with no event logged; otherwise
                // contentId is taken from feed.backuserExper.id before navigating.
                if(!TextUtils.isEmpty(itemData.skipURL)) {
                    NullMap<String, String> param = FeedUtUtil.getBaseFollowUT(itemData, getPagePosition());
                    param.put("contentId", "" + itemData.feed.backuserExper.id);
                    WDUT.commitClickEvent("feedcard_content", param);
                    Nav.from(mContext).toUri(itemData.skipURL);
                }
            }
        });
    }

    @Override
    public void inflateContentData(int position, View convertView, ViewGroup parent, BackUserFeedFlowBean itemData) {
        BackUserFeedFlowBean.BackUserFeed bean = itemData.feed;
        backUserContentView.bindData(itemData, getPagePosition());
        showUserInfo();
        setFeedContent(bean);
    }

    private void showUserInfo() {
        // Without an author only the avatar and name are cleared; collect, like, location and the
        // header layout keep their previous state.
        if (itemData.authorInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
        } else {
            if(itemData.isHiddenHeader(mAdapter.getCurrentType())){
                avatarIcon.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                userHeadView.setVisibility(View.VISIBLE);
                titleTime.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCardTime(itemData, titleTime);
            }else {
                if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                    iconTag.setVisibility(View.VISIBLE);
                    iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
                } else {
                    iconTag.setVisibility(View.GONE);
                }
                userName.setText(itemData.authorInfo.authorName);
                userName.setMaxWidth(Math.round(0.5f * AppUtil.getScreenWidth(mContext)));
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
                FeedCommonUtil.setupCardTime(itemData, publishTime);
                headView.setVisibility(View.VISIBLE);
                userHeadView.setVisibility(View.GONE);
                titleTime.setVisibility(View.GONE);
            }
            // The collect button is shown only with a visible header and a token that differs from
            // the author id, and no callback is passed for it.
            if(!itemData.isHiddenHeader(mAdapter.getCurrentType())
                    && !TextUtils.equals(AuthorityManager.getFenvolinToken(mContext),itemData.authorInfo.authorId)) {
                collectBtn.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCollectBtn(collectBtn, itemData,null,mAdapter);
            }else {
                collectBtn.setVisibility(View.GONE);
            }
            // Like and location are set for every non-null author, in either header layout.
            FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData, mAdapter);
            FeedCommonUtil.setupLocation(location, itemData);
        }
    }

    @Override
    public void onShareCallBack(int shareType) {
        String desc = itemData.feed.feedContent;
        // The description falls back to backuserExper's default content only when feedContent is
        // empty and backuserExper exists; otherwise it stays empty.
        if (TextUtils.isEmpty(desc) && itemData.feed.backuserExper != null) {
            desc = itemData.feed.backuserExper.getDefaultShareContent();
        }
        // The author name serves as both share title and shareDesc argument, and is "" when there
        // is no author.
        String authorName = itemData.authorInfo == null ? "" : itemData.authorInfo.authorName;
        ShareJump.share(AppUtil.getAppContext(),
                authorName,
                FollowUtil.shareDesc(desc,authorName, shareType,1),
                itemData.feed.backuserExper == null ? "https://img.cdn.example/default_share_144_144.png"
                        : itemData.feed.backuserExper.getShareImg(),
                itemData.feed.shareH5Url,
                shareType,
                "dynamic",
                "",
                String.valueOf(itemData.feed.feedId));
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
    }

    private void setFeedContent(BackUserFeedFlowBean.BackUserFeed bean){
        // With neither content nor tag, the block is emptied and hidden, so a recycled row does
        // not show stale text.
        if (TextUtils.isEmpty(bean.feedContent) && TextUtils.isEmpty(bean.tag)) {
            babyDesc.getShowTextView().setText("");
            babyDesc.setVisibility(View.GONE);
        } else {
            String newTextTag = "";
            String topSpanText = "";
            SpannableStringBuilder s = new SpannableStringBuilder();

            // A top post gets three spaces whose span runs from 0 to length - 1, so the drawable
            // covers the first two characters and the third stays a plain space before the text.
            if(bean.isShowTop()){
                topSpanText = "   ";
                SpannableString replaceText = new SpannableString(topSpanText);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.wdb_follow_tw_top);
                // The bounds are set to the drawable's intrinsic size before the span is created
                // from it.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                VerticalCenteredImageSpan imageSpan = new VerticalCenteredImageSpan(drawable, 1);

                replaceText.setSpan(imageSpan, 0, topSpanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.append(replaceText);
            }

            // Content cannot be empty in this branch, since the both-empty case returned earlier;
            // when a tag exists, content may be empty and is replaced by "".
            if(TextUtils.isEmpty(bean.tag)){
                s.append(bean.feedContent.trim());
            }else {
                newTextTag = String.format(mContext.getResources().getString(R.string.wdb_follow_reference_tag_text), bean.tag);
                s.append(newTextTag).append(TextUtils.isEmpty(bean.feedContent) ? "" : bean.feedContent.trim());
            }

            // The tag span starts after any top spacer. For example, with the spacer (3 chars) and
            // a formatted tag of 6 chars it covers 3 to 9; without the spacer it covers 0 to 6.
            if (!TextUtils.isEmpty(newTextTag)) {
                SearchTagClickableSpan tagSpan = new SearchTagClickableSpan(
                        bean.tag,
                        mContext.getResources().getColor(R.color.wdb_follow_feed_tag_color),
                        new SearchTagClickableSpan.OnUTCallBackListener() {
                            @Override
                            public void onUtCallBack() {
                                // Tapping the tag logs feedcard_topic with tagName added to the
                                // base fields.
                                NullMap<String, String> pro = FeedUtUtil.getBaseFollowUT(itemData, getPagePosition());
                                pro.put("tagName", bean.tag);
                                WDUT.commitClickEvent("feedcard_topic", pro);
                            }
                        });
                s.setSpan(tagSpan, topSpanText.length(), newTextTag.length() + topSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            babyDesc.setText(s, itemData.isCollsped);
            // LinkMovementMethod is what delivers taps to the ClickableSpan on the tag; without it
            // the tag cannot be clicked.
            babyDesc.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
            babyDesc.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
                public void onExpandStateChanged(boolean isExpanded) {
                    // Saves the expand state on the bean, so the next bind passes it back to
                    // setText through isCollsped.
                    itemData.isCollsped = isExpanded;
                }
            });

            babyDesc.changeCollapsed(true);
            babyDesc.setVisibility(View.VISIBLE);
        }
    }
}
