package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FeedTrackHelper;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.weidian.wdimage.imagelib.fetch.FrescoPauseHelper;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;

/**
 * 关注tab下子分页的基类
 */

public abstract class FollowChildBaseFeedFragment extends LazyLoadViewPagerFragment implements IForbidPage, OnRefreshListener {
    protected WdRecyclerView recyclerView;
    protected FeedAdapter adapter;
    protected View rootView;
    protected WDLoadingLayout loadingLayout;
    private View noDataView;
    protected FollowTabViewModel viewModel;

    public FollowChildBaseFeedFragment() {
        super();
        WDMessager.getInstance().register(this);
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(FollowTabViewModel.class);
        WDMessager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WDMessager.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = createContentView(inflater, container, savedInstanceState);
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    protected boolean isLoginRefreshNeeded() {
        return false;
    }

    @Override
    public void onLazyLoad() {
        if (recyclerView == null) {
            return;
        }
        ((ReportRecycleView) recyclerView.getContentView()).scrollToPosition(0);
    }

    @Override
    public void onPullDownToRefresh() {
        loadData2(false);
    }

    @Override
    public void onPullUpToRefresh() {
        loadData2(true);
    }

    protected abstract View createContentView(LayoutInflater inflater,
                                              ViewGroup container, Bundle savedInstanceState);

    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new FeedAdapter(getActivity(), FeedPageType.FOLLOW);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        loadingLayout = rootView.findViewById(R.id.loading);
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object o) {
                loadData2(false);
            }
        });
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int first, int last) {
                reportExposure(first, last);
            }
        }, 500);

        ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);
        ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(getActivity(), 10), 0, 0);
        recyclerView.removeDefaultItemDecoration();
        LinearLayoutItemDecoration decoration = new LinearLayoutItemDecoration(getContext());
        decoration.setDivideHeight(AppUtil.DensityUtil.dip2px(getActivity(), 6));
        recyclerView.addItemDecoration(decoration);

        new FrescoPauseHelper.RecycleViewHelper((RecyclerView) recyclerView
                .getContentView());
        recyclerView.openPreLoading(5);
    }

    protected abstract void initData();

    protected void reportExposure(int first, int last) {
        while (adapter.getData().size() > last && first <= last) {
            BaseFeedBean bean = adapter.getFeedItem(first);
            if (bean != null) {
                NullMap<String, String> items = FeedTrackHelper.buildExposureParams(bean);
                items.put("isSug", bean.isFollowRecommend ? "1" : "0");
                UTUtil.commitItemExposure(2201, items, "follow");
            }
            first++;
        }
    }

    protected abstract void loadData2(boolean loadMore);

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.dimissLoading();
            loadingLayout.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmptyView(String description) {
        hideLoading();
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (isDetached()) {
            loadingLayout.showEmpty();
            return;
        }
        if (null == noDataView) {
            noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.wdb_follow_no_data_layout, null);
        }
        ((TextView) noDataView.findViewById(R.id.no_data_tx)).setText(description);
        loadingLayout.showCustomView(noDataView);
    }

    protected void showContent() {
        hideLoading();
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    protected void showError(ThorException exception) {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.endLoadingAnim();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError(exception.getDescription());
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            return null;
        }
        return (RecyclerView) recyclerView.getContentView();
    }

    @WDSubscribe(route = "shop_collect_from_Shop")
    public void onShopCollectEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateShopCollect(adapter, (ShopCollectEvent) message.getValue());
        onFeedLoaded(((ShopCollectEvent) message.getValue()).collected);
    }

    protected void onFeedLoaded(boolean isEmptyCollected) {
//do nothing
    }

    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateSpecialCollect(adapter, (SpecialCollectEvent) message.getValue());
    }

    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateTweet(adapter, (FeedTweetEvent) message.getValue());
    }

    @WDSubscribe(route = "feed_comment_num")
    public void updateCommentNum(WDMessage message) {
        if (recyclerView == null) {
            return;
        }
        if (adapter == null || adapter.isDataEmpty()) {
            return;
        }
        Object object = message.getValue();
        if (object != null && object instanceof FeedMessageCommentNum) {
            try {
                FeedEventUpdater.updateCommentNum(adapter, (FeedMessageCommentNum) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @WDSubscribe(route = "follow_ad_state")
    public void onFollowAdState(WDMessage message) {
        if (recyclerView == null) {
            return;
        }
        if (adapter == null || adapter.isDataEmpty()) {
            return;
        }
        try {
            String itemId = (String) message.getValue();
            FeedEventUpdater.updateAdState(adapter, itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WDSubscribe(route = "user_collect")
    public void onUserCollectEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateUserCollect(adapter, (UserCollectEvent) message.getValue());
    }

}
