/*
 * Concrete follow feed page that loads the user's followed feed through the shared view model, and
 * falls back to a recommended base feed when a refresh under the ALL filter returns nothing.
 * twoColumnState records that fallback: it is set to true before the base feeds are requested and
 * back to false once a normal feed result arrives, and its observer reapplies padding and the
 * layout manager. Three FeedDataListener callbacks are created once in initData: feedListener
 * handles the paged followed feed, feedRefreshListener the fallback list, and recShopListener a
 * single recommended shop inserted at the top. LiveData observers on the view model react to
 * filter changes, new-dynamic counts and inserted beans, and a bus message for the follow-tab
 * count triggers a first-page reload under the ALL filter.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowFeedDataBean;
import com.jalnelix.android.wdb.follow.model.FollowHqShopBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopItemBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.view.FollowTabMsgNotice;
import com.jalnelix.android.wdb.follow.view.GridItemDecoration2;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager.SpeedLinearLayoutManager;
import com.jalnelix.login.WdLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowChildFeedFragment extends FollowChildBaseFeedFragment {
    private View refreshButton;
    private View footerView;
    private FeedDataListener<FollowFeedDataBean> feedListener;
    private FeedDataListener<List<BaseFeedBean>> feedRefreshListener;
    private FeedDataListener<FollowRecShopItemBean> recShopListener;
    private LinearLayoutItemDecoration linearDecoration;
    private GridItemDecoration2 gridDecoration;
    /**
     * Starts with no value and is set to false in initViews; it must hold a value before
     * updateLayoutManager or onFeedLoaded run, because both unbox it.
     */
    private MutableLiveData<Boolean> twoColumnState;
    private FollowTabMsgNotice msgNotice;

    public FollowChildFeedFragment() {
        super();
        try {
            twoColumnState = new MutableLiveData<Boolean>();
        } finally {
            // In the finally block, registration runs even if creating the LiveData throws.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver on the activity-scoped view model; this runs even though sibling
        // pages share that view model.
        viewModel.unregisterPublishReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wdb_follow_tab_child_feed_frament, container, false);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgNotice = rootView.findViewById(R.id.msg_notice);
        refreshButton = rootView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new NullMap<>();
                map.put("actType", "2");
                // actType "2" distinguishes this button-driven refresh in the follow_refresh click
                // event.
                WDUT.trackClickEvent("follow_refresh", map);
                recyclerView.refreshWithAnimation();
            }
        });
        linearDecoration = new LinearLayoutItemDecoration(getActivity());
        linearDecoration.setColor(getResources().getColor(R.color.wdb_follow_trans));
        gridDecoration = new GridItemDecoration2(getActivity());
        recyclerView.removeDefaultItemDecoration();
        FeedRecyclePoolManager.getInstance().bindFeedPools(adapter, (RecyclerView) recyclerView.getContentView());
        // Setting false before any observer exists gives updateLayoutManager a non-null value; the
        // observer added in initData still receives it once the fragment becomes active, because
        // LiveData delivers its latest value to new active observers.
        twoColumnState.setValue(false);
        updateLayoutManager(FilterType.ALL);
    }

    /**
     * The grid is used only when the view model allows two columns for the filter and
     * twoColumnState is false; in every other case the list is linear, so the fallback mode (true)
     * always gets a linear layout with transparent dividers.
     */
    private void updateLayoutManager(FilterType filterType) {
        if (isDetached()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = ((ReportRecycleView) recyclerView.getContentView()).getLayoutManager();
        if (viewModel.shouldShowTwoColumn(filterType) && !twoColumnState.getValue()) {
            // The manager is replaced only when its type must change, so repeated calls with the
            // same outcome keep the current scroll position and decoration.
            if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
                ((ReportRecycleView) recyclerView.getContentView()).setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setItemDecoration(gridDecoration);
                Log.i("isTwoColumn", "StaggeredGridLayoutManager");
            }
        } else {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                ((ReportRecycleView) recyclerView.getContentView()).setLayoutManager(new SpeedLinearLayoutManager(getActivity()));
                recyclerView.setItemDecoration(linearDecoration);
                Log.i("isTwoColumn", "LinearLayoutManager");
            }
        }
    }

    @Override
    public boolean loadData(boolean showLoading) {
        // Without a login no request is made and false tells the caller nothing was loaded.
        if (!WdLogin.getInstance().isLogin()) {
            return false;
        }
        loadFeed(false, showLoading);
        return true;
    }

    @Override
    protected void initData() {
        viewModel.getFeedTypes().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> integers) {
                // These filters are handled elsewhere, so this page neither reloads nor changes
                // layout for them.
                if (FeelFlowRequest.getFilterByList(integers) == FilterType.HOT_TAG
                        || FeelFlowRequest.getFilterByList(integers) == FilterType.SXCX
                        || FeelFlowRequest.getFilterByList(integers) == FilterType.ACTIVITY
                        || FeelFlowRequest.getFilterByList(integers) == FilterType.ALL_NO_AD
                        ) {
                    return;
                }
                // Any other filter change reapplies the layout and reloads the first page with the
                // loading view.
                updateLayoutManager(FeelFlowRequest.getFilterByList(integers));
                loadFeed(false, true);
            }
        });
        viewModel.getNewDynamicNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                List<Integer> feedTypes = viewModel.getFeedTypes().getValue();
                // New-dynamic counts matter only under the ALL filter.
                if (FeelFlowRequest.getFilterByList(feedTypes) != FilterType.ALL) {
                    return;
                }
                // A positive count shows the update notice; null or zero requests a recommended
                // shop; a negative non-zero count does nothing.
                if (integer != null && integer != 0) {
                    if (integer > 0) {
                        msgNotice.showNotice("动态已更新");
                    }
                } else {
                    viewModel.loadRecShops(recShopListener);
                }
            }
        });
        viewModel.getFeedBean().observe(this, new Observer<BaseFeedBean>() {
            @Override
            public void onChanged(final BaseFeedBean baseFeedBean) {
                // contains relies on the bean's equals, so a bean already in the list is not
                // inserted a second time.
                if (adapter.getData().contains(baseFeedBean)) {
                    return;
                }
                adapter.insertFeed(baseFeedBean.getPosition(), baseFeedBean);
            }
        });
        twoColumnState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updatePadding();
                updateLayoutManager(FilterType.ALL);
            }
        });
        if (null == feedListener) {
            feedListener = new FeedDataListener<FollowFeedDataBean>() {
                @Override
                public void onSuccess(FollowFeedDataBean feedDataBean, int requestType, ThorStatus status) {
                    // A requestType of 1 is treated as a first-page refresh and any other value as
                    // a page appended by load-more.
                    boolean isRefresh = requestType == 1;
                    // The footer only belongs to the fallback list, so it is removed before
                    // followed-feed results are shown.
                    removeFooter();
                    recyclerView.onRefreshComplete();
                    if (CollectionUtil.isNull(feedDataBean) || CollectionUtil.isEmpty(feedDataBean.result)) {
                        // An empty refresh under ALL switches to fallback mode and requests the
                        // base feeds; feedRefreshListener then fills the list instead of the empty
                        // view.
                        if (isRefresh && FeelFlowRequest.getFilterByList(viewModel.getFeedTypes().getValue()) == FilterType.ALL) {
                            twoColumnState.setValue(true);
                            viewModel.loadBaseFeeds(feedRefreshListener);
                            return;
                        }
                        if (twoColumnState.getValue()) {
                            twoColumnState.setValue(false);
                        }
                        if (isRefresh) {
                            showEmptyView("暂无动态");
                        } else {
                            // An empty load-more page means the end of the feed, so automatic
                            // loading is paused.
                            recyclerView.pauseAutoLoading();
                        }
                    } else {
                        // Real followed content leaves fallback mode, which restores the normal
                        // padding, hides the refresh button and reapplies the layout.
                        if (twoColumnState.getValue()) {
                            twoColumnState.setValue(false);
                        }
                        // On refresh, scrolling is stopped and the position reset before clearing,
                        // so the new first page replaces the old data instead of being appended to
                        // it.
                        if (isRefresh) {
                            ((ReportRecycleView) recyclerView.getContentView()).stopScroll();
                            recyclerView.setSelection(0);
                            adapter.clearData();
                        }
                        adapter.appendFeeds(feedDataBean.result);
                        if (isRefresh && feedDataBean.isSuccess()) {
                            recyclerView.callReport();
                        }
                        showContent();
                    }
                }

                @Override
                public void onFailure(int requestType, ThorException exception) {
                    recyclerView.onRefreshComplete();
                    // Only a failed load-more pauses auto loading, so the list does not keep
                    // retrying at its end.
                    if (requestType > 1) {
                        recyclerView.pauseAutoLoading();
                    }
                    hideLoading();
                    // With data already on screen the failure is only toasted; the error view
                    // replaces the list only when there is nothing to show.
                    if (!adapter.isDataEmpty()) {
                        ToastManager.appDefaultToast(getContext(), exception);
                    } else {
                        showError(exception);
                    }
                }
            };
        }

        if (null == feedRefreshListener) {
            feedRefreshListener = new FeedDataListener<List<BaseFeedBean>>() {
                @Override
                public void onSuccess(List<BaseFeedBean> list, int requestType, ThorStatus status) {
                    boolean isRefresh = requestType == 1;
                    hideLoading();
                    // The fallback list is not paged through auto loading, so it is paused on
                    // every success.
                    recyclerView.pauseAutoLoading();
                    showContent();
                    // An empty result shows the empty view only if the adapter has nothing left
                    // from earlier pages.
                    if (CollectionUtil.isEmpty(list)) {
                        if (adapter.isDataEmpty()) {
                            showEmptyView("暂无动态");
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                    } else {
                        if (isRefresh) {
                            adapter.setNewData(list);
                            recyclerView.setSelection(0);
                        } else {
                            adapter.appendFeeds(list);
                        }
                        // The footer linking to the shop list is added only under fallback
                        // content.
                        addFooter();
                        if (isRefresh) {
                            recyclerView.callReport();
                        }
                        // Reruns the collected-shop check so the refresh button matches the newly
                        // loaded fallback items.
                        onFeedLoaded(true);
                    }
                }

                @Override
                public void onFailure(int requestType, ThorException exception) {
                    // Failure toasts appear only in debug builds; users see the error view only
                    // when the list is empty.
                    if (BPluginDebugUtil.isDebug()) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                    }
                    hideLoading();
                    if (adapter.isDataEmpty()) {
                        showError(exception);
                    }
                }
            };
        }

        if (null == recShopListener) {
            recShopListener = new FeedDataListener<FollowRecShopItemBean>() {
                @Override
                public void onSuccess(FollowRecShopItemBean recShopItemBean, int requestType, ThorStatus status) {
                    // The recommended shop goes to position 0 and the list scrolls there so it is
                    // visible.
                    adapter.insertFeed(0, recShopItemBean);
                    recyclerView.smoothScrollToTop();
                    // Exposure for position 0 is reported after a 50 ms delay so the inserted item
                    // can appear first; the scroll-triggered report is not relied on for it.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposure(0, 0);
                        }
                    }, 50);
                }

                @Override
                public void onFailure(int requestType, ThorException exception) {
                }
            };
        }
    }

    @Override
    protected void loadData2(boolean loadMore) {
        // Pull gestures run without the full loading view, so the list stays visible during the
        // request.
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        loadFeed(loadMore, false);
    }


    private void loadFeed(boolean isLoadMore, boolean showLoading) {
        // Only a first-page load clears the list's exposure filter, so refreshed items can be
        // reported again while load-more keeps the filter.
        if (!isLoadMore && recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        if (showLoading) {
            showLoading();
        }
        // Every load uses feedListener, so both refresh and load-more results go through its
        // requestType handling.
        viewModel.loadChildPage(FollowTabViewModel.FollowChildPageType.FEED_LIST, isLoadMore, feedListener);
    }


    private void addFooter() {
        // The footer is inflated once and reused; if inflation fails the field stays null and the
        // next call tries again.
        if (footerView == null) {
            try {
                footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.wdb_follow_foot_to_hq_view, null);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("buttonName", "看更多热门好店");
                        WDUT.trackClickEvent("follow_moreshop", map);
                        Nav.from(getActivity()).toUri(RouteUtils.getRouteURL("good_mouth_shop_list"));
                    }
                });
            } catch (Exception e) {
                footerView = null;
                e.printStackTrace();
                return;
            }
        }
        // Returns when a footer is already attached, so repeated fallback loads do not stack
        // footers.
        if (recyclerView.getFootLayoutCount() >= 1) {
            return;
        }
        recyclerView.addFooterView(footerView);
    }

    private void removeFooter() {
        // Nothing to remove when the footer was never created.
        if (footerView == null) {
            return;
        }
        recyclerView.removeFooterView(footerView);
    }

    private void updatePadding() {
        // Fallback mode uses 12dp top and 73dp bottom padding; normal mode hides the refresh
        // button and restores the 10dp top padding set by the base class.
        if (twoColumnState.getValue()) {
            ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(getActivity(), 12), 0, AppUtil.DensityUtil.dip2px(getActivity(), 73));
        } else {
            refreshButton.setVisibility(View.GONE);
            ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(getActivity(), 10), 0, 0);
        }
    }

    @Override
    protected void onFeedLoaded(boolean isEmptyCollected) {
        // Only fallback mode shows the refresh button; the isEmptyCollected argument is not used
        // in this check.
        if (!twoColumnState.getValue()) {
            return;
        }
        boolean hasCollect = false;
        List<BaseFeedBean> list = (List<BaseFeedBean>) (List) adapter.getData();
        // The button is shown if any high-quality shop item in the list is collected, and hidden
        // otherwise.
        for (BaseFeedBean baseFeedBean : list) {
            if (baseFeedBean instanceof FollowHqShopBean) {
                if (((FollowHqShopBean) baseFeedBean).feed.isCollected()) {
                    hasCollect = true;
                }
            }
        }
        if (hasCollect) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
    }

    @WDSubscribe(route = "main_follow_tab_message_count")
    public void onFollowCount(WDMessage message) {
        // Counts that arrive before the view is built, or while logged out, are ignored.
        if (recyclerView == null) {
            return;
        }
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        final int count = (int) message.getValue();
        // A zero or positive count reloads the first page, but only under the ALL filter.
        if (count >= 0) {
            List<Integer> feedTypes = viewModel.getFeedTypes().getValue();
            if (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL) {
                loadData2(false);
            }
        }
    }

}
