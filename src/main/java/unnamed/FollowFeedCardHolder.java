/*
 * Binds a follow-feed card for two feed kinds, chosen by frontType: back-user feeds and
 * buyer-heart feeds. initViews looks up views once and builds listeners that read the current
 * itemData, so they act on whichever item was bound last. bind fills the author header, then the
 * content for the matching kind, storing skipUrl for the content click. Follow changes from the
 * collect button update the bean, commit a tracking event and post a user_collect message. A
 * pre-draw listener measures the title to decide how many lines the summary may use.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FollowFeedCardHolder extends BaseItemViewHolder<BaseFollowCardFeedBean> {
    protected CardActionListener actionListener;

    protected WdImageView avatarImage;
    protected TextView userNameText;
    protected TextView publishTimeText;
    protected TextView shopRelationText;
    protected FollowMessageCollectBtn collectButton;
    protected FollowMessageCollectBtn.CollectStateListener collectListener;
    private View userInfoView;

    private View contentLayout;
    private View imageLayout;
    protected WdImageView contentImage;
    protected TextView contentText; //摘要文字
    protected TextView titleText; //标题
    protected TextView recContentText; //推荐的商品
    protected TextView moreNumText; //显示多图标记+n
    /**
     * Set by the content binders and cleared to empty when a feed lacks its experience data. Only
     * the back-user click path reads it, and an empty value makes that click do nothing.
     */
    private String skipUrl;
    /**
     * Created once and attached to the title's tree observer each time a titled buyer-heart card
     * binds. It removes itself on its first call.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    protected TextView deleteButton;

    public FollowFeedCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View converView) {
        avatarImage = (WdImageView) converView.findViewById(R.id.avatar_icon);
        userNameText = converView.findViewById(R.id.user_name);
        collectButton = converView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        publishTimeText = converView.findViewById(R.id.publish_time);
        shopRelationText = converView.findViewById(R.id.shop_relation_desc);
        contentImage = converView.findViewById(R.id.content_img);
        contentText = converView.findViewById(R.id.tv_content);
        titleText = converView.findViewById(R.id.tv_title);
        recContentText = converView.findViewById(R.id.tv_rec_content);
        moreNumText = converView.findViewById(R.id.more_num_tv);
        userInfoView = converView.findViewById(R.id.user_info);
        contentLayout = converView.findViewById(R.id.content_layout);
        imageLayout = converView.findViewById(R.id.img_layout);
        deleteButton = converView.findViewById(R.id.wdb_delete_message);
        // The new follow state is written into itemData before reporting, keeping the bean's
        // follow flag in step with the button. followType is the string "0" when following and "1"
        // when unfollowing, because a char concatenated with an empty string gives a one-character
        // string.
        collectListener = new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onCollectChanged(boolean isCollect) {
                itemData.currentUserInfo.followUser = isCollect;
                NullMap<String, String> map = UtParamsBuilder2.buildUtParams((BaseFeedBean) itemData);
                map.put("followType", isCollect ? '0' + "" : '1' + "");
                WDUT.commitClickEvent("buyerfeed_follow", map);
                WDMessager.getInstance().post("user_collect",
                        FeedCardUtil.createUserCollectEvent(itemData.authorInfo.authorId, isCollect));
            }

            // No action is taken here. bindCollectButton hides both the shield and special
            // options.
            @Override
            public void onShieldChanged(boolean isShield) {

            }

            @Override
            public void onSpecialChanged(boolean isSpecial) {

            }
        };

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners outlive any single binding, so the click returns early if no item has
                // been bound yet.
                if (itemData == null) {
                    return;
                }

                // Back-user cards open skipUrl through Nav. Buyer-heart cards instead build a
                // buyer_tips_feed route and ignore skipUrl. Any other frontType does nothing.
                if (itemData.frontType == BaseFeedBean.FOLLOW_SYNC_BACK_USER) {
                    if (TextUtils.isEmpty(skipUrl)) {
                        return;
                    }
                    NullMap<String, String> map = UtParamsBuilder2.buildUtParams((BaseFeedBean) itemData);
                    map.put("contentId", getFeedId());
                    WDUT.commitClickEvent("feedcard_content", map);
                    Nav.from(context).toUri(skipUrl);
                } else if (itemData.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
                    NullMap<String, String> map = UtParamsBuilder2.buildUtParams((BaseFeedBean) itemData);
                    map.put("contentId", getFeedId());
                    WDUT.commitClickEvent("feedcard_content", map);
                    // The click event has already been committed when these null checks run, so a
                    // card missing its experience or item info is still counted but routes
                    // nowhere.
                    NullMap routeParams = new NullMap(5);
                    BuyerHeartFeedFlowBean feedBean = (BuyerHeartFeedFlowBean) itemData;
                    if (CommonUtils.isNull(feedBean.getFeed()) || CommonUtils.isNull(feedBean.getFeed().buyerExper)
                            || CommonUtils.isNull(feedBean.getFeed().itemInfo)) {
                        return;
                    }
                    // The experience id becomes a string by concatenation. adsk and spoor are
                    // copied from the bean into the route.
                    routeParams.put("id", feedBean.getFeed().buyerExper.id + "");
                    routeParams.put("itemId", feedBean.getFeed().itemInfo.itemId);
                    routeParams.put("type", "1");
                    routeParams.put("adsk", feedBean.adsk);
                    routeParams.put("spoor", itemData.spoor);
                    RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", routeParams));
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedCardUtil.showDeleteDialog(itemData, actionListener, context);
            }
        });

        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself before measuring, so it runs once per attachment.
                // Text width divided by view width tells whether the title wraps. For example,
                // 600px of text in a 400px view gives 1.5, which limits the summary to one line;
                // 300px gives 0.75 and allows two. Returning false cancels this draw pass so the
                // next one uses the new line count.
                String s = titleText.getText().toString();
                titleText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                int measureW = titleText.getMeasuredWidth();
                float tpw = titleText.getPaint().measureText(s);
                float ww = tpw / measureW;
                if (ww > 1) { //标题超过一行时摘要只显示1行
                    contentText.setLines(1);
                    contentText.setMaxLines(1);
                } else { //标题一行时摘要显示2行
                    contentText.setLines(2);
                    contentText.setMaxLines(2);

                }
                Log.i("tester6", "measureW:" + titleText.getMeasuredWidth() + "__mw2:" + contentText.getMeasuredWidth() + "__tpw:" + tpw);
                return false;
            }
        };


    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, BaseFollowCardFeedBean item, CardActionListener actionListener) {
        super.bind(position, convertView, parent, item, actionListener);
        // The author header is bound for every kind. Content is bound only for the two known
        // frontTypes, so any other kind keeps the content views from the previous binding.
        bindAuthorInfo();
        if (item.frontType == BaseFeedBean.FOLLOW_SYNC_BACK_USER) {
            bindBackUserFeed();
        } else if (item.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            bindBuyerHeartFeed();
        }
    }

    private void bindAuthorInfo() {
        // With no author, the header is blanked and its click listeners are removed. The method
        // then returns before shop relation, publish time and the collect button are bound.
        if (itemData.authorInfo == null) {
            avatarImage.setOnClickListener(null);
            userInfoView.setOnClickListener(null);
            avatarImage.setImageDrawable(null);
            userNameText.setText("");
            collectButton.setVisibility(View.GONE);
            return;
        } else {
            userNameText.setText(itemData.authorInfo.authorName);
            // The name is capped at half the screen width, rounded; for example, 540px on a
            // 1080px-wide screen.
            userNameText.setMaxWidth(Math.round(AppUtil.getScreenWidth(context) * 0.5f));
            userInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAuthorClick();
                }
            });


        }
        //avatar
        if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
            avatarImage.load(itemData.authorInfo.authorLogo);
        } else {
            avatarImage.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
        }

        FeedCardUtil.bindShopRelation(shopRelationText, itemData);
        FeedCardUtil.bindShowTime(itemData, publishTimeText);

        // An author never sees a collect button on their own card.
        if (itemData.isAuthor()) {
            collectButton.setVisibility(View.GONE);
        } else {
            bindCollectButton();
        }
    }

    /**
     * Needs non-null authorInfo and currentUserInfo. The button targets the author's shop and user
     * ids in user mode, starts from the bean's follow state, and hides the shield and special
     * options.
     */
    public void bindCollectButton() {
        collectButton.setVisibility(View.VISIBLE);
        collectButton.bind(collectListener, FollowMessageCollectBtn.FollowTarget.create(itemData.authorInfo.shopId, itemData.authorInfo.authorId))
                .setCollected(itemData.currentUserInfo.isFollowUser()).setShopMode(false)
                .setShowShieldOption(false).setShowSpecialOption(false);
    }

    private void bindBuyerHeartFeed() {
        if (!(itemData instanceof BuyerHeartFeedFlowBean)) {
            return;
        }
        BuyerHeartFeedFlowBean buyerHeartFeedBean = (BuyerHeartFeedFlowBean) itemData;
        // A missing feed or experience hides the image and recommendation rows and clears the
        // texts and skipUrl, so a recycled view shows none of the previous item's content.
        if (CommonUtils.isNull(buyerHeartFeedBean.getFeed()) || CommonUtils.isNull(buyerHeartFeedBean.getFeed().buyerExper)) {
            imageLayout.setVisibility(View.GONE);
            recContentText.setVisibility(View.GONE);
            contentText.setText("");
            titleText.setText("");
            skipUrl = "";
            return;
        }
        BuyerHeartFeedFlowBean.BuyerHeartExper buyerExper = buyerHeartFeedBean.getFeed().buyerExper;
        contentLayout.setVisibility(View.VISIBLE);
        bindBuyerHeartImages(buyerExper, buyerHeartFeedBean);
        bindBuyerHeartText(buyerExper);

        // When the item or its name is missing, the fixed fallback label is shown instead of the
        // item name.
        if (CommonUtils.isNull(buyerHeartFeedBean.getFeed()) || CommonUtils.isNull(buyerHeartFeedBean.getFeed().itemInfo)
                || CommonUtils.isStringEmpty(buyerHeartFeedBean.getFeed().itemInfo.itemName)) {
            recContentText.setText("去看看");
        } else {
            recContentText.setText(buyerHeartFeedBean.getFeed().itemInfo.itemName);
        }
        recContentText.setVisibility(View.VISIBLE);
        skipUrl = buyerHeartFeedBean.skipURL;
    }

    private void bindBackUserFeed() {
        if (!(itemData instanceof BackUserFeedFlowBean)) {
            return;
        }
        BackUserFeedFlowBean backUserFeedBean = (BackUserFeedFlowBean) itemData;
        if (CommonUtils.isNull(backUserFeedBean.getFeed()) || CommonUtils.isNull(backUserFeedBean.getFeed().backuserExper)) {
            imageLayout.setVisibility(View.GONE);
            recContentText.setVisibility(View.GONE);
            contentText.setText("");
            titleText.setText("");
            skipUrl = "";
            return;
        }
        BackUserFeedFlowBean.BackUserExper backUserExper = backUserFeedBean.getFeed().backuserExper;
        contentLayout.setVisibility(View.VISIBLE);

        bindBackUserImages(backUserExper);
        titleText.setVisibility(View.GONE);
        // Back-user cards have no title, so the summary may take three lines and uses the
        // wdb_follow_black01 colour.
        contentText.setMaxLines(3);
        if (CommonUtils.isStringEmpty(backUserExper.text)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(backUserExper.text);
            contentText.setVisibility(View.VISIBLE);
        }
        contentText.setTextColor(context.getResources().getColor(R.color.wdb_follow_black01));

        if (CommonUtils.isCollectionEmpty(backUserExper.recItems)) {
            recContentText.setText("去看看");
        } else {
            // The span covers only index 5, the first character after the five-character prefix.
            // With 3 items the text reads 推荐买过的3件商品, and only the 3 is coloured with
            // wdb_follow_red00.
            int lastIndex = 5;
            String text = "推荐买过的" + backUserExper.recItems.size() + "件商品";
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)),
                    lastIndex, lastIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            recContentText.setText(style);

        }
        recContentText.setVisibility(View.VISIBLE);

        skipUrl = backUserFeedBean.skipURL;
    }


    /**
     * Chooses the first non-empty URL in imgList, otherwise the first non-empty itemMainPic among
     * recItems. Each loop stops at the end of its list, leaving coverImg empty if nothing is
     * found. The +n badge comes from picNum, not from the list size: picNum 4 shows +3, while 1 or
     * less hides the badge.
     */
    private void bindBackUserImages(BackUserFeedFlowBean.BackUserExper data) {
        String coverImg = "";
        if (!CommonUtils.isCollectionEmpty(data.imgList)) {
            coverImg = data.imgList.get(0);
            int i = 0;
            while (CommonUtils.isStringEmpty(coverImg)) {
                i += 1;
                if (data.imgList.size() <= i) {
                    break;
                }
                coverImg = data.imgList.get(i);
            }

        }
        if (CommonUtils.isStringEmpty(coverImg) && !CommonUtils.isCollectionEmpty(data.recItems)) {
            coverImg = data.recItems.get(0).itemMainPic;
            int i = 0;
            while (CommonUtils.isStringEmpty(coverImg)) {
                i += 1;
                if (data.recItems.size() <= i) {
                    break;
                }
                coverImg = data.recItems.get(i).itemMainPic;
            }
        }

        if (TextUtils.isEmpty(coverImg)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            contentImage.load(coverImg);

            int more = data.picNum - 1;
            if (more > 0) {
                moreNumText.setText("+" + more);
                moreNumText.setVisibility(View.VISIBLE);
            } else {
                moreNumText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the same first-non-empty search over pics, then falls back to the item's image URL. The
     * badge follows picNum in the same way.
     */
    private void bindBuyerHeartImages(BuyerHeartFeedFlowBean.BuyerHeartExper data, BuyerHeartFeedFlowBean bean) {
        String coverImg = "";
        if (!CommonUtils.isCollectionEmpty(data.pics)) {
            coverImg = data.pics.get(0);
            int i = 0;
            while (CommonUtils.isStringEmpty(coverImg)) {
                i += 1;
                if (data.pics.size() <= i) {
                    break;
                }
                coverImg = data.pics.get(i);
            }

        }
        if (CommonUtils.isStringEmpty(coverImg) && !CommonUtils.isNull(bean.feed) && !CommonUtils.isNull(bean.feed.itemInfo)) {
            coverImg = bean.feed.itemInfo.getImgUrl();
        }

        if (TextUtils.isEmpty(coverImg)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            contentImage.load(coverImg);

            int more = data.picNum - 1;
            if (more > 0) {
                moreNumText.setText("+" + more);
                moreNumText.setVisibility(View.VISIBLE);
            } else {
                moreNumText.setVisibility(View.GONE);
            }
        }
    }

    private void bindBuyerHeartText(BuyerHeartFeedFlowBean.BuyerHeartExper data) {
        // With neither title nor content, the summary is cleared and the title hidden. Without a
        // title, the summary may take three lines in the darker colour. With a title, the pre-draw
        // listener is attached and later sets the summary to one or two lines, and the summary
        // uses the wdb_follow_gray39 colour.
        if (CommonUtils.isStringEmpty(data.title)
                && CommonUtils.isStringEmpty(data.content)) {
            contentText.setText("");
            titleText.setVisibility(View.GONE);
            return;
        }
        String title = data.title;
        String content = data.content;// 摘要

        if (CommonUtils.isStringEmpty(title)) {
            titleText.setVisibility(View.GONE);
            contentText.setMaxLines(3);
            contentText.setTextColor(context.getResources().getColor(R.color.wdb_follow_black01));
        } else { //有标题的存在
            titleText.setVisibility(View.VISIBLE);
            titleText.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            titleText.setText(title);
            contentText.setTextColor(context.getResources().getColor(R.color.wdb_follow_gray39));
        }
        contentText.setText(content);
    }

    /**
     * Returns the experience id as a string for the contentId tracking field. For other bean
     * types, or a buyer-heart feed without experience data, it returns an empty string.
     */
    private String getFeedId() {
        if (itemData instanceof BackUserFeedFlowBean) {
            return ((BackUserFeedFlowBean) itemData).getFeed().backuserExper.id + "";
        } else if (itemData instanceof BuyerHeartFeedFlowBean) {
            BuyerHeartFeedFlowBean.BuyerHeartFeed feed = ((BuyerHeartFeedFlowBean) itemData).getFeed();
            if (feed == null || feed.buyerExper == null) {
                return "";
            }
            return feed.buyerExper.id + "";
        }
        return "";
    }


    /**
     * Commits the buyerfeed_buyer event and opens the author's profile. It is reached only through
     * userInfoView, whose listener is set only when authorInfo is present.
     */
    private void onAuthorClick() {
        WDUT.commitClickEvent("buyerfeed_buyer", UtParamsBuilder2.buildUtParams((BaseFeedBean) itemData));
        WDBRoute.personalProfile(context, itemData.authorInfo.authorId, "0");
    }

}
