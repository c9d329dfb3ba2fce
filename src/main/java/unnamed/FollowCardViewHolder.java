/*
 * Binds one follow-feed card. The card has an author header, a follow button, a rich-text body
 * (links, hashtags, lottery entries and @-mentions), a horizontal goods carousel and a view count.
 * The constructor looks up child views and installs listeners once. bind() stores the feed bean,
 * then fills each section in turn. The header listener, the follow callbacks and the goods click
 * handlers read that stored bean when they fire, so bind must run with data before any tap.
 * GoodsAdapter copies the goods list into GoodsViewHolder rows, and each row picks its own price,
 * promotion and sale text. The inner ClickableSpan classes turn taps on text into click tracking
 * and navigation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;
import com.jalnelix.android.wdb.business.ui.text.ClickLinkMovementMethod;
import com.jalnelix.android.wdb.business.ui.text.OnNoSpanTextClick;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseContentCreator;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.DetailTagBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.LotteryInfoBean;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.view.InterruptRecyclerView;
import com.jalnelix.android.wdb.follow.view.MoreTextView2;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.WdTransaction;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FollowCardViewHolder extends BaseViewHolder {

    private InterruptRecyclerView goodsList;
    private CommonCollectBtn followButton;
    private ViewStub liveStub;
    private WdImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private TextView titleText;
    private TextView descText;
    private TextView popularText;
    private MoreTextView2 contentText;
    private WdImageView tagImage;
    private View talentView;
    /**
     * The bean from the most recent non-null bind. The follow callbacks, the header click and
     * goods clicks dereference it, so it must be set before they run.
     */
    private BaseFollowCardFeedBean feedBean;
    private GoodsAdapter goodsAdapter;
    /**
     * Optional. Only goods clicks on video cards read it, and they check it and its player
     * fragment for null first.
     */
    private VideoCommentViewHolder videoHolder;
    /**
     * Content text from the last bindContent, stored before linkify and before tags, lotteries or
     * mentions are appended. getFeedContent therefore returns the unstyled body, or the
     * buyer-experience content for buyer-heart cards.
     */
    private String feedContent;
    /**
     * Created once in setListeners and handed to followButton on every bindAuthor. Its callbacks
     * read feedBean when they fire, so they act on whichever card is bound at that moment.
     */
    private CommonCollectBtn.CollectStatusListener collectListener;

    public String getFeedContent() {
        return feedContent;
    }

    /**
     * rootView is handed to the goods list's interrupt helper as its disallow target.
     */
    public FollowCardViewHolder(View itemView, ViewGroup rootView) {
        super(itemView);
        // bindViews must run first, because setListeners adds a scroll listener to goodsList and
        // would fail on a null field.
        bindViews(rootView);
        setListeners();
    }

    private void bindViews(ViewGroup rootView) {
        nameText = itemView.findViewById(R.id.dync_user_name);
        avatarImage = itemView.findViewById(R.id.dync_user_header);
        followButton = itemView.findViewById(R.id.dync_user_follow);
        timeText = itemView.findViewById(R.id.dync_user_time);
        talentView = itemView.findViewById(R.id.talent_info);
        liveStub = itemView.findViewById(R.id.live_stub);
        tagImage = itemView.findViewById(R.id.dync_user_tag);
        descText = itemView.findViewById(R.id.dync_user_desc);
        titleText = itemView.findViewById(R.id.dync_content_title);
        contentText = itemView.findViewById(R.id.dync_content_content);
        goodsList = itemView.findViewById(R.id.dync_content_item_list);
        // A horizontal, non-reversed linear layout, so goods scroll sideways inside the vertically
        // scrolling feed.
        goodsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        goodsList.getRollViewInterruptHelper().setRatio(0.9f);
        goodsList.getRollViewInterruptHelper().setDisallowTarget(rootView);
        // One adapter per holder, kept across binds; setGoods replaces its contents rather than a
        // new adapter being created.
        goodsAdapter = new GoodsAdapter();
        goodsList.setAdapter(goodsAdapter);
        popularText = itemView.findViewById(R.id.dync_content_popular);
    }

    private void setListeners() {

        collectListener = new CommonCollectBtn.CollectStatusListener() {
            @Override
            public void onUiCallback(String s, boolean b) {
                // The UI callback only records the tap, with followType "1" when the new state is
                // followed and "0" otherwise. The bean is not changed until the server callback.
                NullMap attrs = new NullMap(2);
                attrs.put("authorId", feedBean.authorInfo.authorId);
                attrs.put("actionName", "go_follow");
                attrs.put("followType", b ? "1" : "0");
                WDUT.trackClickEvent("follow", attrs);
            }

            @Override
            public void onServerCallback(String s, boolean b) {
                // Writes both the follow flag and the shop-collect flag, so a later rebind of this
                // bean shows the new state whichever flag bindAuthor reads for the card type. It
                // then posts a shop-collect event keyed by the author's shop id.
                feedBean.currentUserInfo.followUser = b;
                feedBean.currentUserInfo.isCollectShop = b ? 1 : 0;
                WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(feedBean.authorInfo.shopId, b));
            }
        };

        // Tapping the header opens the live room when liveUrl is non-empty, tracked with liveType
        // 1. Otherwise it routes to the seller profile with the author id, tracked with liveType
        // 0.
        itemView.findViewById(R.id.dync_user_card_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(feedBean.authorInfo.liveUrl)) {
                    trackHeadClick(1);
                    Nav.from(v.getContext()).toUri(feedBean.authorInfo.liveUrl);
                } else {
                    trackHeadClick(0);
                    Map<String, String> query = new HashMap<>(1);
                    query.put("userId", feedBean.authorInfo.authorId);
                    RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("seller_profile", query));
                }
            }
        });

        // Sends a tracking event on every onScrolled callback, not once per swipe, so one gesture
        // usually produces many events.
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                WDUT.trackClickEvent("itmeSlide");
            }
        });
    }

    /**
     * isLive is sent as the liveType attribute: 1 when the tap goes to a live room, 0 when it goes
     * to a profile.
     */
    private void trackHeadClick(int isLive) {
        NullMap attrs = new NullMap(1);
        attrs.put("authorId", feedBean.authorInfo.authorId);
        attrs.put("liveType", isLive);
        WDUT.trackClickEvent("headPortrait", attrs);
    }

    /**
     * Null data returns early and leaves the previous bean and views untouched. The sections are
     * filled in this order: author, content, goods, view count.
     */
    public void bind(BaseFollowCardFeedBean data) {
        if (data == null) {
            return;
        }
        this.feedBean = data;
        bindAuthor();
        bindContent();
        bindGoods();
        bindViewCount();
    }

    /**
     * May be null or never called; goods clicks then skip the video fields.
     */
    public void setVideoHolder(VideoCommentViewHolder holder) {
        this.videoHolder = holder;
    }

    /**
     * 当前登录用户居然就是feed的主人
     */
    private boolean isSelfAuthor() {
        // An empty author id or a logged-out user short-circuits to false, so bindAuthor treats
        // the card as someone else's and may show the follow button.
        if (TextUtils.isEmpty(feedBean.authorInfo.authorId)) {
            return false;
        }
        if (!WdLogin.getInstance().isLogin()) {
            return false;
        }
        return feedBean.authorInfo.authorId.equals(WdLogin.getInstance().getUserId());
    }

    private void bindViewCount() {
        // The only section that null-checks the feed before use.
        if (feedBean != null && feedBean.getFeed() != null) {
            // The shown count is one more than the stored viewCount: a stored 41 is formatted from
            // 42. If formatting yields an empty string, "0" is shown instead.
            String viewCountStr = CommonUtils.formatCount(feedBean.feed.viewCount + 1L);
            popularText.setText(String.format("浏览%s", TextUtils.isEmpty(viewCountStr) ? "0" : viewCountStr));
        }
    }

    private void bindContent() {
        String title = "";
        String content = "";
        // Buyer-heart cards, in both variants, take title and content from buyerExper. Every other
        // type casts feed to BaseFeedContent and uses its feedContent with an empty title.
        if (feedBean.frontType == BaseFeedBean.FOLLOW_BUYER_HEART || feedBean.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            title = ((BuyerHeartFeedFlowBean) feedBean).feed.buyerExper.title;
            content = ((BuyerHeartFeedFlowBean) feedBean).feed.buyerExper.content;
        } else {
            content = ((BaseFeedContent) feedBean.feed).feedContent;
        }
        // Saved before any spans are added, so getFeedContent stays plain text.
        feedContent = content;
        bindRichText(title, content, feedBean.feed.tagInfoList, feedBean.feed.atUsers, feedBean.feed.activityInfoList);
    }


    private void bindRichText(String title, String content, List<DetailTagBean> tags, List<BaseContentCreator> atUsers, List<LotteryInfoBean> lotterys) {

        // An empty or null title hides the title view; otherwise the title is set and the view is
        // shown.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            // linkify receives the content, a label string and a factory. Every span it requests
            // is a ColorLinkSpan holding the url and one fixed color.
            CharSequence tempContent = LinkSpanHelper.linkify(content, "链接", new LinkSpanHelper.SpanFactory() {
                @Override
                public ClickableSpan createSpan(String url) {
                    return new ColorLinkSpan(url, Color.parseColor("#4A90E2"));
                }
            });
            builder.append(tempContent);
        }
        // Build order matters: content, then tags, then lotteries are measured together below;
        // mentions are appended only after the measurement.
        appendTags(builder, tags);
        appendLotteries(builder, lotterys);
        // Lays the text out off-screen at the screen width minus 30dp, with line spacing
        // multiplier 1.5 and no extra spacing, only to count its lines.
        StaticLayout mLayout = new StaticLayout(builder, contentText.getTextView().getPaint(),
                AppUtil.getScreenWidth(itemView.getContext()) - AppUtil.DensityUtil.dip2px(itemView.getContext(), 30),
                Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, false);
        int line = mLayout.getLineCount();
        // The trim limit is the measured line count plus two, so mentions appended afterwards get
        // room for two more lines. For example, 3 measured lines give a limit of 5.
        contentText.setTrimLines(line + 2);
        appendMentions(builder, atUsers);

        contentText.setExpandOnce(true);
        contentText.setText(builder);
        // A fresh movement method per bind. A tap on text that hits no span collapses the content
        // view, and long-press is disabled so span text is not selected.
        ClickLinkMovementMethod method = new ClickLinkMovementMethod();
        method.setOnNoSpanTextClick(new OnNoSpanTextClick() {
            @Override
            public void onNoSpanClickListener(View v) {
                contentText.collapse();
            }
        });
        contentText.getTextView().setMovementMethod(method);
        contentText.getTextView().setLongClickable(false);
        // Hidden only when nothing was built at all: no content, no tags, no lotteries and no
        // mentions.
        contentText.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void appendTags(SpannableStringBuilder builder, List<DetailTagBean> tags) {
        // A null or empty list adds nothing, not even the separator space. Otherwise one space
        // separates the tags from earlier text.
        if (tags != null && tags.size() != 0) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            // start tracks where the next tag's span begins. Each tag is appended as its text plus
            // one space, and the span covers the text but not the space.
            int start = builder.length();
            for (DetailTagBean tagBean : tags) {
                String tagName = tagBean.tagName;
                String tagIcon = TextUtils.isEmpty(tagBean.tagIconDesc) ? "" : tagBean.tagIconDesc;
                // The text is "#", then the icon description if any, then the tag name, with all
                // whitespace removed. Tag "spring sale" with no icon becomes "#springsale" (11
                // chars), spanning [start, start+11); the next start is start+12.
                String value = String.format("#%s%s", !TextUtils.isEmpty(tagIcon) ? String.format("%s", tagIcon) : "", tagName).replaceAll("\\s*", "");
                builder.append(value);
                builder.append(" ");
                // The span keeps the unstripped tagName, so taps open the tag by its original
                // name, not by the displayed text.
                builder.setSpan(new TagLinkSpan(tagName), start, start + value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start += value.length() + 1;
            }
        }
    }

    private void appendMentions(SpannableStringBuilder builder, List<BaseContentCreator> atUsers) {
        // A null or empty list returns before the separator space is added.
        if (atUsers == null || atUsers.size() == 0)
            return;
        if (builder.length() > 0) {
            builder.append(" ");
        }
        int start = builder.length();
        for (BaseContentCreator atUser : atUsers) {
            String atName = atUser.getUserNickName();
            String atUserId = atUser.getUserId();
            // Entries missing a nickname or user id are skipped entirely: nothing is appended and
            // start does not move.
            if (TextUtils.isEmpty(atName) || TextUtils.isEmpty(atUserId)) {
                continue;
            }
            // Names longer than six characters keep their first five plus "...": "abcdefgh"
            // becomes "abcde...", while a six-character name is left whole.
            if (atName.length() > 6)
                atName = atName.substring(0, 5) + "...";
            String value = String.format("@%s", atName);
            builder.append(value);
            builder.append(" ");
            // The span covers "@name" only, not the trailing space, and carries the user id for
            // routing.
            builder.setSpan(new UserLinkSpan(atUserId), start, start + value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start += value.length() + 1;
        }
    }

    private void appendLotteries(SpannableStringBuilder builder, List<LotteryInfoBean> lotterys) {
        // A null or empty list returns before the separator space is added.
        if (lotterys == null || lotterys.size() == 0)
            return;
        if (builder.length() > 0) {
            builder.append(" ");
        }
        int start = builder.length();
        for (LotteryInfoBean lottery : lotterys) {
            String title = lottery.title;
            String url = lottery.url;
            // Entries without both a title and a url are skipped and leave start unchanged.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
                continue;
            // Two spaces serve as placeholder characters that the ImageSpan draws over.
            String iconText = "  ";
            builder.append(iconText).append(title).append(" ");
            // A new drawable per entry. Its bounds must be set to its intrinsic size, because
            // ImageSpan measures and draws the drawable from its bounds.
            Drawable iconDrawable = itemView.getContext().getResources().getDrawable(R.drawable.wdb_follow_icon_lottery);
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            ImageSpan iconSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE) {
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    // Any alignment other than baseline falls back to the default drawing.
                    if (mVerticalAlignment != ALIGN_BASELINE) {
                        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                        return;
                    }
                    // place the icon's bottom on the text baseline
                    Drawable drawable = getDrawable();
                    canvas.save();
                    // Moves the drawable so its bottom lands on the baseline y. With y = 40 and a
                    // bounds bottom of 30, it is drawn from 10 down to 40.
                    int transY = y - drawable.getBounds().bottom;
                    canvas.translate(x, transY);
                    drawable.draw(canvas);
                    canvas.restore();
                }
            };
            // The icon span covers the two placeholder characters; the click span covers exactly
            // the title after them.
            builder.setSpan(iconSpan, start, start + iconText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UrlClickSpan(url), start +
                    iconText.length(), start + iconText.length() + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Advances past the placeholder, the title and the trailing space. A title "Win" at
            // start 10 gets the icon at [10,12), the click span at [12,15), and the next start is
            // 16.
            start += (iconText.length() + title.length() + 1);
        }
    }

    private void bindAuthor() {
        avatarImage.load(feedBean.authorInfo.authorLogo);
        nameText.setText(feedBean.authorInfo.authorName);

        // Buyer-heart cards hide the shop flag and show a purchase line instead. Every other type
        // hides that line and may show the shop flag.
        if (feedBean.frontType == BaseFeedBean.FOLLOW_BUYER_HEART || feedBean.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            tagImage.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            long buyNum = ((BuyerHeartFeedFlowBean) feedBean).feed.buyNum;
            // Only counts above one show a number; 0 or 1 shows the count-free text.
            if (buyNum > 1) {
                descText.setText(String.format("买过%s次", CommonUtils.formatCount(buyNum)));
            } else {
                descText.setText("买过");
            }
        } else {
            descText.setVisibility(View.GONE);
            if (!CommonUtils.isStringEmpty(feedBean.authorInfo.shopFlagUrl)) {
                tagImage.setVisibility(View.VISIBLE);
                // The flag's width comes from the width and height encoded in its URL path, scaled
                // to a 15dp height. A 60x30 path gives a scale of 2, so the width is twice the
                // 15dp pixel value.
                WdImageUrl imageUrl = WdImageUrl.from(feedBean.authorInfo.shopFlagUrl);
                int height = imageUrl.getHeightInPath();
                int width = imageUrl.getWidthInPath();
                float whScale = (float) width / (float) height;
                tagImage.getLayoutParams().width = (int) (whScale * AppUtil.DensityUtil.dip2px(itemView.getContext(), 15));
                tagImage.load(feedBean.authorInfo.shopFlagUrl);
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
            }
        }
        // The secondary line is picked by priority: talent info, then a non-blank author
        // description, then a post count when totalFeedCount is at least 11, then the relative
        // post time.
        if (feedBean.authorInfo.talentInfo != null && feedBean.authorInfo.talentInfo.ifTalent && !TextUtils.isEmpty(feedBean.authorInfo.talentInfo.info)) {
            timeText.setText(feedBean.authorInfo.talentInfo.info);
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(feedBean.authorInfo.authorDesc) && !TextUtils.isEmpty(feedBean.authorInfo.authorDesc.trim())) {
            timeText.setText(feedBean.authorInfo.authorDesc);
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }
        } else if (feedBean.authorInfo.totalFeedCount >= 11) {
            // Shows the total minus one, so 15 total posts display as 14, which excludes the
            // current post.
            timeText.setText(String.format("Ta还有%s条动态", feedBean.authorInfo.totalFeedCount - 1));
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }
        } else {
            bindTime();
        }
        // The follow button is hidden on the user's own card. Otherwise it is hidden when the shop
        // card is collected or the user is followed.
        if (isSelfAuthor()) {
            followButton.setVisibility(View.GONE);
        } else {
            boolean collectOrFollowed = feedBean.isShopCard() ? feedBean.currentUserInfo.isCollected() : feedBean.currentUserInfo.isFollowUser();
            if (collectOrFollowed) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            // Configured even when hidden, so the button's status and listener match the bound
            // card if it is shown later.
            followButton.setUserId(feedBean.authorInfo.authorId)
                    .setCollectStatusListener(collectListener)
                    .setStatus(feedBean.isShopCard() ? feedBean.currentUserInfo.isCollected() : feedBean.currentUserInfo.isFollowUser());
        }
        // bindTalentIcon runs only on the non-live branch. For live authors, talentView keeps
        // whatever visibility an earlier bind left on this reused holder.
        int liveType = 0;
        if (feedBean.authorInfo.live) {
            liveType = 1;
        } else {
            bindTalentIcon();
        }
        // An exposure event carrying userId and liveType is sent on every bind, including rebinds
        // of the same card.
        NullMap exposureParam = new NullMap(2);
        exposureParam.put("userId", feedBean.authorInfo.authorId);
        exposureParam.put("liveType", liveType);
        WDUT.trackExposure(new JSONObject(exposureParam));

    }

    private void bindTalentIcon() {
        if (feedBean.authorInfo.talentInfo == null || !feedBean.authorInfo.talentInfo.ifTalent) {
            talentView.setVisibility(View.GONE);

        } else {
            talentView.setVisibility(View.VISIBLE);
        }
    }

    private void bindTime() {
        long time = feedBean.feed.showTime;
        // A showTime of zero or less makes the line INVISIBLE rather than GONE, so the header
        // keeps its height.
        if (time <= 0) {
            if (timeText.getVisibility() != View.INVISIBLE) {
                timeText.setVisibility(View.INVISIBLE);
            }
        } else {
            // The time is formatted relative to the current clock, so the same bean can show
            // different text on later binds.
            timeText.setText(CommonUtils.formatTimeAgo(System.currentTimeMillis(), time));
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindGoods() {
        List<FollowCommodityBean> list = new ArrayList<>();
        // Only these two front types carry a goods list. Every other type, and either type with an
        // empty list, falls back to the single itemInfo below.
        if (feedBean.frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE) {
            List<FollowCommodityBean> itemsList = ((ReferenceFeedFlowBeanVap) feedBean).feed.itemInfoList;
            if (itemsList != null && itemsList.size() > 0) {
                list.addAll(itemsList);
            }
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG) {
            List<FollowCommodityBean> itemsList = ((FeedVideoBeanVap) feedBean).feed.itemInfoList;
            if (itemsList != null && itemsList.size() > 0) {
                list.addAll(itemsList);
            }
        }
        if (list.size() == 0 && feedBean.feed.itemInfo != null) {
            list.add(feedBean.feed.itemInfo);
        }
        bindGoodsList(list);
    }

    private void bindGoodsList(List<FollowCommodityBean> list) {
        // An empty list hides the carousel without clearing the adapter; setGoods runs only when
        // there is something to show.
        if (CommonUtils.isCollectionEmpty(list)) {
            goodsList.setVisibility(View.GONE);
        } else {
            goodsAdapter.setGoods(list);
            goodsList.setVisibility(View.VISIBLE);
        }
    }

    public class GoodsAdapter extends RecyclerView.Adapter {

        /**
         * The adapter's own copy. setGoods clears and refills it, so the caller's list is not
         * kept, and notifyDataSetChanged rebinds every row.
         */
        private final List<FollowCommodityBean> goods = new ArrayList<>();

        public void setGoods(List<FollowCommodityBean> data) {
            goods.clear();
            goods.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Inflated against the parent without attaching, so the row receives
            // RecyclerView.LayoutParams, which onBindViewHolder casts to.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wdb_follow_view_dync_content_detail_goods, parent, false);
            GoodsViewHolder vh = new GoodsViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder cvh, int position) {
            View itemView = cvh.itemView;
            Context context = itemView.getContext();
            int viewType = position;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // A single item fills the width with 8dp side margins. With several items, each card
            // is 290dp wide; the first gets a 10dp left margin, the last a 10dp right margin, and
            // inner edges get -5dp, so neighbours sit 10dp closer. With three items: item 0 is
            // (10, -5), item 1 is (-5, -5), item 2 is (-5, 10).
            if (goods.size() == 1) {
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = AppUtil.DensityUtil.dip2px(context, 8);
                layoutParams.rightMargin = AppUtil.DensityUtil.dip2px(context, 8);
            } else {
                if (viewType == 0) {
                    layoutParams.leftMargin = AppUtil.DensityUtil.dip2px(context, 10);

                } else {
                    layoutParams.leftMargin = AppUtil.DensityUtil.dip2px(context, -5);
                }
                if (viewType == getItemCount() - 1) {
                    layoutParams.rightMargin = AppUtil.DensityUtil.dip2px(context, 10);
                } else {
                    layoutParams.rightMargin = AppUtil.DensityUtil.dip2px(context, -5);
                }
                itemView.getLayoutParams().width = AppUtil.DensityUtil.dip2px(context, 290);
            }
            ((GoodsViewHolder) cvh).bind(goods.get(position), getItemCount() == 1);
        }


        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a row holder for the
            // same position.
            return position;
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private final WdImageView image;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView saleText;
        private final TextView promotionText;
        private final ImageView cartButton;
        /**
         * Set on each bind, including to null. Both click handlers read it when tapped.
         */
        private FollowCommodityBean item;

        GoodsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dync_item_img);
            nameText = itemView.findViewById(R.id.dync_item_name);
            priceText = itemView.findViewById(R.id.dync_item_price);
            saleText = itemView.findViewById(R.id.dync_item_sale);
            promotionText = itemView.findViewById(R.id.dync_item_promotion_tag);
            cartButton = itemView.findViewById(R.id.cart);
            itemView.setOnClickListener(this::onGoodsClick);
            itemView.findViewById(R.id.cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart tap records item and shop ids, then opens the SKU dialog for this
                    // item with "0" as the second argument.
                    Map attrs = new NullMap(2);
                    attrs.put("itmeId", GoodsViewHolder.this.item.itemId);
                    attrs.put("shopId", GoodsViewHolder.this.item.sellerId);
                    WDUT.trackClickEvent("itmeCart", attrs);
                    WdTransaction.getInstance().showSkuDialog(GoodsViewHolder.this.item.itemId, "0");
                }
            });
        }

        private void onGoodsClick(View v) {
            Map attrs = new NullMap(2);
            attrs.put("itemId", item.itemId);
            attrs.put("shopId", item.sellerId);
            WDUT.trackClickEvent("itmeClick", attrs);

            // The detail route always gets product_id and adsk. On video cards with a player, it
            // also gets the video url, the placeholder image if present, the playback position and
            // the playing flag.
            NullMap query = new NullMap();

            query.put("product_id", item.itemId);
            query.put("adsk", item.adsk);
            if (item != null && feedBean.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG
                    && videoHolder != null && videoHolder.videoPlayerFragment != null) {
                query.put("community_video_url", videoHolder.videoPlayerFragment.getVideoUrl());
                if (videoHolder.videoPlayerFragment.getMediaPanel().getPlaceholderImageUri() != null) {
                    query.put("community_video_face_url",
                            videoHolder.videoPlayerFragment.getMediaPanel().getPlaceholderImageUri().toString());
                }
                query.put("community_video_position", String.valueOf(videoHolder.videoPlayerFragment.getCurrentPosition()));
                query.put("community_video_play_state", String.valueOf(videoHolder.videoPlayerFragment.isPlaying()));
            }
            RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("goods_detail", query), 9000);
        }

        public void bind(FollowCommodityBean itemInfo, boolean onlyOne) {
            this.item = itemInfo;
            // A null item is stored, and the views keep the previous row's content.
            if (itemInfo == null)
                return;
            image.load(itemInfo.getItemMainPic());
            nameText.setText(itemInfo.getItemName());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cartButton.getLayoutParams();

            // With one item, the cart button is vertically centred at the right. Otherwise it sits
            // at the bottom right with a 17dp bottom margin. requestLayout applies the changed
            // params.
            if (onlyOne) {
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(itemView.getContext(), 17);
            }
            cartButton.requestLayout();
            // Plain price and sales are shown when there is no promotion, or when the first tag is
            // null or has no description. Otherwise bindPromotion handles price and sale text
            // itself, hence the early return.
            if (CommonUtils.isCollectionEmpty(itemInfo.getPromotionList())) {
                bindPrice(itemInfo.getItemPriceFormat());
                promotionText.setVisibility(View.GONE);
            } else {
                FollowCommodityBean.PromotionTag tag = itemInfo.getPromotionList().get(0);
                if (tag == null || CommonUtils.isStringEmpty(tag.getDesc())) {
                    bindPrice(itemInfo.getItemPriceFormat());
                    promotionText.setVisibility(View.GONE);
                } else {
                    bindPromotion(itemInfo, tag);
                    return;
                }
            }
            bindSaleInfo(itemInfo, true);
        }

        private void bindPrice(String formattedPrice) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The yuan sign is drawn at 11dp and the price at 16dp. For "12.50", the spans are
            // [0,1) and [1,6).
            builder.append("\u00a5").append(formattedPrice);
            builder.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(16, true), 1,
                    1 + formattedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppUtil.setTypeface(Typeface.BOLD, priceText);
            priceText.setText(builder);
        }

        private void bindPromotion(FollowCommodityBean itemInfo, FollowCommodityBean.PromotionTag tag) {
            // Presale tags need properties. Their price line shows the earnest amount, and the
            // sale line shows the deal price with the original price struck through. Other tags
            // keep the normal price and the sold count.
            if ("presale".equals(tag.getToolCode()) && tag.getProperties() != null) {
                promotionText.setText(tag.getDesc());
                promotionText.setBackgroundResource(R.drawable.wdb_follow_bg_promotion_presale);
                promotionText.setHeight(AppUtil.DensityUtil.dip2px(itemView.getContext(), 15));
                promotionText.setTextColor(Color.parseColor("#A1580B"));
                bindPrice(tag.getProperties().earnest);
                bindSaleInfo(itemInfo, false);
            } else {
                promotionText.setText(tag.getDesc());
                promotionText.setBackgroundResource(R.drawable.wdb_follow_bg_promotion_tag);
                promotionText.setHeight(AppUtil.DensityUtil.dip2px(itemView.getContext(), 13));
                promotionText.setTextColor(itemView.getContext().getResources().getColor(R.color.wdb_follow_red03));
                bindPrice(itemInfo.getItemPriceFormat());
                bindSaleInfo(itemInfo, true);
            }
            promotionText.setVisibility(View.VISIBLE);
        }

        private void bindSaleInfo(FollowCommodityBean itemInfo, boolean unique) {
            // unique: the sold count is shown only above 20, so 20 or fewer hides the line.
            // Otherwise the line is the deal-price text, two spaces, then the original price.
            if (unique) {
                if (itemInfo.getItemSoldout() > 20) {
                    saleText.setText(String.format("销量%s", itemInfo.getItemSoldout()));
                    saleText.setVisibility(View.VISIBLE);
                    saleText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    saleText.setVisibility(View.GONE);
                }
            } else {
                String price = String.format("到手价\uffe5%s", itemInfo.getItemPriceFormat());
                String originPrice = String.format("\uffe5%s", itemInfo.getItemOriginalPriceFormat());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(price).append("  ").append(originPrice);
                // With price text length P and original text length O, the deal price styles cover
                // [0,P). The original price's size, color and strikethrough cover [P+2, P+2+O),
                // skipping the two spaces.
                builder.setSpan(new AbsoluteSizeSpan(10, true), 0,
                        price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5A4C")), 0,
                        price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.setSpan(new AbsoluteSizeSpan(11, true), price.length() + 2,
                        price.length() + 2 + originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#C0C0C0")), price.length() + 2,
                        price.length() + 2 + originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StrikethroughSpan(), price.length() + 2,
                        price.length() + 2 + originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                saleText.setText(builder);
                // The typeface is reset because the other branch sets bold and row holders are
                // reused.
                saleText.setTypeface(Typeface.DEFAULT);
                saleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used for lottery titles. It skips super.updateDrawState, so only the color and the removed
     * underline are applied.
     */
    class UrlClickSpan extends ClickableSpan {

        private final String url;

        public UrlClickSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4A90E2"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // An empty url ignores the tap; otherwise it navigates using the widget's context.
            if (!TextUtils.isEmpty(url)) {
                Nav.from(widget.getContext()).toUri(url);
            }
        }
    }

    /**
     * Used for links found in the content. Navigation uses the application context, not the
     * widget's.
     */
    class ColorLinkSpan extends ClickableSpan {

        private final String url;
        private final int color;

        ColorLinkSpan(String url, int color) {
            this.url = url;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            WDUT.trackClickEvent("link");
            Nav.from(AppUtil.getAppContext()).toUri(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Applies the default link style first, then replaces its color and removes the
            // underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    public class TagLinkSpan extends ClickableSpan {
        private final String tagName;

        public TagLinkSpan(String tagName) {
            super();
            this.tagName = tagName;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4A90E2"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // An empty tag name ignores the tap. Otherwise it tracks the tag and opens tag detail
            // with the name in a bundle, using the application context.
            if (TextUtils.isEmpty(tagName))
                return;
            NullMap attrs = new NullMap(1);
            attrs.put("name", tagName);
            WDUT.trackClickEvent("label", attrs);
            Bundle bundle = new Bundle();
            bundle.putString("tagName", tagName);
            WDBRoute.feedTagDetail(AppUtil.getAppContext(), bundle);
        }
    }

    public class UserLinkSpan extends ClickableSpan {
        private final String userId;

        public UserLinkSpan(String userId) {
            super();
            this.userId = userId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4A90E2"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // An empty user id ignores the tap. Otherwise it opens the seller profile route, as a
            // non-live header tap does.
            if (TextUtils.isEmpty(userId))
                return;
            WDUT.trackClickEvent("click_user");
            Map<String, String> params = new HashMap<>(1);
            params.put("userId", userId);
            RouteUtils.route(widget.getContext(), RouteUtils.getRouteURL("seller_profile", params));
        }
    }
}
