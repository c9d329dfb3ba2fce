/*
 * Shows the detail screen for one feed post. It reads a feed id and shop id from the route
 * parameters and asks the view model for the post, then appends recommended buyer-experience cards
 * when the user pulls up. A two-column staggered list holds the post card, an optional experience
 * summary, a feed card and the recommendations. The bottom bar (praise, comment, buy) redraws from
 * the view model's live feed data through updateViews. Message-bus handlers patch that live object
 * when comment, like or follow state changes elsewhere and set it again so the bar redraws.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.libra.Log;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.FeedCardItem;
import com.jalnelix.android.wdb.follow.model.FeedItemBase;
import com.jalnelix.android.wdb.follow.model.ExperienceCardItem;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FollowFeedImgDetailBean;
import com.jalnelix.android.wdb.follow.model.FollowImgBuyerTipsCardBean;
import com.jalnelix.android.wdb.follow.model.FollowMPRecFeedResponse;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.view.FollowTweetAnimationView;
import com.jalnelix.android.wdb.follow.view.SpacingDecoration;
import com.jalnelix.android.wdb.follow.viewModel.FeedImgViewModel;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.fetch.FetchImgForAnimateCall;
import com.weidian.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.follow.adapter.FeedListAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.card.ExperienceHeaderCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注页-单条图文详情页
 * 单条feed 的详情页，根据feedID获取单条feed的详情
 */
public class FeedImgDetailActivity extends DefaultActivity implements OnRefreshListener {

    /**
     * Switches between normal content and an error view; its retry listener reruns the detail load
     * through onPullDownToRefresh.
     */
    public WDLoadingLayout loadingLayout;
    /**
     * Filled in loadData from the route parameters unless already set; if it and shopId are both
     * empty the screen closes.
     */
    public String         feedId;
    /**
     * Compared with the logged-in user id in loadData; only a match shows the delete menu button.
     */
    public String         shopId;

    public WdRecyclerView feedList;
    /**
     * The collect handlers further down read or overwrite position 0 of this adapter's data, so
     * the post item must stay first after each detail load.
     */
    public FeedListAdapter feedAdapter;

    public View titleMask;
    public ImageView backButton;
    private View moreLayoutButton;
    private ImageView moreIcon;

    private WdImageView       praiseIcon;
    private TextView          praiseText;
    private TextView          commentText;

    private TextView          goToBuyButton;
    private FollowTweetAnimationView tweetAnimationView;

    /**
     * Holds the live feed data that the bottom bar observes and runs the detail, recommendation,
     * praise and delete requests.
     */
    private FeedImgViewModel viewModel;

    /**
     * The three listeners are built in loadData before the first refresh; onPullDownToRefresh,
     * onPullUpToRefresh and the delete menu pass them on, so those paths must not run before
     * loadData.
     */
    private FeedDataListener<FollowFeedImgDetailBean> feedDetailListener;
    private FeedDataListener<FollowMPRecFeedResponse> feedRecListener;
    private FeedDataListener<Boolean>                 deleteListener;

    /**
     * Created lazily by the praise click and handed to the login check; any message it handles
     * replays the praise click.
     */
    private Handler handler;

    /**
     * Created in the instance initializer so it exists during construction, before
     * attachBaseContext and setTheme use it. The finally block registers with the message bus even
     * if the presenter constructor throws.
     */
    PluginPresenter pluginPresenter;
    {
        try {
            pluginPresenter = new PluginPresenter(this);
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        WDMessager.getInstance().register(this);
        // The view model is fetched before initViews and loadData because their click handlers and
        // listeners read it. The layout must be set before initViews looks up views. loadData runs
        // last because it attaches listeners to those views.
        viewModel = ViewModelProviders.of(this).get(FeedImgViewModel.class);
        setContentView(R.layout.wdb_follow_feed_img_detail_activity);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so bus messages stop arriving while views and the
        // view model go away.
        WDMessager.getInstance().unregister(this);

        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        loadingLayout = findViewById(R.id.mp_loading);
        feedList = findViewById(R.id.mp_feed_list);
        // Two vertical staggered columns; SpacingDecoration gets the same column count.
        feedList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        feedList.setDefaultDecoration(new SpacingDecoration(2));
        // Only pulling from the end is enabled, and it calls onPullUpToRefresh to load more
        // recommendations. The detail itself loads from code and from the error retry.
        feedList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        feedAdapter = new FeedListAdapter();
        feedList.setAdapter(feedAdapter);
        feedList.setOnRefreshListener(this);

        // The screen is full screen (see isFullScreen), so this spacer is sized to the status bar
        // height to keep the title row below it.
        findViewById(R.id.status_wrap).getLayoutParams().height = WDBStatusBarUtils.getStatusBarHeight(this);
        titleMask = findViewById(R.id.title_layout_mask);
        backButton = findViewById(R.id.mp_back);
        moreLayoutButton = findViewById(R.id.mp_feed_more);

        moreLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFunctionClick(v);
            }
        });
        moreIcon = findViewById(R.id.mp_more);
        praiseIcon = findViewById(R.id.praise_icon);
        praiseText = findViewById(R.id.praise_text);
        findViewById(R.id.feed_tweet_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条件满足后由handler重新触发点击
                if (handler == null) handler = new Handler() {

                    @Override public void handleMessage(Message msg) {
                        findViewById(R.id.feed_tweet_layout).performClick();
                    }
                };
                // Without a login the handler is passed on so a later message can replay this
                // click. With no network a failure toast is shown and nothing is sent.
                if (!CollectionUtil.checkLogin(FeedImgDetailActivity.this, handler)) return;
                if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), getResources().getString(R.string.wdb_follow_system_fail));
                    return;
                }
                // Nothing happens until the detail has loaded. praiseType logs the state before
                // the toggle: "1" when the post is already liked, so this click removes the like.
                if (viewModel.getFeedData().getValue() != null) {
                    NullMap nullMap1 = new NullMap(1);
                    nullMap1.put("praiseType", viewModel.getFeedData().getValue()
                            .currentUserInfo.getIsFeedLike()
                            ? "1"
                            : "0");
                    WDUT.commitClickEvent("feed_praise", nullMap1);

                    // Removing a like sends praise(false) with no animation; adding one sends
                    // praise(true) and plays the burst animation.
                    if (viewModel.getFeedData().getValue().currentUserInfo.getIsFeedLike()) {
                        viewModel.praise(false);
                    } else {
                        viewModel.praise(true);
                        playPraiseAnimation();
                    }
                }
            }
        });
        commentText = findViewById(R.id.comment_text);
        findViewById(R.id.feed_comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.trackClickEvent("feed_comment");
                ReferenceFeedFlowBeanVap model = viewModel.getFeedData().getValue();
                // The comment page is opened only when the post, its feed and its author are
                // present; it receives the author id as shop_id, the feed id, and position 0.
                if (model != null && model.getFeed() != null && model.authorInfo != null) {
                    HashMap<String, String> params = new HashMap<String, String>(3);
                    params.put("shop_id", model.authorInfo.authorId);
                    params.put("feed_id", "" + model.feed.feedId);
                    params.put("positionIndex", "0");
                    WDBRoute.feedCommentDetail(AppUtil.getAppContext(), params);
                }
            }
        });
        tweetAnimationView = findViewById(R.id.img_tweet_animation_view);
        // The pop animation view is shown later, when the praise burst animation stops.
        tweetAnimationView.setPopBackground(R.drawable.wdb_follow_tweet_anima_bg);
        goToBuyButton = findViewById(R.id.go_to_buy);
        findViewById(R.id.mp_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the finish override below, which also reports to ActivityStore.
                FeedImgDetailActivity.this.finish();
            }
        });
        goToBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGotoBuy(v);
            }
        });
    }

    /**
     * 加载数据与刷新
     */
    private void loadData() {
        //从其它地方获取参数
        if (!CollectionUtil.isEmpty(mParams)) {
            // Values already in the fields win. Otherwise "shop_id" is tried before "authorId" and
            // "feed_id" before "feedId". For example, parameters holding only authorId=7 and
            // feedId=9 give shopId 7 and feedId 9.
            if (TextUtils.isEmpty(shopId)) {
                shopId = mParams.get("shop_id");
            }
            if (TextUtils.isEmpty(shopId)) {
                shopId = mParams.get("authorId");
            }
            if (TextUtils.isEmpty(feedId)) {
                feedId = mParams.get("feed_id");
            }
            if (TextUtils.isEmpty(feedId)) {
                feedId = mParams.get("feedId");
            }
        }

        // One id is enough to continue; the screen closes only when both are empty.
        if (CollectionUtil.isEmpty(shopId) && CollectionUtil.isEmpty(feedId)) {
            finish();
            return;
        }

        viewModel.setParams(feedId, shopId);

        // The delete menu is shown only for the user's own post; a null shopId hides it.
        if (shopId != null && shopId.equals(WdLogin.getInstance().getUserId())) {//自己发布的feed
            moreLayoutButton.setVisibility(View.VISIBLE);
        } else {
            moreLayoutButton.setVisibility(View.GONE);
        }

        feedList.setOnScrollChangeListener(new ScrollRecycleListener() {
            @Override
            public void onScroll(ViewGroup recyclerView, int scrollState, int dy) {
                // parallaxTop starts at the screen width, which makes the title bar fully opaque.
                // It drops to the scroll offset only when the list is idle and the offset is below
                // that width. With width 1080 and an idle offset of 540 the ratio is 0.5; while
                // the list is still moving the value stays 1080.
                int scrollY = ((RecyclerView) recyclerView).computeVerticalScrollOffset();
                int parallaxTop = AppUtil.getScreenWidth(recyclerView.getContext());
                if (scrollY < parallaxTop && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    parallaxTop = scrollY;
                }

                applyParallax(parallaxTop);
            }

            @Override
            public void onScrollStateChanged(ViewGroup recyclerView, int newState) {
            }
        });

        feedList.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int begin, int end) {
                // The list reports the visible range it was given; each position in it is checked
                // for exposure tracking.
                reportExposure(begin, end);
            }
        });

        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object identifier) {
                // Retry reruns the full detail load, which then chains the recommendation load.
                onPullDownToRefresh();
            }
        });

        // 初始化回调
        feedDetailListener = new FeedDataListener<FollowFeedImgDetailBean>() {

            @Override
            public void onSuccess(FollowFeedImgDetailBean followFeedImgDetailBean, int page, ThorStatus status) {
                // The pull state is reset even for a null result. A null bean then leaves the list
                // and loading view unchanged.
                feedList.onRefreshComplete();
                if (followFeedImgDetailBean == null) return;//异常

                loadingLayout.showNormal();
                // Clearing first rebuilds the list from the post card; recommendations are added
                // again by the onPullUpToRefresh call at the end.
                feedAdapter.clearData();
                List<FeedItemBase> feedItemBases = new ArrayList<>();//addItem

                //图文
                feedItemBases.add(followFeedImgDetailBean.getFeedCard());

                //更新模块状态
                viewModel.setFeedData(followFeedImgDetailBean.getFeedCard());
                // setFeedData updates the live data, and the observer set below redraws the praise
                // and comment bar from it.
                viewModel.bindFeedCard(followFeedImgDetailBean.getFeedCard());

                //购买按钮显示与否
                if (((VapFlowFeedBean) followFeedImgDetailBean.getFeedCard().getFeed()).itemInfo == null) {
                    goToBuyButton.setVisibility(View.GONE);
                } else {
                    goToBuyButton.setVisibility(View.VISIBLE);
                    if (CollectionUtil.isEmpty(((VapFlowFeedBean) followFeedImgDetailBean.getFeedCard().getFeed()).itemInfoList)
                            || ((VapFlowFeedBean) followFeedImgDetailBean.getFeedCard().getFeed()).itemInfoList.size() == 1) {
                        goToBuyButton.setText("去购买");
                    } else if (((VapFlowFeedBean) followFeedImgDetailBean.getFeedCard().getFeed()).itemInfoList.size() > 1) {
                        goToBuyButton.setText(String.format("去购买(%s)", String.valueOf(((VapFlowFeedBean) followFeedImgDetailBean.getFeedCard().getFeed()).itemInfoList.size())));
                    }
                }
                //折叠列表
                if (!CollectionUtil.isEmpty(followFeedImgDetailBean.getExperienceList())) {
                    ExperienceCardItem experienceCardItem = new ExperienceCardItem();
                    if (!CollectionUtil.isEmpty(followFeedImgDetailBean.getFeedCard())) {
                        experienceCardItem.adsk = followFeedImgDetailBean.getFeedCard().adsk;
                    }
                    experienceCardItem.productId = viewModel.getProductId();
                    experienceCardItem.experienceNum = followFeedImgDetailBean.getExperienceNum();
                    experienceCardItem.experienceList = followFeedImgDetailBean.getExperienceList();
                    feedItemBases.add(experienceCardItem);
                }

                // A second item wraps the same feed card, so the list order is post card, optional
                // summary, then this card.
                FeedCardItem feedCardItem = new FeedCardItem();
                feedCardItem.feedCard = followFeedImgDetailBean.getFeedCard();
                feedItemBases.add(feedCardItem);

                feedAdapter.addData2(feedItemBases);

                //详情页面ut统计
                NullMap nullMap = new NullMap();
                nullMap.put("feedId", feedId);
                if (followFeedImgDetailBean.getFeedCard().authorInfo != null) {
                    nullMap.put("authorId", followFeedImgDetailBean.getFeedCard().authorInfo.authorId);
                    nullMap.put("shopId", followFeedImgDetailBean.getFeedCard().authorInfo.shopId);
                }
                nullMap.put("type", String.valueOf(followFeedImgDetailBean.getFeedCard().frontType));
                // The detail exposure is recorded at position 0 with the ids passed in and the
                // author ids when an author is present.
                nullMap.put("positionIndex", String.valueOf(0));
                WDUT.trackExposure(WDUT.getPageName(FeedImgDetailActivity.this), nullMap);
                // Recommendations are loaded only after the detail items are in place, so they are
                // appended after them.
                onPullUpToRefresh();
            }

            @Override
            public void onFailure(int errorCode, ThorException e) {
                //查询详情异常
                showError(e);
            }
        };

        feedRecListener = new FeedDataListener<FollowMPRecFeedResponse>() {

            @Override
            public void onSuccess(FollowMPRecFeedResponse response, int page, ThorStatus status) {
                feedList.onRefreshComplete();
                // An empty or null response adds nothing. Page 1 also gets a header card first, so
                // a refresh that restarts at page 1 puts the header back at the start of the
                // recommendations.
                if (response != null && !CollectionUtil.isEmpty(response.buyerExperienceCards)) {
                    List<FeedItemBase> feedItemBases = new ArrayList<>();//addItem
                    if (page == 1) {
                        ExperienceHeaderCard experienceHeaderCard = new ExperienceHeaderCard();
                        feedItemBases.add(experienceHeaderCard);
                    }
                    feedItemBases.addAll(response.buyerExperienceCards);
                    feedAdapter.addData2(feedItemBases);
                }
            }

            @Override
            public void onFailure(int errorCode, ThorException e) {//查询异常
                // Shows the error description and resets the pull state so the user can pull
                // again.
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                feedList.onRefreshComplete();
            }
        };

        deleteListener = new FeedDataListener<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean, int position, ThorStatus status) {
                // The screen closes only on a true result; null or false leaves it open with no
                // message.
                if (aBoolean != null && aBoolean) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "删除成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, ThorException e) {
            }
        };

        // 观察者模式
        viewModel.getFeedData().observe(this, new Observer<ReferenceFeedFlowBeanVap>() {
            @Override
            public void onChanged(@Nullable ReferenceFeedFlowBeanVap vap) {
                updateViews(vap);
            }
        });

        // 这里进入第一次下拉刷新
        onPullDownToRefresh();
    }

    /**
     * 变换视图
     */
    private void updateViews(ReferenceFeedFlowBeanVap value) {
        // Both the icon and the text take the selected state from isFeedLike, so they switch
        // together.
        if (value == null) {
            return;
        }
        praiseIcon.setSelected(value.currentUserInfo.getIsFeedLike());

        // When formatCount gives an empty string, the fixed label "赞" replaces the number;
        // comments do the same with "评论".
        String praiseCount = CollectionUtil.formatCount(value.getFeed().likeNum);
        if (TextUtils.isEmpty(praiseCount)) {
            praiseText.setText("赞");
        } else {
            praiseText.setText(praiseCount);
        }

        praiseText.setSelected(value.currentUserInfo.getIsFeedLike());

        String commentCount = CollectionUtil.formatCount(value.getFeed().commentNum);
        if (TextUtils.isEmpty(commentCount)) {
            commentText.setText("评论");
        } else {
            commentText.setText(commentCount);
        }
    }

    /**
     * 爆点，点赞的小动画
     */
    private void playPraiseAnimation() {
        // Plays the praise burst once (loop count 1) in the praise icon. When it stops, the icon
        // is cleared and the pop animation view is shown.
        WdFetcherBuilder builder = WdFetcherBuilder.newBuilderWithString("https://images.example/praise_58_58.gif")
                .setAnimationLoopCount(1).setFetchBehavior(new FetchImgForAnimateCall(new FetchImgForAnimateCall.BaseAnimationCall() {
                    @Override
                    public void onAnimationStop(Animatable imageAnimatable) {
                        super.onAnimationStop(imageAnimatable);
                        praiseIcon.clear();
                        tweetAnimationView.show();
                    }
                }));
        praiseIcon.load(builder);
    }

    /**
     * 前往购买
     */
    public void onGotoBuy(View view) {
        WDUT.trackClickEvent("feed_buy");

        // Does nothing until the detail has loaded. A post with several items opens a chooser
        // dialog with their ids. Otherwise the goods page opens with the view model's product id
        // and the post's adsk.
        ReferenceFeedFlowBeanVap value = viewModel.getFeedData().getValue();
        if (value == null) return;

        if (value.getFeed() != null && value.getFeed().hasMultipleItem()) {
            Bundle bundle = new Bundle();
            ArrayList<String> itemIds = value.getFeed().getItemIds();
            bundle.putStringArrayList("itemIds", itemIds);
            FeedMultipleItemDialogFragment dialogFragment = FeedMultipleItemDialogFragment.newIntance(bundle);
            dialogFragment.show(this);
        } else {
            final NullMap params = new NullMap();
            params.put("product_id", viewModel.getProductId());
            params.put("adsk", value.adsk);
            // 跳转到商品详情页
            WDBRoute.goodsDetail(view.getContext(), params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view model gets the resumed activity on each return to this screen.
        viewModel.onActivityResume(this);
    }

    /**
     * 改变渐变色
     */
    public void applyParallax(float parallaxTop) {
        Log.e("onParallaxScroll", parallaxTop + "");
        float screenWidth = AppUtil.getScreenWidth(getApplicationContext());
        float ratio = parallaxTop / screenWidth;
        if (ratio == 1.0f) {
            findViewById(R.id.mp_feed_back).setBackground(null);
            backButton.setImageResource(R.drawable.wdb_follow_arrow_back_black_3);
            FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            backLayoutParams.width = AppUtil.DensityUtil.dip2px(this, 17);
            backLayoutParams.height = AppUtil.DensityUtil.dip2px(this, 17);
            findViewById(R.id.status_wrap).setBackgroundColor(Color.WHITE);
            findViewById(R.id.status_wrap).setAlpha(1.0f);

            titleMask.setBackgroundColor(Color.WHITE);
            titleMask.setAlpha(1.0f);

            findViewById(R.id.mp_feed_more).setBackground(null);
            moreIcon.setImageResource(R.drawable.wdb_follow_icon_more_black);
        } else {
            titleMask.setBackgroundColor(Color.WHITE);
            titleMask.setAlpha(ratio);

            findViewById(R.id.mp_feed_back).setBackgroundResource(R.drawable.wdb_follow_shape_circle_03);
            backButton.setImageResource(R.drawable.wdb_follow_arrow_back_white_3);
            FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            backLayoutParams.width = AppUtil.DensityUtil.dip2px(this, 14);
            backLayoutParams.height = AppUtil.DensityUtil.dip2px(this, 14);
            findViewById(R.id.status_wrap).setBackgroundColor(Color.WHITE);
            findViewById(R.id.status_wrap).setAlpha(ratio);

            findViewById(R.id.mp_feed_more).setBackgroundResource(R.drawable.wdb_follow_shape_circle_03);
            moreIcon.setImageResource(R.drawable.wdb_follow_icon_more_white);
        }
    }

    /**
     * ut的上报
     */
    public void reportExposure(int firstPosition, int lastPosition) {
        // Walks the inclusive range, stopping at the adapter size. View type 2 is a buyer
        // experience card and view type 4 is a feed card; any other type is not reported.
        for (int i = firstPosition; i <= lastPosition && i < feedAdapter.getData().size(); i++) {
            switch (((FeedItemBase) feedAdapter.getData().get(i)).getViewType()) {
                case 2://买家翻车体验卡
                    FollowImgBuyerTipsCardBean item = (FollowImgBuyerTipsCardBean) feedAdapter.getData().get(i);
                    HashMap<String, String> utParamsMap1 = new NullMap();
                    utParamsMap1.put("shopId", item.buyerExperienceItemInfo.sellerId);
                    utParamsMap1.put("itemId", item.buyerExperienceItemInfo.itemId);
                    utParamsMap1.put("adsk", item.adsk);
                    utParamsMap1.put("spoor", item.spoor);
                    utParamsMap1.put("experienceId", item.id + "");
                    utParamsMap1.put("name", "recitem");
                    UTUtil.commitItemExposure(2201, utParamsMap1, "feed_detail_new");
                    break;
                case 4://feed卡片信息
                    FeedCardItem feedCardItem = (FeedCardItem) feedAdapter.getData().get(i);
                    // A feed card with no card or author ends the whole method, so positions after
                    // it are not reported in this pass.
                    if (feedCardItem == null || feedCardItem.feedCard == null || feedCardItem.feedCard.authorInfo == null) {
                        return;
                    }
                    HashMap<String, String> utParamsMap = new NullMap();
                    utParamsMap.put("userId", feedCardItem.feedCard.authorInfo.authorId);
                    UTUtil.commitItemExposure(2201, utParamsMap, "feed_detail_new");
                    break;
            }
        }
    }

    /**
     * 显示加载错误
     */
    private void showError(ThorException e) {
        loadingLayout.showError(e.getDescription());
    }

    // 下拉刷新方法
    @Override
    public void onPullDownToRefresh() {
        // Reloads the post with the listener built in loadData; its success path also triggers the
        // recommendation load.
        viewModel.loadFeedDetail(feedDetailListener);
    }

    // 上拉刷新方法
    @Override
    public void onPullUpToRefresh() {
        // Loads the recommendation page that the view model tracks; feedRecListener adds the
        // header only for page 1.
        viewModel.loadRecommend(feedRecListener);
    }

    /**
     * 更多功能的点击
     */
    public void moreFunctionClick(View view) {
        // Builds a focusable 66x32dp popup with one delete entry. Tapping it closes the popup and
        // asks the view model to delete the post, and deleteListener closes the screen on success.
        // The popup opens under the anchor, aligned to its end and shifted 17px.
        final TextView moreFunctionMenu = (TextView) getLayoutInflater().inflate(R.layout.wdb_follow_feed_img_menu_item, null, false);
        moreFunctionMenu.setText("删除");
        int width = AppUtil.DensityUtil.dip2px(this, 66);
        int height = AppUtil.DensityUtil.dip2px(this, 32);
        final PopupWindow popupWindow = new PopupWindow(moreFunctionMenu, width, height, true);
        moreFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
                viewModel.deleteFeed(deleteListener);
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_follow_feed_img_menu_bg));
        PopupWindowCompat.showAsDropDown(popupWindow, view, -17, 0, Gravity.END);
    }

    // 评论事件
    @WDSubscribe(route = "feed_comment_num")
    public void updateCommentNum(WDMessage message) {
        // Acts only after the detail has loaded and only for a FeedMessageCommentNum about this
        // feed. The new count is written into the live object, which is then set again so the
        // observer redraws the bar. Any exception is printed and ignored.
        if (feedAdapter != null && viewModel.getFeedData().getValue() != null) {
            Object o = message.getValue();
            if (o != null && o instanceof FeedMessageCommentNum) {
                try {
                    ReferenceFeedFlowBeanVap vap = viewModel.getFeedData().getValue();
                    FeedMessageCommentNum update = (FeedMessageCommentNum) o;
                    if (vap.getFeed().getFeedId().equals(update.feedId)) {
                        vap.getFeed().commentNum = update.newCommentNum;
                        viewModel.getFeedData().setValue(vap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 点赞事件
    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage wdMessage) {
        if (feedAdapter != null && viewModel.getFeedData().getValue() != null) {
            // The payload is cast to FeedTweetEvent. When its feed id matches, the like flag
            // becomes 1 or 0 from isTweet and the like count is replaced before the live data is
            // set again.
            FeedTweetEvent event = (FeedTweetEvent) wdMessage.getValue();
            try {
                ReferenceFeedFlowBeanVap vap = viewModel.getFeedData().getValue();
                if (vap.getFeed().getFeedId().equals(event.feedId)) {
                    vap.currentUserInfo.isLike = event.isTweet ? 1 : 0;
                    vap.getFeed().likeNum = event.likeNum;
                    viewModel.getFeedData().setValue(vap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 关注事件
    @WDSubscribe(route = "shop_collect_from_Shop")
    public void onShopCollectEvent(WDMessage wdMessage) {
        if (feedAdapter != null && viewModel.getFeedData().getValue() != null) {
            ShopCollectEvent event = (ShopCollectEvent) wdMessage.getValue();
            try {
                // Unlike the other handlers, this one reads list position 0 and casts it to the
                // post type. A matching author gets its shop-collect flag set to 1 or 0, then the
                // row and the live data are both refreshed. A failed cast lands in the catch.
                ReferenceFeedFlowBeanVap vap = (ReferenceFeedFlowBeanVap) feedAdapter.getData().get(0);
                if (vap.authorInfo != null && vap.authorInfo.authorId.equals(event.shopId)) {
                    vap.currentUserInfo.isCollectShop = event.collected ? 1 : 0;
                    feedAdapter.getData().set(0, vap);
                    feedAdapter.notifyItemChanged(0);
                    viewModel.getFeedData().setValue(vap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 关注事件
    @WDSubscribe(route = "user_collect")
    public void onUserCollectEvent(WDMessage wdMessage) {
        if (feedAdapter != null && viewModel.getFeedData().getValue() != null) {
            UserCollectEvent event = (UserCollectEvent) wdMessage.getValue();
            try {
                // Reads the live post and, when the author id matches, stores the follow flag. It
                // writes the post into list position 0, replacing whatever item was there, then
                // refreshes that row and the live data.
                ReferenceFeedFlowBeanVap vap = viewModel.getFeedData().getValue();
                if (vap.authorInfo != null && vap.authorInfo.authorId.equals(event.userId)) {
                    vap.currentUserInfo.followUser = event.collected;
                    feedAdapter.getData().set(0, vap);
                    feedAdapter.notifyItemChanged(0);
                    viewModel.getFeedData().setValue(vap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full screen is why initViews sizes the status spacer and why the title bar fades in with
     * scrolling.
     */
    @Override protected boolean isFullScreen() {
        return true;
    }

    @Override protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by the presenter before the activity uses it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override protected void onPause() {
        super.onPause();

        pluginPresenter.onPause();
    }

    @Override public void setTheme(int resId) {
        // The presenter maps the requested theme; 0 means no mapping, so the requested id is used
        // unchanged.
        int mappedThemeResId = pluginPresenter.getTheme(resId);
        if (mappedThemeResId == 0) {
            mappedThemeResId = resId;
        }

        super.setTheme(mappedThemeResId);
    }

    @Override public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // After the base call starts the activities, ActivityStore records that this screen opened
        // the next one.
        ActivityStore.recordStartNext(this);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the base call starts it, and ActivityStore records
        // the start afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override public boolean startActivityIfNeeded(Intent intent, int requestCode, @Nullable Bundle options) {
        // ActivityStore records the start before the base call, whether or not an activity is
        // actually started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override public void finish() {
        super.finish();
        // ActivityStore inspects the task after finishing; the delete and back paths both reach it
        // through finish.
        ActivityStore.detectAppTask(this);
    }
}
