/*
 * Loads the activity list of the follow tab as a child page that reuses the base feed fragment's
 * list, adapter and view model. Loads go through fetchFeed to viewModel.loadChildPage, which
 * reports back through a single FeedDataListener built in initData. The listener's pageNo argument
 * decides whether results replace or extend the list. Loads start from loadData when the user is
 * logged in, from loadData2 for list-driven paging, or when the view model's feed-type filter
 * switches to the activity type.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowFeedDataBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.login.WdLogin;

import java.util.List;

public class FollowChildActivityFeedFragment extends FollowChildBaseFeedFragment {
    private FeedDataListener<FollowFeedDataBean> listener;

    public FollowChildActivityFeedFragment() {
        WDMessager.getInstance().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wdb_follow_tab_child_frament, container, false);
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public boolean loadData(boolean showLoadingView) {
        // Without a login, no request is made and false is returned, so the caller can tell that
        // nothing was started.
        if (!WdLogin.getInstance().isLogin()) {
            return false;
        }
        fetchFeed(false, showLoadingView);
        return true;
    }

    @Override
    protected void initData() {
        // The listener is created only once and reused, so repeated initData calls keep passing
        // the same callback to the view model.
        if (listener == null) {
            listener = new FeedDataListener<FollowFeedDataBean>() {
                @Override
                public void onSuccess(FollowFeedDataBean data, int pageNo, ThorStatus info) {
                    boolean isRefresh = pageNo == 1;
                    showContent();
                    recyclerView.onRefreshComplete();
                    // A null result and an empty list are handled alike. An empty first page shows
                    // the empty view, and an empty later page pauses automatic loading.
                    if (data == null || data.result == null || data.result.isEmpty()) {
                        if (isRefresh) {
                            showEmptyView("暂无活动动态");
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                        return;
                    }

                    // 刷新则替换数据并滚动到头,否则追加
                    if (isRefresh) {
                        adapter.setNewData((List) data.result);
                        recyclerView.setSelection(0);
                    } else {
                        adapter.appendData((List) data.result);
                    }
                    // 刷新成功后触发一次曝光
                    if (isRefresh && data.isSuccess()) {
                        recyclerView.callReport();
                    }
                }

                @Override
                public void onFailure(int pageNo, ThorException e) {
                    // Only a failed page after the first pauses automatic loading; a failed first
                    // page leaves it enabled.
                    recyclerView.onRefreshComplete();
                    // 加载更多则暂停加载
                    if (pageNo > 1) {
                        recyclerView.pauseAutoLoading();
                    }
                    hideLoading();
                    // 列表没有数据才显示错误
                    if (!adapter.isDataEmpty()) {
                        ToastManager.appDefaultToast(getContext(), e);
                    } else {
                        showError(e);
                    }
                }
            };
        }
        // The observer is tied to this fragment's lifecycle. Each change of the selected feed
        // types reloads from the first page with a loading view, but only when the types map to
        // FilterType.ACTIVITY.
        viewModel.getFeedTypes().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> feedTypes) {
                onFilterChanged(feedTypes);
            }

            public void onFilterChanged(List<Integer> feedTypes) {
                FilterType selectedFeelType = FeelFlowRequest.getFilterByList(feedTypes);
                if (selectedFeelType == FilterType.ACTIVITY) {
                    fetchFeed(false, true);
                }
            }
        });
    }

    @Override
    protected void loadData2(boolean isLoadMore) {
        // Runs without a loading view. isLoadMore is passed through to the view model, which
        // chooses the page.
        fetchFeed(isLoadMore, false);
    }


    private void fetchFeed(boolean isLoadMore, boolean showLoadingView) {
        // A first-page load clears the exposure filter so visible items are reported again; a
        // load-more keeps the filter.
        if (!isLoadMore && recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        if (showLoadingView) {
            showLoading();
        }
        viewModel.loadChildPage(FollowTabViewModel.FollowChildPageType.FEED_ACTIVITY_LIST, isLoadMore, listener);
    }
}
