/*
 * Shows the follow feed tab as a pull-to-refresh list. For a logged-in user it loads pages of feed
 * items from the Thor feed-flow service. When the user is logged out or the feed comes back empty,
 * it switches to recommendation data from the explore and tag services. The root view is kept when
 * the view is recreated, and first-page results are saved to file caches that are read back when a
 * request fails or returns nothing. The fields currentPage, isFirstLoad and isLoadRecommendDate
 * are shared state between the request paths, and WDMessager messages, a local publish broadcast
 * and login changes patch items or start refreshes.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.preload.PreloadCallback;
import com.jalnelix.android.preload.WDPreLoader;
import com.jalnelix.android.wdb.business.common.base.IBaseFragment;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.helper.WDImmersiveHelper;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.BaseFeedFlowAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowExploreBean;
import com.jalnelix.android.wdb.follow.model.FollowFeedBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowRecTagBean;
import com.jalnelix.android.wdb.follow.model.FollowRecommendTagBean;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;
import com.jalnelix.android.wdb.follow.model.ShowGuideBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FollowMsgManager;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.HomeCategoryTv;
import com.jalnelix.android.wdb.follow.view.HomeFollowMsgNotice;
import com.jalnelix.android.wdb.follow.viewHoder.FeedRecycledViewPool;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.login.WdLogin;
import com.weidian.framework.annotation.Export;
import com.weidian.wdimage.imagelib.fetch.FrescoPauseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态首页 关注
 */
@Export
public class AttentionListFragment extends UTFragment implements OnRefreshListener, IBaseFragment {
    /**
     * Page size for feed requests, also passed to openPreLoading as the preload threshold.
     */
    public static final int LIMIT = 10;
    /**
     * Cache age that forces a page-1 reload in checkCacheDeadLine: 6 × 60 × 60 × 1000 = 21,600,000
     * ms, which is six hours.
     */
    private static final int DEAD_LINE = 6 * 60 * 60 * 1000;

    /**
     * Inflated once and reused by onCreateView, so the list, adapter and loaded items survive when
     * the view is destroyed and recreated; it is cleared only in onDestroy.
     */
    private View rootView;
    private WdRecyclerView mRecycleView;
    private WDLoadingLayout mPageLoadingView;
    private BaseFeedFlowAdapter adapter;

    private HomeCategoryTv titleView;
    private HomeFollowMsgNotice followMsgNotice;
    private View guideView;
    /**
     * Page name from spm(), set in onResume and passed to every exposure report.
     */
    private String curPage;
    /**
     * Group chosen in the title bar; null or the default group means the whole feed, and any other
     * group adds a groupId to requests and changes the empty and error views.
     */
    private FollowShopGroup shopGroup;
    /**
     * Feed type filters chosen in the title bar; sent with requests and mapped to a tab code for
     * tracking.
     */
    private List<Integer> filters;
    /**
     * Next page to request. refreshWithPage resets it, and it is increased only after a page has
     * been appended, so a pull-up asks for the page after the last one shown.
     */
    private int currentPage = 1;//对应的当前刷新页码
    /**
     * When true, the list holds recommendation data rather than the follow feed, so pull-up calls
     * loadUnLoginData instead of refresh.
     */
    private boolean isLoadRecommendDate = false;//是否刷新友情推荐商品
    /**
     * Decides whether the next page-1 request shows the full-page spinner; it is cleared as soon
     * as the spinner is shown, so later refreshes rely on the pull-to-refresh header only.
     */
    private boolean isFirstLoad = true;//首次进页面菊花，其他不在用菊花，全部网络请求结束会消失
    /**
     * Set by the shop_special_collect message; onStart consumes it to reload the often-visited
     * shops card once the fragment is visible again.
     */
    private boolean toRefreshFavShops;

    /**
     * Server timestamp from the last successful first page, sent with later requests as
     * firstReqTimestamp; a pull-down resets it to 0 so a fresh page 1 is not anchored to the old
     * one.
     */
    private long mReqTimeStamp;

    private PublishFeedSuccessResult publishFeedSuccessResult;//刷新广播

    public AttentionListFragment() {
        try {

        } finally {
            // Registers the instance with WDMessager so that its @WDSubscribe methods receive
            // routed messages; onDestroy unregisters it.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created and registered here and unregistered in onDestroy, so it lives
        // for the whole fragment and not just the view.
        publishFeedSuccessResult = new PublishFeedSuccessResult();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.action.publish.success");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        FollowUtil.getLocalBroadcastManager().registerReceiver(publishFeedSuccessResult, filter);

        WDMessager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Once rootView exists the saved view is returned instead of a new inflation, and
        // onViewCreated then skips all setup because rootView is no longer null.
        return rootView == null ? inflater.inflate(R.layout.wdb_follow_attention_list_fragment, container, false) : rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view lookups, listeners and the first load run only once per fragment instance; on a
        // recreated view the kept rootView already holds them.
        if (rootView == null) {
            rootView = view;
            mRecycleView = (WdRecyclerView) rootView.findViewById(R.id.recycler_view);

            adapter = new BaseFeedFlowAdapter(getActivity(), FeedPageType.FOLLOW);
            mRecycleView.setAdapter(adapter);
            mRecycleView.setOnRefreshListener(this);
            mPageLoadingView = (WDLoadingLayout) rootView.findViewById(R.id.loading);
            mPageLoadingView.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
                @Override
                public void onRetry(Object view) {
                    onRefresh();
                }
            });

            // 曝光上报
            mRecycleView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                    // Fires for the visible range after scrolling, with 500 passed as the report
                    // interval, and logs exposure for each visible item.
                    report(firstVisibleItem, lastVisibleItem);
                }
            }, 500);

            titleView = (HomeCategoryTv) rootView.findViewById(R.id.title_tv);
            titleView.setOnCategorySelectListener(new HomeCategoryTv.OnCategorySelectListener() {
                @Override
                public void OnCategorySelect(FollowShopGroup group, List<Integer> types) {
                    WDUT.commitClickEvent("follow_refresh");
                    shopGroup = group;
                    filters = types;
                    // A group or filter change starts a new page-1 load through
                    // refreshWithAnimation, so the new shopGroup and filters fields are read by
                    // refresh.
                    refreshWithAnimation();
                }
            });
            titleView.setOnSendDynamicCallBack(new HomeCategoryTv.OnSendDynamicCallBack() {

                @Override
                public void onSendDynamicClick() {
                    // Tapping send hides the publish guide banner if changeLoginState made it
                    // visible.
                    if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                        guideView.setVisibility(View.GONE);
                    }
                }
            });
            followMsgNotice = (HomeFollowMsgNotice) rootView.findViewById(R.id.home_follow_notice);

            // Sets up the title bar, the guide banner and the split line for the current login
            // state; it needs titleView and rootView, which are assigned above.
            changeLoginState();

            LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(getActivity());
            itemDecoration.setDivideHeight(AppUtil.DensityUtil.dip2px(getActivity(), 7));
            itemDecoration.setColor(getResources().getColor(R.color.wdb_follow_trans));
            mRecycleView.setItemDecoration(itemDecoration);


            WDImmersiveHelper.installToolbar(rootView);

            // Created for its effect on the content RecyclerView; the instance itself is not kept.
            new FrescoPauseHelper.RecycleViewHelper((RecyclerView) mRecycleView.getContentView());

            mRecycleView.openPreLoading(LIMIT);

            boolean isEmptyList = adapter != null && adapter.isEmpty();
            // The first load is attempted only when logged in. Logged-out data comes through
            // refresh and showToLogin when onStart finds the adapter empty.
            if ((isFirstLoad || isEmptyList) && WdLogin.getInstance().isLogin()) {
                isFirstLoad = true;
                // Tries to take a result preloaded under "follow_tab"; its callback drives the
                // same spinner, success and failure paths as a normal request, with page 1.
                boolean isSuccess = WDPreLoader.getInstance().takeResult("follow_tab", new PreloadCallback<FollowFeedBeanVap>() {
                    @Override
                    public void loading() {
                        showLoading();
                        if (mRecycleView.getCurrentMode() != WdPullToRefreshBase.Mode.BOTH) {
                            mRecycleView.setMode(WdPullToRefreshBase.Mode.BOTH);
                        }
                        // Clearing isFirstLoad here stops a later refreshWithPage from showing the
                        // spinner a second time.
                        isFirstLoad = false;
                    }

                    @Override
                    public void complete() {
                        dismissLoading();
                    }

                    @Override
                    public void result(FollowFeedBeanVap vap, Map<Object, Object> extras, Object otherInfo) {
                        // A non-null otherInfo is treated as the request failure and cast to
                        // ThorException; otherwise the preloaded data is handled as page 1.
                        if (otherInfo != null) {
                            onLoadFail((ThorException) otherInfo);
                        } else {
                            onLoadSuccess(vap, 1);
                        }
                    }
                });

                // When takeResult returns false, the tab falls back to a normal page-1 request.
                if (!isSuccess) {
                    refreshWithPage(1);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (titleView != null) {
            titleView.checkReleaseDynamicIcon();
        }
        // An empty list, for example after a failed first load, is reloaded every time the tab
        // starts; a list with data is reloaded only when the cache is over six hours old.
        if (mRecycleView != null && adapter != null && adapter.isEmpty()) {
            refreshWithPage(1);
        } else {
            checkCacheDeadLine();
        }

        // The flag is cleared before the request so that each collect message triggers only one
        // reload of the shops card.
        if (toRefreshFavShops) {
            toRefreshFavShops = false;
            updateFavShops();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushes the current group, filter tab and intent parameters as tracking page properties
        // each time the tab is shown.
        updatePageParams();
        curPage = spm();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends any pull-to-refresh in progress and restores the list in place of the loading view,
        // so the tab does not come back stuck in a refreshing or spinner state.
        if (mRecycleView != null && mRecycleView.getPtrFrameLayout().isRefreshing()) {
            mRecycleView.onRefreshComplete();
        }

        if (followMsgNotice != null) {
            followMsgNotice.dismiss();
        }

        if (mPageLoadingView != null) {
            mPageLoadingView.setVisibility(View.GONE);
        }
        if (mRecycleView != null) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saves the message cache before the view is torn down.
        FollowMsgManager.getInstance().saveMsgCache();

        // Detaches the kept rootView from its old parent, because the same view is returned again
        // by onCreateView and a view can only have one parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the instance from WDMessager so that no messages reach it after it is
        // destroyed.
        WDMessager.getInstance().unregister(this);

        super.onDestroy();
        // Dropping rootView means a new instance of the view would be inflated and fully set up
        // again.
        rootView = null;
        if (publishFeedSuccessResult != null) {
            FollowUtil.getLocalBroadcastManager().unregisterReceiver(publishFeedSuccessResult);
            publishFeedSuccessResult = null;
        }
    }

    /**
     * 显示缓存数据
     */
    private boolean loadCache() {
        boolean has_cache = false;

        String cache = FileUtil.loadString(getActivity(), "home_follow_cache");
        // The cache is used only when the adapter holds no items, so it never mixes with or
        // replaces live data. It returns true when cached items were shown, and callers then skip
        // the empty or error view.
        if (!TextUtils.isEmpty(cache) && adapter.getData().isEmpty()) {
            showHasData();
            FollowFeedBeanVap vap = FastJsonUtil.fromJson(cache, FollowFeedBeanVap.class);
            List<BaseFeedBean> datas = vap.parseFollowFeedList();
            // Inserts the favourite-shops and tag cards at the top of the parsed list, as on a
            // live first page.
            updateLoadCards(vap, datas);
            adapter.appendDates(datas);
            has_cache = true;
        }

        return has_cache;
    }

    /**
     * 未登录缓存
     */
    private boolean loadUnLoginCache() {
        boolean has_cache = false;

        String cache = FileUtil.loadString(getActivity(), "home_follow_unlogin_cache");
        // Like loadCache, but for the recommendation data; a cache string that parses to null
        // counts as no cache.
        if (!TextUtils.isEmpty(cache) && adapter.getData().isEmpty()) {
            showHasData();
            FollowExploreBean exploreBean = FastJsonUtil.fromJson(cache, FollowExploreBean.class);
            if (exploreBean != null) {
                onLoadUnLoginDataSuccess(exploreBean);
                has_cache = true;
            }
        }
        return has_cache;
    }

    /**
     * 更新缓存
     */
    private void updateCache(FollowFeedBeanVap vap) {
        // Stores the raw first-page response, together with the time used by checkCacheDeadLine to
        // judge its age.
        FileUtil.saveString(getActivity(), "home_follow_cache", FastJsonUtil.toJson(vap));
        FileUtil.saveLong(getActivity(), "follow_cache_dead_line", System.currentTimeMillis());
    }

    /**
     * 未登录缓存
     */
    private void updateUnLoginCache(FollowExploreBean vap) {
        FileUtil.saveString(getActivity(), "home_follow_unlogin_cache", FastJsonUtil.toJson(vap));
    }

    /**
     * Returns true and reloads page 1 only when a cache time has been saved (non-zero), it is at
     * least six hours old and the user is logged in. Example: cache saved at 09:00 and checked at
     * 15:30 gives 6.5 h ≥ 6 h, so the page reloads.
     */
    private boolean checkCacheDeadLine() {
        boolean canRefresh = false;
        long cacheTime = FileUtil.loadLong(getActivity(), "follow_cache_dead_line");
        long curTime = System.currentTimeMillis();
        canRefresh = curTime - cacheTime >= DEAD_LINE && cacheTime != 0 && WdLogin.getInstance().isLogin();
        if (canRefresh) {
            refreshWithPage(1);
        }
        return canRefresh;
    }

    /**
     * 页面数据上传
     */
    private void updatePageParams() {
        if (titleView != null) {
            Map<String, String> pageProperties = new HashMap<>();

            // groupId is sent only for a group other than the default one.
            if (shopGroup != null && !titleView.isDefaultGroup(shopGroup)) {
                pageProperties.put("groupId", shopGroup.getGroupId());
            }
            pageProperties.put("tabName", getTabNameForUt());
            pageProperties.put("tabTest", titleView.getTitleType());
            try {
                // Reads tracking parameters from the hosting activity's intent into mParams; any
                // exception is only logged, so the other properties are still sent.
                super.initParam(getActivity().getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mParams != null && !mParams.isEmpty()) {
                pageProperties.putAll(mParams);
            }

            WDUT.updatePageProperties(pageProperties);
        }
    }

    /**
     * 数据埋点t图
     */
    private String getTabNameForUt() {
        // Maps the current filter to a tracking code: ALL gives 0, SXCX gives 1, ACTIVITY gives 2
        // and NOTEIMG gives 3, while any other result, including null, keeps 0.
        int type = 0;
        FilterType filterType = FeelFlowRequest.getFilterByList(filters);
        if (filterType == FilterType.ALL) {
            type = 0;
        } else if (filterType == FilterType.ACTIVITY) {
            type = 2;
        } else if (filterType == FilterType.NOTEIMG) {
            type = 3;
        } else if (filterType == FilterType.SXCX) {
            type = 1;
        }
        return "" + type;
    }

    /**
     * 关注列表
     */
    public void refresh(final int page) {

        // Without the list, only the loading view is hidden; a logged-out user gets
        // recommendations instead of the follow feed; otherwise a feed request is sent for the
        // given page.
        if (mRecycleView == null) {
            if (mPageLoadingView != null) {
                mPageLoadingView.setVisibility(View.GONE);
            }
        } else if (!AuthorityManager.isLogin(getContext())) {
            mRecycleView.onRefreshComplete();
            showToLogin();
        } else {
            if (page == 1) {
                // A new first page resets exposure tracking so items are reported again, and it
                // drops any pending shops-card reload because the reloaded page brings its own
                // shops.
                mRecycleView.clearExpouseFilter();
                toRefreshFavShops = false;
            }
            if (mRecycleView.getCurrentMode() != WdPullToRefreshBase.Mode.BOTH) {
                mRecycleView.setMode(WdPullToRefreshBase.Mode.BOTH);
            }
            FeelFlowRequest param = new FeelFlowRequest();
            param.setLimit(LIMIT);
            param.setPage(page);

            // A specific group adds its id to the request.
            if (shopGroup != null && !titleView.isDefaultGroup(shopGroup)) {
                param.setGroupId(shopGroup.getGroupId());
                param.insertAd = false;
            } else {
                param.insertAd = true;
            }
            if (filters != null) {
                param.setTypes(filters);
            }

            // insertAd is overwritten here, so its final value depends only on whether the all tab
            // is selected, whatever the group check above set.
            if (titleView.isSelectAllTab()) {
                param.insertAd = true;
            } else {
                param.insertAd = false;
            }

            if (mReqTimeStamp != 0) {
                param.firstReqTimestamp = mReqTimeStamp;
            }

            // A stored close time for the promotion card is sent so the server can take it into
            // account; 0 means none is stored.
            long closePromotionTime = FileUtil.loadLong(getActivity(), "follow_cpm_card_close_key");
            if (closePromotionTime != 0) {
                param.closePromotionTime = closePromotionTime;
            }
            ThorService.getAresThorServer().getFeedFlow(param, new ThorCallback<FollowFeedBeanVap>() {
                @Override
                public void onSuccess(@NonNull ThorStatus status, @Nullable FollowFeedBeanVap followFeedBeanVap) {
                    onLoadSuccess(followFeedBeanVap, page);
                }

                @Override
                public void onFailure(@NonNull ThorException e) {
                    onLoadFail(e);
                }
            });
        }
    }

    private void onLoadSuccess(FollowFeedBeanVap vap, final int page) {
        // Local flag for page 1, separate from the isFirstLoad field.
        boolean isFirstLoad = page == 1;
        // A null response with an empty list falls back to the file cache, and if there is none,
        // to recommendations through showNoData.
        if (vap == null && adapter.isEmpty()) {//空
            mRecycleView.onRefreshComplete();
            if (!loadCache()) {
                showNoData();
            }
        } else if (vap == null || vap.feedDatas == null || vap.feedDatas.isEmpty()) {
            //无数据
            if (isFirstLoad) {
                mRecycleView.onRefreshComplete();
                if (shopGroup != null && !titleView.isDefaultGroup(shopGroup)) {
                    showNoDataInModule();
                } else {
                    showNoData();
                }
            } else {
                showHasData();
                mRecycleView.pauseAutoLoading();
            }
        } else {
            showHasData();

            List<BaseFeedBean> list = vap.parseFollowFeedList();

            // On page 1 the response is cached, the old items are cleared and the top cards are
            // added before appending. Later pages are only appended.
            if (isFirstLoad) {
                updateCache(vap);
                adapter.clearData();
                extRecycleViewCache(list, adapter);

                followMsgNotice.show(vap.newFeedCount);
                updateLoadCards(vap, list);

                // Keeps the first page's server time for the following page requests.
                mReqTimeStamp = vap.serverTimestamp;

                if (shopGroup == null || titleView.isDefaultGroup(shopGroup)) {
                    titleView.dismissNotice();
                }
                // Preloading may have been closed by onLoadFail, so it is reopened after a
                // successful first page.
                if (!mRecycleView.isPreLoading()) {
                    mRecycleView.openPreLoading(LIMIT);
                }
            }

            adapter.appendDates(list);

            // Jumping to the top and reporting right away makes the new first page's visible items
            // count as exposed.
            if (isFirstLoad) {
                mRecycleView.setSelection(0);
                mRecycleView.callReport();
            }
            // Example: refreshWithPage(1) sets 1, this success raises it to 2, and the next
            // pull-up then requests page 2.
            currentPage++;
            mRecycleView.onRefreshComplete();
        }
    }

    public void onTabRefresh() {
        if (mRecycleView != null) {
            refreshWithAnimation();
        }
    }

    /**
     * Adds header cards to rst at index 0. The favourite-shops card comes first when present. Then
     * comes either the recommend-tags card or, with no new feeds in the default group, a
     * BaseFeedBean of type 1000. With shops and tags the list starts [shops, tags, feeds…]. With
     * neither, but a 1000 card, it starts [card, feeds…].
     */
    private void updateLoadCards(FollowFeedBeanVap vap, List<BaseFeedBean> rst) {
        if (vap != null) {
            if (rst == null) {
                rst = new ArrayList<>();
            }
            int currentPosition = 0;
            if (vap.favouriteShops != null && !vap.favouriteShops.isEmpty()) {
                FollowOftenShopsBean faShops = new FollowOftenShopsBean();
                faShops.shopList = vap.favouriteShops;
                rst.add(currentPosition++, faShops);
            }
            if (vap.recommendTags != null && !vap.recommendTags.isEmpty()) {
                FollowRecTagBean followRecTagBean = new FollowRecTagBean();
                followRecTagBean.recommendTags = vap.recommendTags;
                rst.add(currentPosition, followRecTagBean);
            } else {
                // Each time the type-1000 card is added, the follow_pop_up event is logged.
                if (vap.newFeedCount == 0 && titleView.isDefaultGroup(shopGroup)) {
                    BaseFeedBean baseFeedBean = new BaseFeedBean(1000);
                    rst.add(currentPosition, baseFeedBean);
                    WDUT.commitClickEvent("follow_pop_up");
                }
            }
        }
    }

    /**
     * recycleview cache 缓存
     */
    protected void extRecycleViewCache(List<BaseFeedBean> beans, BaseFeedFlowAdapter adapter) {
        // Calls extRecycleViewCacheFollow only when there are beans and the content view has no
        // view pool yet.
        if (beans != null && !beans.isEmpty()) {
            ReportRecycleView recyclerView = (ReportRecycleView) mRecycleView.getContentView();
            RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
            if (pool == null) {
                FeedRecycledViewPool feedsPool = new FeedRecycledViewPool();
                feedsPool.extRecycleViewCacheFollow(adapter, (RecyclerView) mRecycleView.getContentView());
            }
        }
    }

    /**
     * On failure the refresh state, spinner and preloading always stop. With items still shown,
     * only a toast appears. With an empty list the cache is tried first, and an error view is
     * shown only when no cache is available.
     */
    private void onLoadFail(ThorException e) {
        mRecycleView.onRefreshComplete();
        dismissLoading();
        mRecycleView.closePreLoading();
        if (!adapter.getData().isEmpty()) {
            ToastManager.appDefaultToast(getContext(), e);
        } else {
            if (shopGroup != null && !titleView.isDefaultGroup(shopGroup)) {
                if (!loadCache()) {
                    showErrorInModule(e);
                } else {
                    // The application context is used for this toast.
                    ToastManager.appDefaultToast(Globals.getApplication(), e);
                }

            } else {
                if (!loadCache()) {
                    showError(e);
                } else {
                    ToastManager.appDefaultToast(Globals.getApplication(), e);
                }
            }
        }
    }

    /**
     * Logs item exposure for each position from first to last, inclusive, but only when the data
     * size is larger than lastVisibleItem. Example: range 2 to 5 with 10 items reports four items,
     * while the same range with 5 items reports none.
     */
    private void report(int firstVisibleItem, int lastVisibleItem) {
        int position = firstVisibleItem;
        while (adapter.getData().size() > lastVisibleItem && position <= lastVisibleItem) {
            BaseFeedBean bean = adapter.getItem(position);
            if (bean != null) {
                NullMap<String, String> subArgs = UTFeedExposureHelper.getFollowExposureArgs(bean);
                // isSug marks items that came from follow recommendations.
                subArgs.put("isSug", bean.isFollowRecommend ? "1" : "0");
                subArgs.put("tabName", getTabNameForUt());
                UTUtil.commitItemExposure(2201, subArgs, curPage);
            }
            position++;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        WDUT.commitClickEvent("follow_refresh");
        // A pull-down starts a new page 1 that is not tied to the earlier server timestamp.
        mReqTimeStamp = 0;
        refreshWithPage(1);//刷新首页  刷新
    }

    @Override
    public void onPullUpToRefresh() {
        // The flag tells which data the list holds, so paging continues the same source.
        if (!isLoadRecommendDate) {
            refresh(currentPage);
        } else {
            loadUnLoginData();
        }
    }

    public void refreshWithPage(int page) {
        // The page is stored before the request, because refresh callbacks and onLoadSuccess read
        // currentPage.
        this.currentPage = page;
        if (mRecycleView == null) {
            if (mPageLoadingView != null) {
                mPageLoadingView.setVisibility(View.GONE);
            }
        } else {
            // The full-page spinner appears only for page 1 and only while isFirstLoad is set.
            if (currentPage == 1) {
                if (isFirstLoad) {
                    showLoading();
                    isFirstLoad = false;
                }
            }
            refresh(currentPage);
        }
    }

    public void refreshWithAnimation() {
        if (mRecycleView != null) {
            // An empty list gets a full reload with the spinner. A list with data is scrolled to
            // the top and uses the pull animation, unless a refresh is already running.
            if (adapter != null && adapter.isEmpty()) {
                onRefresh();
            } else if (!mRecycleView.getPtrFrameLayout().isRefreshing()) {
                mRecycleView.onRefreshComplete();
                if (mRecycleView != null && mRecycleView.getVisibility() == View.GONE) {
                    mRecycleView.setVisibility(View.VISIBLE);
                }
                // 保持在最顶端
                mRecycleView.setSelection(0);
                if (mRecycleView != null) {
                    mRecycleView.refreshWithAnimation();
                }
            }
        }
    }

    private void showLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.setVisibility(View.VISIBLE);
            mPageLoadingView.showLoading();
        }
        // The list is hidden while the spinner shows and brought back by dismissLoading.
        if (mRecycleView != null && mRecycleView.getVisibility() == View.VISIBLE) {// 避免隐藏刷新框
            mRecycleView.setVisibility(View.GONE);
        }
    }

    private void dismissLoading() {
        if (mPageLoadingView != null) {
            mPageLoadingView.dimissLoading();
            mPageLoadingView.setVisibility(View.GONE);
        }
        if (mRecycleView != null && mRecycleView.getVisibility() == View.GONE) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoData() {
        // Switches the tab into recommendation mode; the flag is cleared again by showHasData.
        isLoadRecommendDate = true;
        dismissLoading();
        mPageLoadingView.setVisibility(View.GONE);
        loadUnLoginData();//获取推荐数据
    }

    /**
     * Used when a specific group has no feeds: the list stays visible and an empty-state view is
     * set on the adapter, in place of the full-page loading view.
     */
    private void showNoDataInModule() {
        dismissLoading();
        mRecycleView.setVisibility(View.VISIBLE);
        mPageLoadingView.setVisibility(View.GONE);
        LoadingInfoView loading = new LoadingInfoView(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt("drawableId", R.drawable.wdb_follow_category_nodata);
        bundle.putString("message", "暂无动态");
        bundle.putString("style", "small");
        loading.showNoData(getActivity(), bundle);
        loading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading.setVisibility(View.VISIBLE);
        adapter.clearData();
        adapter.setEmptyView(loading);
        adapter.notifyDataSetChanged();
    }

    /**
     * Error counterpart of showNoDataInModule: the error goes into the adapter's empty view.
     */
    private void showErrorInModule(ThorException status) {
        mRecycleView.setVisibility(View.VISIBLE);
        mPageLoadingView.setVisibility(View.GONE);
        LoadingInfoView loading = new LoadingInfoView(getActivity());
        loading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loading.showError(status);
        loading.setVisibility(View.VISIBLE);
        adapter.getData().clear();
        adapter.setEmptyView(loading);
        adapter.notifyDataSetChanged();
    }

    /**
     * Logged-out path: the tab shows recommendations and later pull-ups page through them.
     */
    private void showToLogin() {
        isLoadRecommendDate = true;
        loadUnLoginData();
    }

    /**
     * 未登录获取好友推荐
     */
    private void loadUnLoginData() {
        FollowBasePageRequest request = new FollowBasePageRequest();
        // Recommendation pages hold 16 items. The page is set only after the first page, so page 1
        // is sent without a page value.
        request.limit = 16;

        if (currentPage > 1) {
            request.page = currentPage;
        }
        if (currentPage == 1) {//首次进入
            if (isFirstLoad) {
                showLoading();
                isFirstLoad = false;
            }
        }
        // A lifecycle callback tied to this fragment is used for the explore and tag requests.
        final ThorLifecycleCallback<FollowExploreBean> callback = new ThorLifecycleCallback<FollowExploreBean>(this) {
            @Override
            public void onSuccessWithLifecycle(@NonNull ThorStatus status, @Nullable FollowExploreBean feedBeanVap) {
                onLoadUnLoginDataSuccess(feedBeanVap);
            }

            @Override
            public void onFailureWithLifecycle(@NonNull ThorException e) {
                if (BPluginDebugUtil.isDebug()) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
                }
                mRecycleView.onRefreshComplete();
                // On failure with an empty list, the recommendation cache is tried before showing
                // the full-page error.
                if (adapter.isEmpty()) {
                    if (!loadUnLoginCache()) {
                        showError(e);
                    }
                }
            }

            @Override
            public void onFinishedWithLifecycle() {
                super.onFinishedWithLifecycle();
            }
        };
        // Page 1 comes from the explore service, and later pages from the recommend-tags service.
        if (currentPage == 1) {
            ThorService.getAresThorServer().feedExplore(request, callback);
        } else {
            ThorService.getAresThorServer().getFeedRecommendTags(request, callback);
        }
    }

    /**
     * 处理未登录跳转数据
     */
    private void onLoadUnLoginDataSuccess(FollowExploreBean feedBeanVap) {
        // Builds and appends one page of recommendations; an empty result only ends the refresh.
        boolean isFirstLoad = currentPage == 1;
        if (feedBeanVap == null) {
            mRecycleView.onRefreshComplete();
        } else {
            showHasData();
            if (isFirstLoad) {
                mRecycleView.smoothScrollToTop();
                adapter.clearData();
            }
            List<BaseFeedBean> lastDatas = new ArrayList<>();
            if (!feedBeanVap.isBackUserEmpty() && isFirstLoad) {
                lastDatas.add(feedBeanVap.familiarRecommendCard);
            }
            if (!feedBeanVap.isTagsEmpty()) {
                List<BaseFeedBean> tags = feedBeanVap.changeToDoubleTag();
                if (isFirstLoad) {
                    ((FollowRecommendTagBean) tags.get(0)).isShowTitle = true;
                    if (!WdLogin.getInstance().isLogin()) {
                        BaseFeedBean baseFeedBean = new BaseFeedBean(BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER);
                        tags.add(tags.size(), baseFeedBean);
                    }
                }
                lastDatas.addAll(tags);
            }
            // The header goes to index 0 after the other cards, so a first page is [header,
            // familiar card, tags…, login footer when logged out].
            if (isFirstLoad) {
                if (!WdLogin.getInstance().isLogin()) {
                    lastDatas.add(0, new BaseFeedBean(BaseFeedBean.FOLLOW_TO_LOGIN_HEADER));
                } else {
                    lastDatas.add(0, new BaseFeedBean(BaseFeedBean.FOLLOW_LOGIN_NO_DATA_HEADER));
                }
            }
            adapter.appendDates(lastDatas);
            // Auto loading stops after the first page when logged out, and after any later page
            // without tags; otherwise paging stays open.
            if (isFirstLoad && !WdLogin.getInstance().isLogin()) {
                mRecycleView.pauseAutoLoading();
            } else if (!isFirstLoad && feedBeanVap.isTagsEmpty()) {
                mRecycleView.pauseAutoLoading();
            } else {
                mRecycleView.onRefreshComplete();
            }
            if (isFirstLoad) {
                updateUnLoginCache(feedBeanVap);
                mRecycleView.callReport();
            }
            // Advances the page for the next pull-up, as onLoadSuccess does for the feed.
            currentPage++;
        }
    }

    private void showError(ThorException status) {
        // Full-page error: the list is hidden and the loading view shows the error description,
        // with retry calling onRefresh.
        mRecycleView.setVisibility(View.GONE);
        mPageLoadingView.setVisibility(View.VISIBLE);
        mPageLoadingView.showError(status.getDescription());

    }

    private void showHasData() {
        // Any real data ends recommendation mode, so the next pull-up loads feed pages again.
        if (isLoadRecommendDate) {
            isLoadRecommendDate = false;
        }
        adapter.setEmptyView(null);
        dismissLoading();
        mRecycleView.setVisibility(View.VISIBLE);
        mPageLoadingView.setVisibility(View.GONE);
    }

    /**
     * 更新店铺列表
     */
    private void updateFavShops() {
        // Reloads the favourite shops only when the first item is the often-shops card, replacing
        // it in place with up to 10 shops from page 1 of the "favour" list.
        if (adapter == null) {
            return;
        }

        BaseFeedBean firstItem = adapter.getItem(0);
        if (firstItem.frontType == BaseFeedBean.FOLLOW_FEED_OFTEN_SHOPS) {
            SpecialShopListRequest specialShopListRequest = new SpecialShopListRequest("favour");
            specialShopListRequest.setPage(1);
            specialShopListRequest.setLimit(10);
            ThorService.getAresThorServer().getSpecialShops(specialShopListRequest,
                    new ThorLifecycleCallback<FollowOftenShopsBean>(this) {
                        @Override
                        public void onSuccessWithLifecycle(@NonNull ThorStatus status, @Nullable FollowOftenShopsBean vap) {
                            // An empty reply keeps the current card, and a failure is ignored.
                            if (vap != null && vap.shopList != null && !vap.shopList.isEmpty()) {
                                FollowOftenShopsBean faShops = new FollowOftenShopsBean();
                                faShops.shopList = vap.shopList;
                                adapter.getData().set(0, faShops);
                                adapter.notifyItemChanged(0);
                            }
                        }

                        @Override
                        public void onFailureWithLifecycle(@NonNull ThorException e) {

                        }
                    });
        }
    }

    public void onRefresh() {
        // Setting the flag makes the page-1 load show the full-page spinner, as on first entry.
        isFirstLoad = true;
        refreshWithPage(1);
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        // On login the group and items are reset and the feed reloads from page 1. On logout the
        // tab switches to recommendations from page 1.
        if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
            shopGroup = null;
            if (mRecycleView != null) {
                if (adapter != null) {
                    adapter.clearData();
                }
                isFirstLoad = true;
                refreshWithPage(1);
            }
            changeLoginState();
        } else if (status == LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS) {
            currentPage = 1;
            shopGroup = null;
            isFirstLoad = true;
            showToLogin();
            changeLoginState();
        }
    }

    private void changeLoginState() {
        // The guide banner is looked up lazily because changeLoginState first runs during
        // onViewCreated.
        if (guideView == null) {
            guideView = rootView.findViewById(R.id.attention_tip);
        }
        if (AuthorityManager.isLogin(AppUtil.getAppContext())) {
            titleView.resetDefault(true);
            // The guide check is asked for until a reply arrives. Any non-null reply stores false
            // so it is not asked again, while a failure leaves the stored true in place.
            boolean isShowGuide = FileUtil.loadBoolean(getContext(), "home_attention_to_feed", true);
            if (isShowGuide) {
                ThorService.getAresThorServer().feedIsShowGuide(new ThorCallback<ShowGuideBean>() {
                    @Override
                    public void onSuccess(@NonNull ThorStatus status, @Nullable ShowGuideBean showGuideBean) {
                        if (showGuideBean != null) {
                            if (!showGuideBean.showGuide) {
                                FileUtil.saveBoolean(getContext(), "home_attention_to_feed", false);
                            } else {
                                FileUtil.saveBoolean(getContext(), "home_attention_to_feed", false);
                                guideView.setVisibility(View.VISIBLE);
                                final TextView tvShow = (TextView) guideView.findViewById(R.id.show_collect_tv);
                                final View toSend = guideView.findViewById(R.id.to_send_feed);
                                // The banner text includes the collector count formatted by
                                // FollowUtil.getCommonNum.
                                tvShow.setText("你有" + FollowUtil.getCommonNum(showGuideBean.collectNum) + "个店铺收藏者经常在这里逛，发动态能提升订单数");
                                toSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideView.setVisibility(View.GONE);
                                        guideView.setOnClickListener(this);
                                        titleView.openFunction();
                                        WDUT.commitClickEvent("popsend_gotosend");
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull ThorException e) {
                        guideView.setVisibility(View.GONE);
                    }
                });
            } else {
                guideView.setVisibility(View.GONE);
            }
            // Title type "1" hides the split line, while other types and the logged-out state show
            // it.
            if ("1".equals(titleView.getTitleType())) {
                rootView.findViewById(R.id.split_line).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.split_line).setVisibility(View.VISIBLE);
            }
        } else {
            titleView.resetDefault(false);
            guideView.setVisibility(View.GONE);
            rootView.findViewById(R.id.split_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page name used for tracking and exposure reports.
     */
    public String spm() {
        return "follow";
    }

    @WDSubscribe(route = "shop_collect_from_Shop")
    public void onShopCollectEvent(WDMessage wdMessage) {
        if (adapter != null) {
            ShopCollectEvent event = (ShopCollectEvent) wdMessage.getValue();
            // Updates the collect state of the affected items in place from the shop collect
            // event.
            FeedCommonUtil.updateCollect(adapter, event);
        }
    }

    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage wdMessage) {
        if (adapter != null) {
            // The shops card is reloaded on the next onStart, because a special collect changes
            // the favourite shops list.
            toRefreshFavShops = true;
            SpecialCollectEvent event = (SpecialCollectEvent) wdMessage.getValue();
            FeedCommonUtil.updateSpecialCollect(adapter, event);
        }
    }

    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage wdMessage) {
        if (adapter != null) {
            FeedTweetEvent event = (FeedTweetEvent) wdMessage.getValue();
            FeedCommonUtil.updateTweet(adapter, event);
        }
    }

    @WDSubscribe(route = "main_follow_tab_message_count")
    public void onFollowCount(final WDMessage wdMessage) {
        // Counts are handled only while the list has data. Logged out, the notice is hidden; any
        // count of 0 or more shows it and refreshes after 600 ms.
        if (mRecycleView != null && adapter != null && !adapter.isEmpty()) {
            if (!WdLogin.getInstance().isLogin()) {
                titleView.dismissNotice();
            } else {
                int count = (Integer) wdMessage.getValue();
                if (count >= 0) {
                    titleView.showNotice();
                    mRecycleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithAnimation();
                        }
                    }, 600);
                }
            }
        }
    }

    @WDSubscribe(route = "feed_comment_num")
    public void updateCommentNum(WDMessage wdMessage) {
        if (mRecycleView != null && adapter != null && !adapter.isEmpty()) {
            Object stateObj = wdMessage.getValue();
            // Only FeedMessageCommentNum values are applied; exceptions from the update are logged
            // and ignored.
            if (stateObj != null && stateObj instanceof FeedMessageCommentNum) {
                try {
                    FeedMessageCommentNum commentNum = (FeedMessageCommentNum) stateObj;
                    FeedCommonUtil.updateComment(adapter, commentNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发布成功，刷新
     */
    private class PublishFeedSuccessResult extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before acting, and a matching publish refreshes the list
            // with the pull animation.
            if (TextUtils.equals("com.android.action.publish.success", intent.getAction())) {
                refreshWithAnimation();
            }
        }
    }
}
