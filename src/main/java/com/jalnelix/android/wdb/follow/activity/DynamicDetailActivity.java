/*
 * Shows the detail page for one followed feed post (image, video or buyer-heart card). It reads
 * route parameters from mParams, asks a DyncDetailViewModel to load the post, play card, comments
 * and recommendations, and reacts through LiveData observers. Those observers fill a vertical
 * stack of section adapters held by one DelegateAdapter in a VirtualLayoutManager-driven
 * RecyclerView. Scrolling fades the title bar, collapses a sharer bar and reports exposure ranges.
 * A popup menu offers delete, report and pin actions. The activity registers with WDMessager in
 * its constructor and unregisters in onDestroy, and it forwards context, theme, lifecycle and
 * start-activity calls to a PluginPresenter.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONArray;
import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.lib.vdtrick.VDTrick;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FluoroscopyShopLivesResp;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowFeedDetailBean;
import com.jalnelix.android.wdb.follow.model.RecFeedsByItemResponse;
import com.jalnelix.android.wdb.follow.model.VapFeedShopInfoBean;
import com.jalnelix.android.wdb.follow.model.VapFeedUserInfo;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedsResponse;
import com.jalnelix.android.wdb.follow.model.toybox.PlayCardResponse;
import com.jalnelix.android.wdb.follow.request.FluoroscopyShopLivesReq;
import com.jalnelix.android.wdb.follow.view.DynDetailBottomView;
import com.jalnelix.android.wdb.follow.view.DynamicContentReplyDialog;
import com.jalnelix.android.wdb.follow.view.FloatVideoView;
import com.jalnelix.android.wdb.follow.view.GestureDetectorRecyclerView;
import com.jalnelix.android.wdb.follow.view.InnerRecyclerView;
import com.jalnelix.android.wdb.follow.view.LivingFloatingView;
import com.jalnelix.android.wdb.follow.viewModel.DyncDetailViewModel;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.android.wdb.share.bean.panel.ShareLinkPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.SharePosterPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.ShareTextPanelBean;
import com.jalnelix.android.wdb.share.model.FeedDetailTemplateModel;
import com.jalnelix.android.wdb.vdlive.floatwindow.LiveFloatUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.fetch.FetchImgForAnimateCall;
import com.weidian.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CommentAdapter;
import unnamed.FollowApi;
import unnamed.FollowPrefs;
import unnamed.VideoCommentViewHolder;
import unnamed.AuthorCardAdapter;
import unnamed.VideoHeaderAdapter;
import unnamed.BuyerHeartAdapter;
import unnamed.RecFeedAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import unnamed.StateChangeListener;
import unnamed.LoadMoreScrollListener;
import unnamed.FeedItemAnimator;
import unnamed.FeedCardUtil;

/**
 * Implements the listener interfaces of the comment, buyer-heart and feed adapters and of the
 * loading layout. Each callback below forwards to the view model, and most check it for null
 * because it exists only once loadParamsAndObserve has found valid parameters.
 */
public class DynamicDetailActivity extends DefaultActivity implements CommentAdapter.SortChangeListener,
        CommentAdapter.MoreCommentsListener, WDLoadingLayout.OnRetryListener, BuyerHeartAdapter.LoadMoreListener, StateChangeListener {

    private ImageView shareIcon;
    private WdImageView authorHeadView;
    private TextView authorNameView;
    private CommonCollectBtn followButton;
    /**
     * Created in loadParamsAndObserve, so it stays null when that method finishes the activity
     * early for missing ids. That is why the message handlers and adapter callbacks test it before
     * use.
     */
    public DyncDetailViewModel viewModel;

    /**
     * Besides wrapping the list, this layout later receives the floating video view and any
     * full-screen error page, which are added to it as children.
     */
    protected WDLoadingLayout loadingLayout;
    protected GestureDetectorRecyclerView recyclerView;
    protected View toolbarView;

    /**
     * Holds the sections in the order they are added: video header, item recommendations,
     * comments, more author cards. The recommendation header, feed flow and end footer are
     * appended later as data arrives.
     */
    private DelegateAdapter delegateAdapter;
    private VideoHeaderAdapter videoPlayController;
    private BuyerHeartAdapter recommendAdapter;
    private RecFeedAdapter feedFlowAdapter;
    private CommentAdapter commentAdapter;
    private AuthorCardAdapter moreFeedAdapter;
    private LoadMoreScrollListener endlessScrollListener;
    private CommonCollectBtn.CollectStatusListener collectListener;
    /**
     * Serves both as the list's item animator and as the player of the cover enter animation when
     * a cover rect is passed in.
     */
    private FeedItemAnimator itemAnimator;

    private ViewGroup contentRootView;
    private String videoUrl;
    protected DynDetailBottomView bottomView;
    private CommonDialog deleteDialog;
    private View contentGuideView;
    private WdImageView guideImage;
    private View shareLayout;

    private ImageView moreIcon;
    private View moreLayout;
    private PopupWindow moreMenuPopup;

    /**
     * Set only inside the delayed feed-card binding. Until then authorInfo, currentUserInfo and
     * status are null and frontType is 0, and share checks treat a null status as allowed.
     */
    private boolean isShopCard;
    private VapFeedShopInfoBean authorInfo;
    private VapFeedUserInfo currentUserInfo;
    private String shareH5Url;
    /**
     * A boxed Integer so that null can mean "not loaded yet". isShareAllowed returns true in that
     * case.
     */
    private Integer status;
    private int frontType;

    public long startTime;
    private FloatVideoView floatVideoView;

    /**
     * Built lazily on the first collapse, from the bar's width at that moment down to 0. It is
     * then reused, and expanding runs it in reverse.
     */
    private ValueAnimator sharerCollapseAnimator;
    private LivingFloatingView livingEntranceView;
    /**
     * The last live-entrance response is kept even when the entrance stays hidden, because
     * onActivityResult marks its first live as subscribed after a subscribe result.
     */
    private FluoroscopyShopLivesResp liveResponse;

    /**
     * Must exist before attachBaseContext and setTheme run, which happens before onCreate, so it
     * is built in the constructor rather than in onCreate.
     */
    PluginPresenter pluginPresenter;

    public DynamicDetailActivity() {
        try {
            pluginPresenter = new PluginPresenter(this);
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate, so plugin setup precedes the base
        // activity's own creation work.
        pluginPresenter.onCreate();

        super.onCreate(savedInstanceState);
        // Disables the default window transition. When a cover rect is passed, the page plays its
        // own enter animation through itemAnimator instead.
        overridePendingTransition(0, 0);

        startTime = SystemClock.elapsedRealtime();

        setContentView(R.layout.wdb_follow_activity_dynamic_detail);

        // Order matters. initViews creates the adapters and views that loadParamsAndObserve uses
        // (commentAdapter, recyclerView, loadingLayout), and bindListeners needs moreLayout,
        // shareLayout and bottomView. bindListeners still runs after an early finish() inside
        // loadParamsAndObserve, and it reads no view-model state at bind time.
        setupStatusBar();
        initViews();
        loadParamsAndObserve();

        bindListeners();
    }

    private void bindListeners() {
        // Handed to the follow button in bindAuthorInfo, after authorInfo and currentUserInfo are
        // set, so both are non-null whenever these callbacks fire.
        collectListener = new CommonCollectBtn.CollectStatusListener() {
            @Override
            public void onUiCallback(String originalStatus, boolean targetStatus) {
                // 埋一下数据统计
                NullMap nullMap = new NullMap(2);
                nullMap.put("authorId", authorInfo.authorId);
                nullMap.put("actionName", "go_follow");
                // followType is "1" when the tap moves to the followed state and "0" when it moves
                // back.
                nullMap.put("followType", targetStatus ? "1" : "0");
                WDUT.trackClickEvent("topFollow", nullMap);
            }

            @Override
            public void onServerCallback(String originalStatus, boolean targetStatus) {
                // Keeps both the user-follow flag and the shop-collect flag in step with the
                // server result. The posted shop_collect_from_Shop message carries the shop id and
                // the new state so that other subscribers can sync.
                currentUserInfo.followUser = targetStatus;
                currentUserInfo.isCollectShop = targetStatus?1:0;
                WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(authorInfo.shopId,targetStatus));
            }
        };

        findViewById(R.id.dync_detail_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish(), so the slide-out animation and the
                // ActivityStore check both run.
                finish();
            }
        });

        // The compact author row is tappable only once it is visible, which onParallaxScroll
        // allows after a full scroll. By then authorInfo has been bound.
        findViewById(R.id.dync_detail_top_user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new NullMap(1);
                map.put("autherId", authorInfo.authorId);
                WDUT.trackClickEvent("topPortrait", map);
                HashMap params = new HashMap<>(1);
                params.put("userId", authorInfo.authorId);
                // Routes to the seller_profile page, keyed by the author id as userId.
                RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("seller_profile", params));
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFunctionClick(v);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        // Gives the bottom bar the same CommentAdapter instance that the list uses for its comment
        // section.
        bottomView.bindCommentAdapter(commentAdapter);
        recyclerView.getContentView().setLeftGestureInterceptor(new InnerRecyclerView.GestureInterceptor() {
            @Override
            public void onLeftSwipe() {
            }
        });
    }

    /**
     * Sends authorId, feedId and the pin flag (as "true" or "false") to the getTopFeed service. On
     * success it shows a toast chosen by the flag and posts user_top_refresh with the author id so
     * other screens can refresh their pinned order. A response without a true "success" value does
     * nothing, and a failure toasts the exception description.
     */
    private void setTop(final boolean top){
        Map<String,String> param = new HashMap<>(3);
        param.put("authorId",viewModel.authorId);
        param.put("feedId",viewModel.getFeedId());
        param.put("top",String.valueOf(top));
        FollowApi api = (FollowApi) ThorManager.getInstance().getService(FollowApi.class);
        api.getTopFeed(param, new ThorCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Map<String, Object> response) {
                if(response != null && response.get("success") != null){
                    // Only a value identical to Boolean.TRUE counts as success. Any other value,
                    // including false, skips the toast and the refresh message.
                    if(response.get("success") == Boolean.TRUE){
                        if(top)
                            ToastManager.appDefaultToast(DynamicDetailActivity.this, "置顶成功");
                        else
                            ToastManager.appDefaultToast(DynamicDetailActivity.this, "取消置顶成功");

                        WDMessager.getInstance().post("user_top_refresh", viewModel.authorId);
                    }
                }
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(DynamicDetailActivity.this, e.getDescription());
            }
        });
    }

    //置顶
    private final View.OnClickListener topClickListener = new View.OnClickListener() {

        // userTop 1 means the post can be pinned, so it calls setTop(true); any other value (2 in
        // the menu) calls setTop(false). moreFunctionClick attaches this listener only for userTop
        // 1 or 2.
        @Override
        public void onClick(View v) {
            setTop(viewModel.userTop == 1);
            if (moreMenuPopup != null) moreMenuPopup.dismiss();
        }
    };

    //举报
    private final View.OnClickListener reportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The popup is closed before leaving the page, so it is not left showing when the user
            // returns.
            if (DynamicDetailActivity.this.moreMenuPopup != null) {
                DynamicDetailActivity.this.moreMenuPopup.dismiss();
            }
            openReport(v.getContext());
        }

        // Runs only when both authorId and feedId are present; otherwise the tap does nothing
        // beyond the click tracking.
        private void openReport(Context context) {
            WDUT.trackClickEvent("report");

            if (viewModel != null && !TextUtils.isEmpty(viewModel.authorId)
                    && !TextUtils.isEmpty(viewModel.getFeedId())) {
                // The report page URL comes from remote config, with a built-in default. If the
                // config returns an empty string, the same default is used again.
                String url = ConfigUtil.getConfig("jubao_new", "feedUrl", "https://h5.report.example/m/report-center/index.html#/?businessId=8");

                if (TextUtils.isEmpty(url)) {
                    url = "https://h5.report.example/m/report-center/index.html#/?businessId=8";
                }
                String separator = "&";
                // Parameters are joined with "&" rather than "?", which relies on the base URL
                // already carrying a query. For example, feedId 42 and authorId 7 append
                // "&feedId=42&feedUserId=7".
                url += separator + String.format("feedId=%s", viewModel.getFeedId()) + separator + String.format("feedUserId=%s", viewModel.authorId);
                Nav.from(context).toUri(url);
            }

        }
    };
    //删除
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The menu is closed first so that the dialog is the only overlay on screen.
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            deleteDialog = CommonDialog.newInstance()
                    .isShowLeftButton(true)
                    .isShowTitle(true)
                    .setTitleText("提示")
                    .setBodyText("确认要删除吗？")
                    .setLeftButtonText("取消")
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel button can fire only after the dialog has been assigned.
                            // The null check guards the callback against a missing reference.
                            if (deleteDialog == null) return;
                            deleteDialog.dismiss();
                        }
                    })
                    .setCommonButtonText("确定")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WDUT.trackClickEvent("delete");
                            // The confirm action only tracks the click and asks the view model to
                            // check and delete the post. Its outcome is not handled in this class.
                            viewModel.checkFeedDeleted();
                        }
                    })
                    .setCanQuitClickOut(true);
            deleteDialog.showDialog(DynamicDetailActivity.this);
        }
    };

    /**
     * Builds the overflow menu afresh on every tap. Delete appears only when the logged-in user id
     * equals the author id. Report always appears. Pin or Unpin appears only for the author, when
     * userTop is non-zero and the personalDetailTop route parameter is "1". For example, an author
     * viewing a post with userTop 2 and the switch on sees Delete, Report, Unpin.
     */
    public void moreFunctionClick(View view) {
        List<Pair<String,View.OnClickListener>> clickInfos = new ArrayList<>(2);
        // Compares the author id directly with the WdLogin user id, without the logged-in check
        // that isCurrentUser makes.
        if(authorInfo != null && authorInfo.authorId.equals(WdLogin.getInstance().getUserId())){
            clickInfos.add(new Pair<String, View.OnClickListener>("删除", deleteClickListener));
        }
        clickInfos.add(new Pair<String, View.OnClickListener>("举报", reportClickListener));
        if(authorInfo != null && authorInfo.authorId.equals(WdLogin.getInstance().getUserId()) && viewModel.userTop != 0){
            String topSwitch = (String)mParams.get("personalDetailTop");
            if(!TextUtils.isEmpty(topSwitch) && "1".contentEquals(topSwitch)){
                if(viewModel.userTop == 1)
                    clickInfos.add(new Pair<String, View.OnClickListener>("置顶", topClickListener));
                else  if(viewModel.userTop == 2)
                    clickInfos.add(new Pair<String, View.OnClickListener>("取消置顶", topClickListener));
            }
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < clickInfos.size(); i++) {
            Pair<String,View.OnClickListener> pair = clickInfos.get(i);
            // Entries with no label are skipped, so no empty row is drawn.
            if(pair == null || TextUtils.isEmpty(pair.first)) continue;

            TextView tv = new TextView(this);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(15);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(pair.first);
            tv.setOnClickListener(pair.second);
            tv.setGravity(Gravity.CENTER);
            // Each entry is a 42dp-tall white centered label that ellipsizes to one line.
            content.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.DensityUtil.dip2px(this, 42)));
            // A 1px translucent divider goes between entries but not after the last one, so three
            // entries give two dividers.
            if (i < clickInfos.size() - 1) {
                View vLine = new View(this);
                vLine.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                content.addView(vLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        1));
            }

        }
        int w = AppUtil.DensityUtil.dip2px(this, 75);
        // The popup is 75dp wide and focusable. With a background drawable set, a touch outside it
        // dismisses it.
        moreMenuPopup = new PopupWindow(content, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        moreMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_follow_bg_menu_black));
        // Drops below the anchor aligned to its end edge, shifted by -17 and -15 pixels.
        PopupWindowCompat.showAsDropDown(moreMenuPopup, view, -17, -15, Gravity.END);
    }

    /**
     * Shares only when a URL exists and isShareAllowed passes. It reads authorInfo and the header
     * adapter, so it must not run before the feed card is bound; the share button is shown only by
     * bindAuthorInfo. It tracks the share, then builds a ShareDO with three panels (link panelType
     * 1, poster 2, text 4) and opens the share panel.
     */
    public void share(String shareH5Url){
        if (TextUtils.isEmpty(shareH5Url)) return;
        if(!isShareAllowed()){//校验不可分享的case
            return;
        }
        Map map = new NullMap(2);
        // shareType 2 means the viewer is the author and 1 means someone else. type 1 means the
        // title bar is fully opaque and 2 means it is still fading.
        map.put("shareType",isCurrentUser(authorInfo.authorId)?2:1);
        map.put("type",isTitleOpaque()?1:2);
        WDUT.trackClickEvent("share",map);

        ShareDO shareDO = new ShareDO();
        ShareLinkPanelBean linkBean = new ShareLinkPanelBean();
        ShareLinkPanelBean.LinkPanel linkContent = new ShareLinkPanelBean.LinkPanel();
        // When the post has no text, a fixed recommendation line is used instead. The poster below
        // uses the same fallback.
        linkContent.content = TextUtils.isEmpty(videoPlayController.getFeedContent()) ? "这个人很有意思哦，推荐给你" : videoPlayController.getFeedContent();
        linkContent.url = shareH5Url;
        linkContent.title = "我在优铺发现了个高手，快来看看";
        StringBuilder scene = new StringBuilder();
        // The link panel's scene string differs between the image and video front types and all
        // other types. These strings are passed through unchanged to the share library.
        if(frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE ||frontType ==BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG) {
            scene.append("1_2_3_4_5_18_15_102_6");
        } else {
            scene.append("1_2_3_4_5_15_102_6");
        }
        linkContent.scene = scene.toString();
        linkContent.imageUrl = videoPlayController.getPlayId();
        linkBean.content = linkContent;
        linkBean.panelType = 1;

        //海报面板
        SharePosterPanelBean posterBean = new SharePosterPanelBean();
        SharePosterPanelBean.PosterPanel posterContent = new SharePosterPanelBean.PosterPanel();
        JSONArray postList = new JSONArray();

        FeedDetailTemplateModel model = new FeedDetailTemplateModel();
        FeedDetailTemplateModel.FeedDetailTemplateBean bean = new FeedDetailTemplateModel.FeedDetailTemplateBean();
        bean.headerUrl = authorInfo.authorLogo;
        bean.nickName = authorInfo.authorName;
        bean.tagName = authorInfo.talentInfo == null ? "" : authorInfo.talentInfo.info;
        // The fan count is formatted by NumberParser.formatLong and followed by a fixed "fans"
        // suffix.
        bean.descStr = String.format("%s粉丝", NumberParser.formatLong(authorInfo.fansCount));

        bean.bigImageUrl = videoPlayController.getPlayId();
        bean.contentStr = TextUtils.isEmpty(videoPlayController.getFeedContent()) ? "这个人很有意思哦，推荐给你" : videoPlayController.getFeedContent();
        // The poster template type is 2 for the video front type and 1 for every other type.
        bean.type = frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG ? 2 : 1;
        model.content = bean;
        model.postType = 6;
        postList.add(model);
        posterContent.postList = postList;
        posterContent.scene = "1_2_5_7";
        posterContent.url = shareH5Url;
        posterBean.content = posterContent;
        posterBean.panelType = 2;


        ShareTextPanelBean textBean = new ShareTextPanelBean();
        ShareTextPanelBean.TextPanel textContent = new ShareTextPanelBean.TextPanel();
        textContent.scene = "1_2_3_5";
        textBean.content = textContent;
        textBean.panelType = 4;

        JSONArray panelArray = new JSONArray();
        panelArray.add(linkBean);
        panelArray.add(posterBean);
        panelArray.add(textBean);
        shareDO.panelList = panelArray;
        ShareDO.ShareUserInfo userInfo = new ShareDO.ShareUserInfo();
        userInfo.exchangeTitleAndContentForScene = "1_2_3_4_6";
        shareDO.userInfo = userInfo;
        shareDO.panelStyle = 1;

        // Pass-phrase extension info is attached only for the image and video front types. The
        // video id is added only when the header's feed content really is VideoContent, and the
        // pass-phrase type string is chosen by the same video check.
        if(frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE || frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG) {
            Map extendInfoMap = new HashMap<>();
            extendInfoMap.put("content_user_id", viewModel.authorId);
            if(videoPlayController.getFeed().getFeed() instanceof FeedVideoBeanVap.VideoContent) {
                extendInfoMap.put("content_video_id", ((FeedVideoBeanVap.VideoContent)videoPlayController.getFeed().getFeed()).videoId);
            }

            Map passPhaseInfoMap = new HashMap<>();
            passPhaseInfoMap.put("share_content_id", viewModel.getFeedId());
            passPhaseInfoMap.put("type", frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG ? "passphase_feed_video" : "passphase_feed_image");
            passPhaseInfoMap.put("extend_info", extendInfoMap);

            HashMap<String, Object> extensionInfoMap = new HashMap<>();
            extensionInfoMap.put("passPhase", passPhaseInfoMap);
            shareDO.extensionInfo = extensionInfoMap;

        }

        WDBShareManager.jumpToSharePanel(this, shareDO);

    }

    private void onShareClick() {
        share(shareH5Url);
    }

    /**
     * Decides from the post's status whether it may be shared, and shows a toast whenever it
     * refuses. A missing status or author allows sharing. Status 0 refuses with "does not exist".
     * Status 5 refuses, with a violation notice for the author and "does not exist" for others.
     * Statuses 2 and 3 share one branch: the author is told the post is under review and others
     * see "does not exist". Any other status allows sharing. For example, status 2 seen by a
     * non-author gives the "does not exist" toast and false.
     */
    private boolean isShareAllowed() {
        int localStatus;
        if(status == null || authorInfo == null){
            return true;
        }

        localStatus = status;
        switch (localStatus){
            case 0:
                ToastManager.appDefaultToast(this, "动态不存在");
                return false;
            case 5:
                if(isCurrentUser(authorInfo.authorId)){
                    ToastManager.appDefaultToast(this, "这条动态存在违规内容，已设为仅自己可见，不能分享哦");
                }else {
                    ToastManager.appDefaultToast(this, "动态不存在");
                }
                return false;
            // Status 2 has no body of its own and falls through into the status 3 handling.
            case 2:
                // 该动态存在审核中资源，不可分享
            case 3:
                if(isCurrentUser(authorInfo.authorId)){
                    ToastManager.appDefaultToast(this, "这条动态正在审核中，暂时不能分享哦");
                }else {
                    ToastManager.appDefaultToast(this, "动态不存在");
                }
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * 是否已滑动到分享栏显示
     */
    private boolean isTitleOpaque(){
        return findViewById(R.id.status).getAlpha() == 1;
    }

    /**
     * Fades the title bar by the ratio of scroll offset to screen width. At exactly 1 it switches
     * to the opaque look: dark back, share and more icons, and the compact author row shown. Below
     * 1 the white status and mask layers take the ratio as alpha, and the icons stay white. For
     * example, a 540px offset on a 1080px-wide screen gives ratio 0.5 and half-opaque layers. The
     * exact comparison works because onScroll passes the screen width itself once past the
     * threshold.
     */
    public void onParallaxScroll(float translation){
        Log.e("onParallaxScroll", "" + translation);
        float ratio = translation / AppUtil.getScreenWidth(getApplicationContext());
        if(ratio == 1){
            ((ImageView)findViewById(R.id.dync_detail_back)).setImageResource(R.drawable.wdb_follow_icon_back_black);
            findViewById(R.id.status).setBackgroundColor(Color.WHITE);
            findViewById(R.id.status).setAlpha(1f);
            findViewById(R.id.title_layout_mask).setBackgroundColor(Color.WHITE);
            findViewById(R.id.title_layout_mask).setAlpha(1f);

            findViewById(R.id.dync_detail_top_user_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.dync_detail_top_bottomline).setVisibility(View.VISIBLE);
            shareIcon.setImageResource(R.drawable.wdb_follow_icon_share_black);
            moreIcon.setImageResource(R.drawable.wdb_follow_icon_more_black);

        }else {
            findViewById(R.id.dync_detail_top_user_layout).setVisibility(View.GONE);
            findViewById(R.id.dync_detail_top_bottomline).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.dync_detail_back)).setImageResource(R.drawable.wdb_follow_icon_back_white_shadow);
            findViewById(R.id.status).setBackgroundColor(Color.WHITE);
            findViewById(R.id.status).setAlpha(ratio);
            findViewById(R.id.title_layout_mask).setBackgroundColor(Color.WHITE);
            findViewById(R.id.title_layout_mask).setAlpha(ratio);

            shareIcon.setImageResource(R.drawable.wdb_follow_icon_share_white);
            moreIcon.setImageResource(R.drawable.wdb_follow_icon_more_white);
        }
    }

    /**
     * Reads the route parameters, creates the view model, starts the first loads and registers
     * every LiveData observer. It finishes the activity when no author id can be found, or when
     * neither a feed id nor an expId is given. After an early finish it returns before creating
     * the view model.
     */
    private void loadParamsAndObserve() {
        // The author id is taken from shop_id first and falls back to authorId. The feed id
        // likewise comes from feed_id and falls back to feedId.
        String authorId = (String) mParams.get("shop_id");
        if(TextUtils.isEmpty(authorId)){
            authorId = (String)mParams.get("authorId");
        }
        if(TextUtils.isEmpty(authorId)){
            finish();
            return;
        }
        String feedId = (String)mParams.get("feed_id");
        if(TextUtils.isEmpty(feedId)){
            feedId = (String)mParams.get("feedId");
        }
        String expId = (String)mParams.get("expId");
        if(TextUtils.isEmpty(feedId) && TextUtils.isEmpty(expId)){
            finish();
            return;
        }

        videoUrl = (String) mParams.get("videoUrl");

        // Scoped to this activity through ViewModelProviders, so the same instance is returned for
        // this activity's owner.
        viewModel = ViewModelProviders.of(this).get(DyncDetailViewModel.class);
        // The comment adapter needs the list and the view model, so it is set up right after the
        // view model exists.
        commentAdapter.setup(recyclerView, viewModel);

        if(!TextUtils.isEmpty(feedId)){
            // Stores the resolved id under the single key feedId, so the view model finds it
            // however the route spelled it.
            mParams.put("feedId",feedId);
        }
        viewModel.setParams(authorId, mParams);
        // The toolbar stays hidden until the feed card is bound, and the delayed binding shows it
        // again.
        toolbarView.setVisibility(View.GONE);

        Rect coverRect = null;
        final String coverImage = (String) mParams.get("coverImageName");
        final String coverRectStr = (String) mParams.get("coverImageRect");
        final String isVideoStr = (String) mParams.get("isVideo");
        boolean isVideo = false;
        if(!TextUtils.isEmpty(isVideoStr)){
            isVideo = "1".equals(isVideoStr);
        }

        // The cover transition runs only when both the cover image name and its screen rect are
        // passed.
        if (!TextUtils.isEmpty(coverImage) && !TextUtils.isEmpty(coverRectStr)){
            // Replacing "+" with spaces restores the space-separated "left top right bottom" form
            // that Rect.unflattenFromString parses. A malformed string yields null, and the
            // transition is then skipped.
            coverRect = Rect.unflattenFromString(coverRectStr.replace("+", " "));

            if(coverRect!=null){
                // A transparent root background and loading layout let the enter animation play
                // over the screen underneath.
                contentRootView.getBackground().setAlpha(0);
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                int width = coverRect.right - coverRect.left;
                WdImageUrl url = WdImageUrl.from(coverImage);
                float defaultRatio = 1;
                float ratio = url.getRatioInPath(defaultRatio);
                // The aspect ratio read from the image path (default 1) is clamped to the range
                // 0.6 to 1.33 before the height is derived.
                if(ratio < 0.6f){
                    ratio = 0.6f;
                }else if(ratio > 1.33f){
                    ratio = 1.33f;
                }
                // Height is width divided by ratio. For example, a 300px-wide rect with a path
                // ratio of 0.5 is clamped to 0.6, giving 500px, so the bottom becomes top + 500.
                int height = (int) ( width/ ratio);
                coverRect.bottom = coverRect.top + height;
                itemAnimator.playEnterAnimation(coverRect,contentRootView, 300);
            }
        }
        // With a cover, the content is shown at once and the title and cover are handed to the
        // header 10 ms later. Without a cover, a loading state is shown until the feed card
        // arrives.
        if(coverRect != null){
            loadingLayout.showNormal();
            final Rect finalCoverRect = coverRect;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayController.setTitle(videoUrl);
                    videoPlayController.setCover(coverImage, finalCoverRect);
                }
            },10);
        }else {
            loadingLayout.showLoading();
        }

        feedFlowAdapter.setSourceTag(viewModel.getFeedId());
        // The detail and play-card requests start before the observers below are registered.
        // LiveData still delivers the latest value once the activity is started and the observers
        // exist.
        loadFeedData();

        // Handles the main card. A null card finishes the page. A card with a circle feed URL
        // redirects there instead. Front types outside the allowed set finish the page. Otherwise
        // the real binding runs 300 ms later.
        viewModel.feedCardData.observe(this, new Observer<BaseFollowCardFeedBean>() {
            @Override
            public void onChanged(final BaseFollowCardFeedBean baseFollowCardFeedBean) {
                if(baseFollowCardFeedBean == null){
                    DynamicDetailActivity.this.finish();
                    return;
                }
                if(baseFollowCardFeedBean.getFeed() != null && !TextUtils.isEmpty(baseFollowCardFeedBean.getFeed().circleFeedUrl)){
                    loadingLayout.setBackgroundColor(Color.WHITE);
                    loadingLayout.showLoading();
                    // The redirect adds the query parameter vd_flt_downgrade_flag=1 to the circle
                    // feed URL.
                    Uri originUri = Uri.parse(baseFollowCardFeedBean.getFeed().circleFeedUrl);
                    String url = originUri.buildUpon().appendQueryParameter("vd_flt_downgrade_flag", "1").build().toString();
                    Nav.from(DynamicDetailActivity.this).toUri(url);
                    // super.finish() bypasses this class's finish(), so neither the slide
                    // animation nor the ActivityStore check runs, and the zero transition that
                    // follows makes the hand-off instant.
                    DynamicDetailActivity.super.finish();
                    DynamicDetailActivity.this.overridePendingTransition(0, 0);
                    return;
                }
                Set<Integer> set = new HashSet<>();
                set.add(0);
                set.add(101);
                set.add(61);
                set.add(66);
                // Only front types 0, 101, 61 and 66 are rendered here; any other value closes the
                // page.
                if(!set.contains(baseFollowCardFeedBean.frontType)){
                    DynamicDetailActivity.this.finish();
                    return;
                }
                // A video card dismisses the global live float window, presumably so that two
                // players are not visible at once.
                if(baseFollowCardFeedBean.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG){
                    LiveFloatUtil.getInstance().dismiss();
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.showNormal();
                        Intent intent = getIntent();
                        // nativePageJumpStart must have been recorded with
                        // SystemClock.elapsedRealtime by the caller, since the cost is measured on
                        // that clock. For example, a start of 1000 read at 1350 tracks a cost of
                        // 350 ms, and a missing extra (0) tracks nothing.
                        long start = intent.getLongExtra("nativePageJumpStart",0);
                        if(start > 0){
                            long cost = SystemClock.elapsedRealtime() - start;
                            Log.e("nativePageJumpCost", cost + "");
                            Map<String,Object> utParams = new HashMap<>();
                            utParams.put("nativePageJumpStart", cost);
                            WDUT.trackClickEvent("nativePageJumpStart", utParams);
                        }
                        // These fields must be filled before bindAuthorInfo, setupFloatVideo,
                        // trackPageExposure and loadLiveEntrance, all of which read them.
                        currentUserInfo = baseFollowCardFeedBean.currentUserInfo;
                        authorInfo = baseFollowCardFeedBean.authorInfo;
                        isShopCard = baseFollowCardFeedBean.isShopCard();
                        shareH5Url = baseFollowCardFeedBean.feed.shareH5Url;
                        status = baseFollowCardFeedBean.feed.status;
                        frontType = baseFollowCardFeedBean.frontType;

                        videoPlayController.setFeed(baseFollowCardFeedBean);
                        if(!TextUtils.isEmpty(videoUrl)){
                            videoPlayController.setTitle(videoUrl);
                        }
                        toolbarView.setVisibility(View.VISIBLE);

                        bindAuthorInfo();

                        setupFloatVideo(baseFollowCardFeedBean);
                        trackPageExposure(baseFollowCardFeedBean);
                        loadLiveEntrance(authorInfo.shopId);

                        // Item-based recommendations are requested only when openIncomeStatus is
                        // false.
                        if(!authorInfo.openIncomeStatus) {
                            // 相关推荐
                            viewModel.loadRecFeedsByItem();
                        }

                        String topCommentId = (String) mParams.get("topCommentId");
                        // The first comment load uses order type 0 and the optional topCommentId
                        // from the route, which the comments observer then uses for highlighting.
                        viewModel.reloadComments(0, topCommentId);
                        // Requests the first page of the feed flow. Its observer later inserts the
                        // recommendation header and the feed-flow section.
                        viewModel.loadMoreRecFeeds();

                        bottomView.setVisibility(View.VISIBLE);
                        // The bottom bar is given the view model's like count and the post's
                        // comment count, item info and ids. It starts liked when
                        // currentUserInfo.isLike is 1.
                        bottomView.bindFeedInfo(viewModel.likeCount, baseFollowCardFeedBean.getFeed().commentNum,
                                baseFollowCardFeedBean.getFeed().itemInfo, viewModel.getFeedId(), viewModel.authorId, baseFollowCardFeedBean.currentUserInfo.isLike == 1);

                        appendPageProperties(baseFollowCardFeedBean);
                        if(baseFollowCardFeedBean.getFeed() instanceof FeedVideoBeanVap.VideoContent) {
                            showContentGuide();
                        }

                        showRelayDialog(baseFollowCardFeedBean.frontType, baseFollowCardFeedBean.feed.itemInfo);

                        showSharerBar(viewModel.sharerInfo);
                    }
                },300);

            }
        });
        // The page counter lives on the view model but is advanced here after each delivery. When
        // it reads 1 the adapter is rebound and a top comment may be highlighted; otherwise the
        // comments are appended.
        viewModel.commentsData.observe(this, new Observer<FeedCommentsBean>() {
            @Override
            public void onChanged(FeedCommentsBean bean) {
                if(viewModel.commentPage == 1){
                    commentAdapter.bindData(bean, viewModel.authorId, viewModel.getFeedId());
                    if(!TextUtils.isEmpty(viewModel.topCommentId)){
                        highlightComment(bean.comments, viewModel.topCommentId);
                    }
                }else {
                    commentAdapter.appendComments(bean);
                }
                viewModel.commentPage++;
            }
        });

        // Every delivery first calls setCanLoadMore(false) on the scroll listener. On page 1 it
        // inserts the header and the feed-flow section. A null response appends the end footer and
        // disables further loading; otherwise the new items are added to the feed flow.
        viewModel.recFeedsData.observe(this, new Observer<RecFeedsResponse>() {
            @Override
            public void onChanged(RecFeedsResponse bean) {
                endlessScrollListener.setCanLoadMore(false);
                if(viewModel.recPage == 1){
                    addRecommendHeader(bean);
                }
                if(bean == null){
                    showNoMoreFooter();
                    endlessScrollListener.setDisabled(true);
                }else {
                    feedFlowAdapter.addItems(bean.feedDatas);
                }
            }
        });

        // Builds the "more from author" cards only when the detail carries a non-empty moreCard
        // list. Entries that fail conversion are skipped, and binding waits 300 ms, the same delay
        // used for the main card binding.
        viewModel.feedDetailData.observe(this, new Observer<FollowFeedDetailBean>() {
            @Override
            public void onChanged(final FollowFeedDetailBean detailBean) {
                if(detailBean != null && detailBean.getMoreFeedLite() != null &&
                        detailBean.getMoreFeedLite().moreCard != null &&
                        detailBean.getMoreFeedLite().moreCard.size() != 0){
                    final BaseFollowCardFeedBean feedCard = FollowFeedDetailBean.getFeedCard(detailBean.getFeedCard());
                    final List<BaseFollowCardFeedBean> list = new ArrayList();
                    for (int i = 0; i < detailBean.getMoreFeedLite().moreCard.size(); i++) {
                        BaseFollowCardFeedBean bean = FollowFeedDetailBean.getFeedCard(detailBean.getMoreFeedLite().moreCard.get(i));
                        if(bean == null){
                            continue;
                        }
                        list.add(bean);
                    }
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreFeedAdapter.bind(feedCard, list, detailBean.getMoreFeedLite().next);
                        }
                    },300);
                }
            }
        });

        // Ignores null responses. On page 1 it shows at most the first three items, through a view
        // of the delivered list. On later pages, items the view model has queued in itemRecFeeds
        // are appended and cleared first, then the new page is appended. Every handled delivery
        // advances the page counter.
        viewModel.recByItemData.observe(this, new Observer<RecFeedsByItemResponse>() {
            @Override
            public void onChanged(RecFeedsByItemResponse bean) {
                if(bean == null){
                    return;
                }
                List<BuyerHeartFeedFlowBean> feedDatas = bean.getFeedDatas();
                if(viewModel.itemRecPage == 1){
                    if(feedDatas != null && feedDatas.size() > 3){
                        feedDatas = feedDatas.subList(0,3);
                    }
                    recommendAdapter.setData(feedDatas, bean.getTotalNum());
                }else {
                    if (viewModel.itemRecFeeds != null && viewModel.itemRecFeeds.size()>0) {
                        recommendAdapter.appendData(viewModel.itemRecFeeds, bean.getTotalNum());
                        viewModel.itemRecFeeds.clear();
                    }
                    recommendAdapter.appendData(feedDatas, bean.getTotalNum());
                }
                viewModel.itemRecPage ++;
            }
        });

        // Play types 0 and 1 both open the card's redirect URL through the VDTrick delegate when
        // the card and the URL are present. Type 2 hands the card to the video header. Any other
        // type, and a null response or card, does nothing.
        viewModel.playCardData.observe(this, new Observer<PlayCardResponse>(){

            @Override
            public void onChanged(PlayCardResponse playCardResponse) {
                if(playCardResponse != null && playCardResponse.playCard != null){
                    switch (playCardResponse.playCard.playType){
                        case 0: {
                            if(playCardResponse.playCard.card == null){
                                break;
                            }
                            String redirectUrl = playCardResponse.playCard.card.redirectUrl;
                            if(TextUtils.isEmpty(redirectUrl)){
                                break;
                            }
                            VDTrick.INSTANCE.getDelegate().load(DynamicDetailActivity.this, redirectUrl);
                            break;
                        }
                        case 1: {
                            if(playCardResponse.playCard.card == null){
                                break;
                            }
                            String redirectUrl = playCardResponse.playCard.card.redirectUrl;
                            if(TextUtils.isEmpty(redirectUrl)){
                                break;
                            }
                            VDTrick.INSTANCE.getDelegate().load(DynamicDetailActivity.this, redirectUrl);

                            break;
                        }
                        case 2: {
                            if(playCardResponse.playCard.card == null){
                                break;
                            }
                            videoPlayController.setPlayCard(playCardResponse.playCard);
                            break;
                        }
                    }
                }
            }
        });

        viewModel.errorData.observe(this, new Observer<DyncDetailViewModel.ErrorInfo>() {
            @Override
            public void onChanged(DyncDetailViewModel.ErrorInfo info) {
                handleError(info);
            }
        });

    }

    /**
     * Only the video front type gets a floating player. It is pinned bottom-right inside the
     * loading layout and wired to the header adapter, which plays or releases its video as the
     * header view attaches or detaches while the window has focus.
     */
    private void setupFloatVideo(final BaseFollowCardFeedBean bean) {
        if(bean.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG){
            int margin = AppUtil.DensityUtil.dip2px(getApplicationContext(), 12);
            int rightMargin = AppUtil.DensityUtil.dip2px(getApplicationContext(), 51);
            // Margins: 12dp on every side, plus 44dp and the status bar height on top, and 51dp on
            // the bottom. For example, at density 3 with a 72px status bar the top margin is 240px
            // and the bottom margin is 189px.
            int topMargin = AppUtil.DensityUtil.dip2px(getApplicationContext(), 44 ) + AppUtil.getStatusHeight(this);
            FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            p1.setMargins(margin, topMargin + margin, margin, rightMargin + margin);
            floatVideoView = new FloatVideoView(this);
            loadingLayout.addView(floatVideoView, p1);
            floatVideoView.setFeed((FeedVideoBeanVap)bean);
            floatVideoView.setOuterListView(recyclerView);

            // Play and release happen only while the window has focus, so header attach and detach
            // events during dialogs or transitions do not start or stop playback.
            videoPlayController.setVideoListener(new FloatVideoView.VideoCallback() {

                @Override
                public void onViewAttachedToWindow(View view) {
                    if(hasWindowFocus()) {
                        videoPlayController.playVideo();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if(hasWindowFocus()) {
                        videoPlayController.releaseVideo();
                    }
                }

                @Override
                public void onProgress(long current) {

                }

                @Override
                public void onVideoPath(String s) {

                }
            });

            videoPlayController.setFloatView(floatVideoView);
        }
    }

    /**
     * Opens the relay dialog only when all of these hold: front type 101, a commodity whose seller
     * id equals the logged-in seller id, and a needRelay route parameter of "1".
     */
    private void showRelayDialog(int type, FollowCommodityBean followCommodityBean) {
        if(type != 101) return;

        if(followCommodityBean == null || TextUtils.isEmpty(followCommodityBean.sellerId) || TextUtils.isEmpty(WdLogin.getInstance().getSellerId())) return;

        if (!WdLogin.getInstance().getSellerId().contentEquals(followCommodityBean.sellerId)) return;

        boolean needRelay = "1".equals(mParams.get("needRelay"));
        if(needRelay){
            DynamicContentReplyDialog replyDialog = new DynamicContentReplyDialog(viewModel.getFeedId(), viewModel.authorId);
            replyDialog.showDialog(this);
        }
    }

    /**
     * Checks only the first comment and its direct replies. On a match it scrolls to the comments
     * section as a whole, not to the matched comment. For example, a topCommentId that equals the
     * second reply of the first comment still triggers the scroll.
     */
    private void highlightComment(List<FeedOneCommentBean> comments, String topCommentId) {
        if(comments == null || comments.size() == 0) return;
        if(TextUtils.isEmpty(topCommentId)) return;
        FeedOneCommentBean oneCommentBean = comments.get(0);
        if(oneCommentBean == null) return;
        if(topCommentId.contentEquals(oneCommentBean.getCommentId())){
            if(commentAdapter != null){
                commentAdapter.scrollToCommentsSection();
            }
            return;
        }
        for (FeedOneCommentBean subCommentBean : oneCommentBean.subCommentList) {
            if(topCommentId.contentEquals(subCommentBean.getCommentId())){
                if(commentAdapter != null){
                    commentAdapter.scrollToCommentsSection();
                }
                break;
            }
        }
    }

    /**
     * Sends one page-level exposure for the post at positionIndex 0, using the authorInfo field,
     * which the card binding assigns just before this call.
     */
    private void trackPageExposure(BaseFollowCardFeedBean bean) {
        if(bean.getFeed() == null) return;
        Map map = new NullMap();
        map.put("feedId", bean.feed.feedId);
        map.put("authorId", authorInfo.authorId);
        map.put("shopId", authorInfo.shopId);
        map.put("type", bean.frontType);
        map.put("positionIndex", 0);
        WDUT.trackExposure(new JSONObject(map));
    }

    /**
     * Attaches post properties to the current tracking page. expId is added only for buyer-heart
     * posts with an experience object, and video id and URL only for video posts. viewType is 2
     * when the viewer is the author and 1 otherwise, and is set only when author info exists.
     */
    private void appendPageProperties(BaseFollowCardFeedBean bean) {
        if(bean == null) return;
        HashMap map = new NullMap();
        map.put("feedId", String.valueOf(bean.feed.feedId));
        map.put("authorId", bean.authorInfo.authorId);
        map.put("feedType", String.valueOf(bean.frontType));
        map.put("shopId", String.valueOf(bean.authorInfo.shopId));
        map.put("hasVideoUrl", Boolean.toString(!TextUtils.isEmpty((String)mParams.get("videoUrl"))));

        if(bean instanceof BuyerHeartFeedFlowBean && ((BuyerHeartFeedFlowBean)bean).feed != null && ((BuyerHeartFeedFlowBean)bean).feed.buyerExper != null) {
            map.put("expId", String.valueOf(((BuyerHeartFeedFlowBean)bean).feed.buyerExper.id));
        }

        if(bean instanceof FeedVideoBeanVap) {
            map.put("videoId", ((FeedVideoBeanVap.VideoContent)((FeedVideoBeanVap)bean).feed).videoId);
            map.put("videoUrl", ((FeedVideoBeanVap.VideoContent)((FeedVideoBeanVap)bean).feed).url);
        }

        if (bean.authorInfo != null) {
            map.put("viewType", String.valueOf(isCurrentUser(bean.authorInfo.authorId) ? 2 : 1));
        }

        map.put("adsk",bean.adsk);
        map.put("spoor",bean.spoor);
        WDUT.appendPageProperty(this, map);
    }

    /**
     * Fills the compact author row. The follow button is hidden on the viewer's own post. For shop
     * cards it depends on the collect state and for other cards on the follow state, and it
     * appears only when the viewer does not yet follow, starting in the unfollowed state. The
     * share entry is hidden when the post has no share URL.
     */
    private void bindAuthorInfo(){
        authorHeadView.load(authorInfo.authorLogo);
        authorNameView.setText(authorInfo.authorName);

        if(isCurrentUser(this.authorInfo.authorId)){
            followButton.setVisibility(View.GONE);
        }else {

            if(isShopCard){
                if(!currentUserInfo.isCollected()){
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setUserId(this.authorInfo.authorId)
                            .setCollectStatusListener(collectListener)
                            .setStatus(currentUserInfo.isCollected());
                }else {
                    followButton.setVisibility(View.GONE);
                }
            }else {
                if(!currentUserInfo.isFollowUser()){
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setUserId(this.authorInfo.authorId)
                            .setCollectStatusListener(collectListener)
                            .setStatus(currentUserInfo.isFollowUser());
                }else {
                    followButton.setVisibility(View.GONE);
                }
            }
        }
        shareLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(shareH5Url)){
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * False for an empty id or when nobody is logged in; otherwise compares the id with the
     * logged-in user id.
     */
    private boolean isCurrentUser(String authorId){
        if(TextUtils.isEmpty(authorId)){
            return false;
        }
        if(!WdLogin.getInstance().isLogin()){
            return false;
        }
        return authorId.equals(WdLogin.getInstance().getUserId());
    }

    /**
     * The title row is added only for a non-null response, but the feed-flow section is added in
     * either case, so that it follows any header.
     */
    private void addRecommendHeader(RecFeedsResponse bean) {
        if(bean != null){
            View title = getLayoutInflater().inflate(R.layout.wdb_follow_detail_title,null);
            DelegateAdapter.Adapter recHeader = DelegateAdapter.simpleAdapter(title);
            delegateAdapter.addAdapter(recHeader);
        }
        delegateAdapter.addAdapter(feedFlowAdapter);
    }

    /**
     * Appends a fixed end-of-list text row as its own section after everything else.
     */
    private void showNoMoreFooter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView footView = (TextView)inflater.inflate(R.layout.wdb_follow_view_no_more_data_footview,null);
        footView.setText("~ 到底啦 ~");
        DelegateAdapter.Adapter adapter = DelegateAdapter.simpleAdapter(footView);
        delegateAdapter.addAdapter(adapter);
    }

    /**
     * PAGE-grade errors replace the page: code -1 closes it, codes 1604 and 1624 show the
     * not-found page with the server text, and any other code shows the network page when offline
     * and the system-error page otherwise. Errors of every other grade only toast their
     * description. A MODEL_MORE_REC error also calls setCanLoadMore(false), as a successful
     * feed-flow delivery does.
     */
    private void handleError(DyncDetailViewModel.ErrorInfo info) {
        if(info == null) return;
        if(info.grade == DyncDetailViewModel.ErrorGrade.PAGE){
            switch (info.exception.getCode()){
                case -1:
                    finish();
                    break;
                case 1604:
                case 1624:
                    showNotFound(info.exception.getDescription());
                    break;
                default:
                    if(!AppUtil.hasNetWork(DynamicDetailActivity.this)){
                        showNetworkError("网络不太顺畅哦");
                    }else {
                        showSystemError(info.exception.getDescription());
                    }
                    break;
            }
        }else {
            ToastManager.appDefaultToast(this,info.exception.getDescription());
        }
        if(info.grade == DyncDetailViewModel.ErrorGrade.MODEL_MORE_REC){
            endlessScrollListener.setCanLoadMore(false);
        }
    }

    /**
     * Overlays a full-size error view inside the loading layout and hides the content with
     * INVISIBLE, which keeps its layout space. The status spacer is sized the same way
     * setupStatusBar sizes it, so the error page's back button sits below the status bar.
     */
    private void showNetworkError(String text){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wdb_follow_view_error_page_with_back, null, false);
        ((ImageView)view.findViewById(R.id.iv_error_page)).setImageResource(R.drawable.wdb_system_network_error);
        ((TextView)view.findViewById(R.id.tv_error_page)).setText(text);
        view.findViewById(R.id.dync_detail_back_layout).setOnClickListener(this::onNetworkErrorBack);
        View statusView = view.findViewById(R.id.status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(this);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(Color.TRANSPARENT);
        }
        loadingLayout.setBackgroundColor(Color.WHITE);
        contentRootView.setVisibility(View.INVISIBLE);
        loadingLayout.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each error page has its own back handler, and every one of them simply finishes the
     * activity.
     */
    private void onNetworkErrorBack(View view){
        finish();
    }

    /**
     * The same overlay as the network page, with the not-found image and the server's text.
     */
    private void showNotFound(String text){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wdb_follow_view_error_page_with_back, null, false);
        ((ImageView)view.findViewById(R.id.iv_error_page)).setImageResource(R.drawable.wdb_not_found);
        ((TextView)view.findViewById(R.id.tv_error_page)).setText(text);
        view.findViewById(R.id.dync_detail_back_layout).setOnClickListener(this::onNotFoundBack);
        View statusView = view.findViewById(R.id.status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(this);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(Color.TRANSPARENT);
        }
        loadingLayout.setBackgroundColor(Color.WHITE);
        contentRootView.setVisibility(View.INVISIBLE);
        loadingLayout.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void onNotFoundBack(View view){
        finish();
    }

    /**
     * The same overlay again, with the system-error image, used when the device is online but the
     * request failed.
     */
    private void showSystemError(String text){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wdb_follow_view_error_page_with_back, null, false);
        ((ImageView)view.findViewById(R.id.iv_error_page)).setImageResource(R.drawable.wdb_system_error);
        ((TextView)view.findViewById(R.id.tv_error_page)).setText(text);
        view.findViewById(R.id.dync_detail_back_layout).setOnClickListener(this::onSystemErrorBack);
        View statusView = view.findViewById(R.id.status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(this);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(Color.TRANSPARENT);
        }
        loadingLayout.setBackgroundColor(Color.WHITE);
        contentRootView.setVisibility(View.INVISIBLE);
        loadingLayout.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onSystemErrorBack(View view){
        finish();
    }

    /**
     * Shared by the first load and the retry path. Comments and recommendations are not requested
     * here; the feed-card observer requests them after a successful detail.
     */
    private void loadFeedData() {
        viewModel.loadFeedDetail();
        viewModel.loadPlayCard();
    }

    /**
     * Finds the views, builds the list, creates the sections in a fixed order and installs the
     * scroll listener. It must run before loadParamsAndObserve and bindListeners, which use what
     * it creates.
     */
    private void initViews() {

        contentRootView = findViewById(R.id.dync_content_root);
        shareIcon = findViewById(R.id.dync_detail_share);
        shareLayout = findViewById(R.id.dync_detail_share_layout);
        moreLayout = findViewById(R.id.dync_detail_more_layout);
        moreIcon = findViewById(R.id.dync_detail_more);
        authorHeadView = findViewById(R.id.dync_detail_top_head);
        authorNameView = findViewById(R.id.dync_detail_top_name);
        followButton = findViewById(R.id.dync_detail_top_follow);
        loadingLayout = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.recycler_view);
        toolbarView = findViewById(R.id.toolbar);
        bottomView = findViewById(R.id.bottom_view);
        // A like tap goes through onStateChanged, the same path the adapters use, and is ignored
        // while the view model does not exist.
        bottomView.setOnLikeViewClick(new DynDetailBottomView.OnLikeClickListener() {
            @Override
            public void onLikeClick(boolean isLike) {
                if(viewModel != null){
                    onStateChanged(isLike,viewModel.getFeedId(),viewModel.authorId,viewModel.likeCount);
                }
            }
        });
        loadingLayout.setOnRetryListener(this);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // false tells DelegateAdapter that the sub-adapters do not share consistent item view
        // types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.getContentView().setAdapter(delegateAdapter);
        // Pull-to-refresh is turned off and the wrapper's default item decoration is removed, so
        // sections control their own spacing.
        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        recyclerView.removeDefaultItemDecoration();
        itemAnimator = new FeedItemAnimator();
        recyclerView.getContentView().setItemAnimator(itemAnimator);
        createAdapters();

        addAdapters();

        // onLoadMore asks for more of the feed flow only after it has items; the first page is
        // requested by the feed-card binding. onScroll also drives the title fade and closes the
        // content guide on any scroll.
        endlessScrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if(feedFlowAdapter.getItemCount() <= 0){
                    return;
                }
                viewModel.loadMoreRecFeeds();
            }

            @Override
            public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount);
                int pixelsOffset = ((RecyclerView)view).computeVerticalScrollOffset();
                Log.i("DynamicDetail"," first visible item: " + firstVisibleItem + " offset: " + pixelsOffset);

                // Passes the screen width, which means fully opaque, unless the first item is
                // still visible and the offset is below the width, in which case the offset itself
                // is passed. For example, on a 1080px screen an offset of 300 gives 300, and an
                // offset of 1500 gives 1080.
                int height = AppUtil.getScreenWidth(view.getContext());
                if (pixelsOffset < height && firstVisibleItem == 0) {
                    height = pixelsOffset;
                }
                onParallaxScroll(height);
                dismissContentGuide();
            }
        };
        recyclerView.setOnScrollChangeListener(endlessScrollListener);
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int i, int i1) {
                // The range the wrapper reports is inclusive on both ends, and reportExposureRange
                // walks it that way.
                reportExposureRange(i,i1);
            }
        });

        livingEntranceView = (LivingFloatingView) findViewById(R.id.living_entrance_view);
    }

    /**
     * 拉取直播入口信息
     */
    private void loadLiveEntrance(String shopId) {
        if(TextUtils.isEmpty(shopId)){
            return;
        }
        FluoroscopyShopLivesReq req = new FluoroscopyShopLivesReq();
        req.shopId = Long.parseLong(shopId);
        FollowApi api = (FollowApi) ThorManager.getInstance().getService(FollowApi.class);
        api.fluoroscopyShopLives(req, new ThorCallback<FluoroscopyShopLivesResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FluoroscopyShopLivesResp resp) {
                liveResponse = resp;
                // The entrance appears only for live states 1, 2 or 3 with at least one live in
                // the list. Other states leave it as the layout set it, and failures are only
                // printed.
                if(resp != null && (resp.living == 1 || resp.living ==2 || resp.living ==3) && resp.liveList != null && resp.liveList.size() > 0){
                    livingEntranceView.setVisibility(View.VISIBLE);
                    livingEntranceView.bindLive(resp,authorInfo.authorLogo);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * For each position from i to i1 inclusive, finds the owning section and the position inside
     * it, then sends the matching exposure. Feed-flow items with front type 506 are tracked as
     * items and other feed-flow items as feeds; buyer-heart items as buyer posts; and any
     * author-card position as one follow exposure. Errors for a position are logged and the loop
     * continues.
     */
    private void reportExposureRange(int i, int i1) {
        for (int j = i; j <= i1; j++) {
            try {
                // findAdapterByPosition returns a pair whose second element is the sub-adapter
                // that owns global position j.
                DelegateAdapter.Adapter second = (DelegateAdapter.Adapter) delegateAdapter.findAdapterByPosition(j).second;
                int offPos = delegateAdapter.findOffsetPosition(j);
                if(second instanceof RecFeedAdapter){
                    RecFeedItem recFeedItem = ((RecFeedAdapter)second).getItem(offPos);
                    if(recFeedItem.frontType == 506){
                        trackItemExposure(recFeedItem);
                    } else {
                        trackFeedExposure(recFeedItem,offPos);
                    }
                }else if(second instanceof BuyerHeartAdapter){
                    trackBuyerExposure(((BuyerHeartAdapter)second).getItem(offPos),offPos);
                }else if(second instanceof AuthorCardAdapter){
                    trackFollowExposure();
                }
            }catch (Throwable e){
                Log.w("triggerReport", e.getMessage(), e);
            }
        }
    }

    /**
     * Skipped until the author and the current user are known. It records the author id with the
     * go_follow action name.
     */
    private void trackFollowExposure() {
        if(authorInfo == null || currentUserInfo == null){
            return;
        }
        Map map = new NullMap();
        map.put("actionName", "go_follow");
        map.put("userId", authorInfo.authorId);
        WDUT.trackExposure(new JSONObject(map));
    }

    /**
     * The image URL depends on the front type: the first feed image for image posts, the thumbnail
     * for video posts, and the first buyer-experience picture for buyer-heart posts. position 1
     * marks the feed flow, where buyer exposures use 2.
     */
    private void trackFeedExposure(RecFeedItem bean, int index) {
        if(bean == null) return;
        Map map = new NullMap();
        map.put("feedId", bean.feed.feedId);
        map.put("authorId", bean.authorInfo.authorId);
        map.put("adsk",bean.adsk);
        map.put("spoor",bean.spoor);
        if(bean.frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE ){
            if(bean.feed.feedImg != null && bean.feed.feedImg.size() > 0){
                map.put("url", bean.feed.feedImg.get(0).url);
            }
        }else if(bean.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG){
            map.put("url", bean.feed.thumbnail);
        }else if(bean.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART){
            if(bean.feed.buyerExper.pics != null && bean.feed.buyerExper.pics.size() > 0){
                map.put("url", bean.feed.buyerExper.pics.get(0));
            }
        }
        map.put("videoId", bean.feed.vid);
        map.put("feedType", bean.frontType);
        map.put("index", index);
        map.put("position", 1);
        WDUT.trackExposure(new JSONObject(map));
    }

    /**
     * Records the page's own feed id rather than the item's, and fixes feedType at 506. adsk and
     * spoor are read after casting the item to FollowCommodityBean.
     */
    private void trackItemExposure(RecFeedItem bean) {
        if(bean == null || bean.feed == null || bean.feed.item == null) return;
        Map map = new NullMap();
        map.put("feedId", viewModel.getFeedId());
        map.put("adsk",((FollowCommodityBean)(bean.feed.item)).adsk);
        map.put("spoor",((FollowCommodityBean)(bean.feed.item)).spoor);
        map.put("itemId", bean.feed.item.itemId);
        map.put("shopId", bean.feed.item.sellerId);
        map.put("feedType", 506);
        WDUT.trackExposure(new JSONObject(map));
    }

    /**
     * 推荐feed埋点
     */
    private void trackBuyerExposure(BuyerHeartFeedFlowBean bean, int index) {
        if(bean == null) return;
        Map map = new NullMap();
        map.put("feedId", ((BuyerHeartFeedFlowBean.BuyerHeartFeed)(bean.feed)).feedId);
        map.put("authorId", bean.authorInfo.authorId);
        map.put("adsk",bean.adsk);
        map.put("spoor",bean.spoor);
        if((bean.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART || bean.frontType == BaseFeedBean.FOLLOW_BUYER_HEART)){
            if(((BuyerHeartFeedFlowBean.BuyerHeartFeed)bean.feed).buyerExper.pics != null && ((BuyerHeartFeedFlowBean.BuyerHeartFeed)bean.feed).buyerExper.pics.size() > 0){
                map.put("url", ((BuyerHeartFeedFlowBean.BuyerHeartFeed)bean.feed).buyerExper.pics.get(0));
            }
        }
        map.put("feedType", bean.frontType);
        map.put("index", index);
        map.put("position", 2);
        WDUT.trackExposure(new JSONObject(map));
    }

    /**
     * On Lollipop and later, the status spacer is made exactly as tall as the status bar and left
     * transparent, so content starts below it under a translucent light status bar.
     */
    private void setupStatusBar() {
        View statusView = findViewById(R.id.status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(this);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(Color.TRANSPARENT);
        }
        WDBStatusBarUtils.setLightThemeTranslucent(this, Color.TRANSPARENT);
    }

    /**
     * This order fixes the section order on screen. Sections added later by the observers always
     * land after these four.
     */
    private void addAdapters() {
        delegateAdapter.addAdapter(videoPlayController);
        delegateAdapter.addAdapter(recommendAdapter);
        delegateAdapter.addAdapter(commentAdapter);
        delegateAdapter.addAdapter(moreFeedAdapter);
    }

    /**
     * Every adapter whose callbacks this activity implements gets this activity as its listener,
     * so load-more, sort, more-comments and like events all reach the view model through the
     * methods below.
     */
    private void createAdapters() {
        feedFlowAdapter = new RecFeedAdapter();
        feedFlowAdapter.setRecListener(this);
        videoPlayController = new VideoHeaderAdapter();
        recommendAdapter = new BuyerHeartAdapter();
        recommendAdapter.setLoadMoreListener(this);
        recommendAdapter.setCardListener(this);
        commentAdapter = new CommentAdapter();
        commentAdapter.setMoreListener(this);
        commentAdapter.setSortListener(this);
        moreFeedAdapter = new AuthorCardAdapter();
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS message) {
        super.changeLoginStatusNotify(message);
    }

    /**
     * Retry reloads only the detail and the play card; the rest of the page is requested again by
     * the feed-card observer.
     */
    @Override
    public void onRetry(Object o) {
        loadFeedData();
    }

    /**
     * The message value is a feed id. When it matches this page, the bottom bar shows the comment
     * adapter's current total.
     */
    @WDSubscribe(route = "dynamic_comment_update")
    public void onCommentNumUpdate(WDMessage message) {
        if (viewModel == null) return;
        if (TextUtils.equals((String) message.getValue(), viewModel.getFeedId())) {
            bottomView.updateCommentCount(commentAdapter.getTotalCount());
        }
    }

    /**
     * Keeps the like count and state in step when the same post is liked elsewhere. The message
     * value must be a FeedTweetEvent, and events for other feed ids are ignored.
     */
    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage message) {
        if(viewModel == null) return;
        FeedTweetEvent entry = (FeedTweetEvent) message.getValue();
        if(!TextUtils.equals(entry.feedId, viewModel.getFeedId())) {
            return;
        }
        viewModel.likeCount = entry.likeNum;
        currentUserInfo.isLike = entry.isTweet ? 1 : 0;
        if(bottomView != null) {
            bottomView.updateLikeState(entry.likeNum,entry.isTweet);
        }
    }

    /**
     * Called by the bottom bar and by the feed-flow and buyer-heart adapters, and forwards the
     * like toggle to the view model.
     */
    @Override
    public void onStateChanged(boolean isLike, String feedId, String feedUserId, long likeNum) {
        if(viewModel != null){
            viewModel.toggleLike(isLike,feedId,feedUserId,likeNum);
        }
    }

    @Override
    public void onLoadMore() {
        if(viewModel != null) viewModel.loadRecFeedsByItem();
    }

    @Override
    public void onMoreClicked() {
        if(viewModel != null) viewModel.loadComments();
    }

    /**
     * Choosing the order already in use does nothing. A new order reloads comments from the start
     * with no top comment.
     */
    @Override
    public void onSortTypeChanged(int newType) {
        if(viewModel != null) {
            if(newType == viewModel.getOrderType()) return;
            viewModel.reloadComments(newType, "");
        }
    }

    /**
     * Pairs with the constructor's registration, so no messages arrive after destruction, and then
     * lets the presenter clean up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WDMessager.getInstance().unregister(this);
        pluginPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(commentAdapter != null){
            // After the back action, the header video is paused.
            videoPlayController.pauseVideo();
        }
    }

    /**
     * Saves the header playback position, then for video content sends tracking event 7003 with
     * the playback figures, the previous page name (or "" when none) and the floating player's
     * play time. Finally it pauses the floating player and notifies the presenter.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (videoPlayController != null) {
            videoPlayController.clearIgnoreDestroy();
            videoPlayController.savePosition();
        }

        if (videoPlayController.getFeed() != null && videoPlayController.getFeed().getFeed() != null) {
            if(videoPlayController.getFeed().getFeed() instanceof FeedVideoBeanVap.VideoContent) {
                FeedVideoBeanVap.VideoContent bean = (FeedVideoBeanVap.VideoContent)videoPlayController.getFeed().getFeed();
                Map params = new NullMap();
                params.put("playDuration", videoPlayController.getPosition());
                params.put("loadingDuration", videoPlayController.getDuration());
                params.put("videoId", bean.videoId);
                params.put("spoor", ((BaseFollowCardFeedBean) videoPlayController.getFeed()).spoor);
                params.put("feedType", videoPlayController.getFeed().frontType);
                params.put("feedId", viewModel.getFeedId());
                params.put("authorId",authorInfo.authorId);
                Page page = WDUT.getCurrentPageObject();
                params.put("wfr", page != null ? page.getPrePage() : "");
                if(floatVideoView != null) {
                    params.put("playFloatDuration", floatVideoView.getPlayDuration());
                }
                UTEventInfo eventInfo = new UTEventInfo.Builder()
                        .setEventId(7003)
                        .setArgs(params)
                        .setPage(WDUT.getPageName(this))
                        .build();
                WDUT.trackEvent(eventInfo);
            }
            if(floatVideoView != null) {
                floatVideoView.pauseOnScroll();
            }
        }

        pluginPresenter.onPause();
    }

    /**
     * Resumes and restores the header player and starts playback. The floating player's play time
     * is reset before it resumes, so the duration reported on the next pause covers only this
     * visit.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(videoPlayController != null) {
            videoPlayController.resumePlayback();
        }
        videoPlayController.restoreToFeed();
        videoPlayController.playVideo();

        if(floatVideoView != null) {
            floatVideoView.resetPlayTime();
        }

        if (floatVideoView != null) {
            floatVideoView.resumeOnScroll();
        }
    }

    /**
     * Shows a one-time gesture guide 3 seconds after a video post loads, unless the preference
     * flag says it was already seen. The animated image loops three times and then dismisses
     * itself. The flag is written only on dismissal, so a guide that never gets dismissed shows
     * again on a later visit.
     */
    private void showContentGuide(){
        boolean isShow = FollowPrefs.getBoolean(this, "dynamic_content_guide_show", false);
        if(!isShow){
            contentRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentGuideView = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.wdb_follow_layout_dynamic_content_guide, null, false);
                    guideImage = contentGuideView.findViewById(R.id.dync_guide_iv);
                    contentRootView.addView(contentGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    contentGuideView.bringToFront();
                    WdFetcherBuilder builder = WdFetcherBuilder.newBuilderWithString("https://img.cdn.example/img-2ccc0000016eaba343410a21167e-unadjust_414_488.gif")
                            .setAnimationLoopCount(3)
                            .setFetchBehavior(new FetchImgForAnimateCall(new FetchImgForAnimateCall.BaseAnimationCall() {
                                @Override
                                public void onAnimationStop(Animatable animatable) {
                                    super.onAnimationStop(animatable);
                                    dismissContentGuide();
                                }
                            }));
                    guideImage.load(builder);
                }
            },3000);
        }
    }

    /**
     * Adds a sharer bar 140dp from the top of the content root only when the view model has sharer
     * info. A tap opens the sharer's profile. While the list sits at its very top the bar expands;
     * any other scroll position collapses it.
     */
    private void showSharerBar(final FollowFeedDetailBean.SharerInfo sharerInfo) {
        if(sharerInfo == null){
            return;
        }
        View sharerBar = LayoutInflater.from(this).inflate(R.layout.wdb_follow_view_bar_sharer, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppUtil.DensityUtil.dip2px(this,140);
        contentRootView.addView(sharerBar, layoutParams);

        TextView nameView = sharerBar.findViewById(R.id.sharer_name);
        WdImageView headView = sharerBar.findViewById(R.id.sharer_head);
        nameView.setText(sharerInfo.userNickName);
        headView.load(sharerInfo.userHeadUrl);

        final View sharerLayout = sharerBar.findViewById(R.id.sharer_layout);
        sharerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openSellerProfile(sharerInfo, v);
            }
        });
        sharerBar.bringToFront();
        recyclerView.getContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!DynamicDetailActivity.this.recyclerView.getContentView().canScrollVertically(-1)){
                    expandSharerBar(sharerLayout);
                }else {
                    collapseSharerBar(sharerLayout);
                }
            }
        });
    }

    /**
     * Static so that it only needs the sharer info and a view's context, and routes to
     * seller_profile with the sharer's user id.
     */
    private static void openSellerProfile(FollowFeedDetailBean.SharerInfo sharerInfo, View v) {
        HashMap params = new HashMap<>(1);
        params.put("userId", sharerInfo.userId);
        RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("seller_profile", params));
    }

    boolean isSharerCollapsed = false;
    /**
     * Does nothing when already collapsed, or when the bar has not been laid out (width 0). The
     * animator is built once from the current width down to 0 over 300 ms. For example, a 240px
     * bar animates from 240 to 0, and the flag is set as soon as the animation starts.
     */
    private void collapseSharerBar(View view) {
        if(isSharerCollapsed){
            return;
        }
        if(view.getWidth() == 0){
            return;
        }
        if(sharerCollapseAnimator == null){
            sharerCollapseAnimator = ValueAnimator.ofInt(view.getWidth(),0);
            sharerCollapseAnimator.addUpdateListener(animator -> updateBarWidth(view, animator));
            sharerCollapseAnimator.setDuration(300);
        }
        if(sharerCollapseAnimator.isRunning()){
            return;
        }
        sharerCollapseAnimator.start();
        isSharerCollapsed = true;
    }

    /**
     * Writes each animated width straight into the layout params and requests a new layout, so the
     * bar shrinks or grows frame by frame.
     */
    private static void updateBarWidth(View view, ValueAnimator animator) {
        Integer w = (Integer)animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        view.requestLayout();
    }

    /**
     * Reverses the collapse only when the bar is collapsed, the animator is idle and the width has
     * reached 0. A scroll back to the top during the collapse is therefore ignored until a later
     * scroll event finds the animation finished.
     */
    private void expandSharerBar(View view) {
        if(!isSharerCollapsed){
            return;
        }
        if(sharerCollapseAnimator != null && !sharerCollapseAnimator.isRunning() && view.getWidth() == 0) {
            sharerCollapseAnimator.reverse();
            isSharerCollapsed = false;
        }
    }

    /**
     * Called on every scroll, but it acts only once while the guide is visible: it clears the
     * image, hides the guide and stores the seen flag asynchronously.
     */
    private void dismissContentGuide(){
        if(contentGuideView == null){
            return;
        }
        if(contentGuideView.getVisibility()==View.VISIBLE){
            guideImage.clear();
            contentGuideView.setVisibility(View.GONE);
            FollowPrefs.putBooleanAsync(DynamicDetailActivity.this, "dynamic_content_guide_show", true);
        }
    }

    /**
     * Adds the slide-out transition and lets ActivityStore inspect the task after this page
     * closes. The circle redirect calls super.finish() to skip both.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.wdb_anim_slide_in_from_left, R.anim.wdb_anim_slide_out_from_left);
        ActivityStore.detectAppTask(this);
    }

    /**
     * 回调：预约成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with a true "subscribe" extra marks the first live in the stored response as
        // subscribed and rebinds the entrance. Request 9000 with RESULT_OK seeks the player in the
        // view holder at list position 0 to the returned position, and only when that holder is a
        // VideoCommentViewHolder.
        if(requestCode == 100 && data != null && data.getExtras().getBoolean("subscribe")){
            liveResponse.liveList.get(0).subscribed = 1;
            livingEntranceView.bindLive(liveResponse,authorInfo.authorLogo);
        }
        //视频播放定位置
        if(requestCode == 9000 && resultCode == RESULT_OK && data != null){
            String time = data.getStringExtra("community_video_position");
            // An empty position string returns at once, so super.onActivityResult is not reached
            // on that path.
            if(TextUtils.isEmpty(time)){
                return;
            }
            RecyclerView.ViewHolder viewHolder =  recyclerView.getContentView().findViewHolderForAdapterPosition(0);
            if(viewHolder instanceof VideoCommentViewHolder){
                ((VideoCommentViewHolder)viewHolder).player.seekTo(Long.parseLong(time));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the presenter built in the constructor supplies the wrapped
        // context that the rest of the activity uses.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void setTheme(int themeResId) {
        // A non-zero theme from the presenter replaces the requested one, and 0 keeps the
        // requested theme.
        int theme = pluginPresenter.getTheme(themeResId);
        if(theme != 0) {
            themeResId = theme;
        }
        super.setTheme(themeResId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start records this activity in ActivityStore after the launch call returns.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch, and ActivityStore records the start
        // afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Unlike the two-argument variant, this overload informs the presenter but does not record
        // the start in ActivityStore.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Here the start is recorded before the launch is attempted, so it is recorded even when
        // super returns false.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
