/*
 * Lists a shop's promotional activities of one type (discount, reduce or group) page by page. It
 * hands the user's choice back either by routing to the release screen or as an activity result.
 * Loading is lazy: setUserVisibleHint, onViewCreated and onStart coordinate through viewCreated
 * and needsLoad, so the first page is fetched only once the fragment is visible and its views
 * exist. requestActivities picks the API by activityType, flattens the response into a list and
 * passes it to onDataLoaded or onLoadFailed. Those two switch between loading, empty, error and
 * content states and advance page. Non-group types return on a single tap, while the group type
 * shows a confirm button that returns the checked items.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseActivityBean;
import com.jalnelix.android.wdb.follow.model.DiscountActivityBean;
import com.jalnelix.android.wdb.follow.model.GroupActivityBean;
import com.jalnelix.android.wdb.follow.model.ReduceActivityBean;
import com.jalnelix.android.wdb.follow.model.ReleaseActivityBean;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

import com.jalnelix.android.wdb.follow.adapter.ChooseActivityAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择活动
 */


public class ChooseActivityFragment extends DefaultFragment implements LoadingInfoView.RefreshListener, OnRefreshListener {

    /**
     * setActivityParams must be called before the fragment loads, since activityType selects both
     * the request and the selection mode.
     */
    private String shopId;
    private int activityType;
    private String feedTag;
    /**
     * Items preselected in the adapter when the view is built; they also decide whether the
     * confirm button starts enabled.
     */
    private List<BaseActivityBean> initialData;
    private WdRecyclerView recyclerView;
    private LoadingInfoView loadingView;
    private ChooseActivityAdapter adapter;
    /**
     * Set in onViewCreated, while viewsReady is set in onCreateView once the widgets are bound;
     * tryLoad reports success only when both are true.
     */
    private boolean viewCreated;
    private boolean viewsReady;
    /**
     * True until the first request starts, and only that request shows the full-screen loader.
     */
    private boolean firstLoad = true;
    private View rootView;
    /**
     * Set when the fragment becomes visible before its view exists, so onStart can run the
     * deferred load.
     */
    protected boolean needsLoad;
    private View confirmButton;
    /**
     * When true the choice goes back through setResult; when false the release screen is opened
     * directly.
     */
    private boolean returnResult;

    public void setActivityParams(String shopId, int activityType, String feedTag) {
        this.shopId = shopId;
        this.activityType = activityType;
        this.feedTag = feedTag;
    }

    public void setData(List<BaseActivityBean> data) {
        this.initialData = data;
    }

    private boolean hasData() {
        return this.initialData != null && !initialData.isEmpty();
    }

    public void setReturnResult(boolean returnResult) {
        this.returnResult = returnResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated. onDestroyView
        // detaches it from its old parent so it can be returned again, and onDestroy drops it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_follow_choose_activity_fragment, container, false);
            recyclerView = (WdRecyclerView) rootView.findViewById(R.id.recyclerview);
            loadingView = (LoadingInfoView) rootView.findViewById(R.id.wdb_loading);
            confirmButton = rootView.findViewById(R.id.confirm);
            adapter = new ChooseActivityAdapter();
            adapter.setClickMode(true);
            if (initialData != null) {
                adapter.setChoosedList(initialData);
            }
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 拼团活动为多选，点击单项不回传
                    if (activityType != 2) {
                        //点击一项回传结果
                        List<BaseActivityBean> activityBeans = new ArrayList<>();
                        activityBeans.add(adapter.getData().get(position));
                        ReleaseActivityBean bean = new ReleaseActivityBean(activityBeans);
                        bean.pulishType = activityType;
                        deliverResult(bean);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);

            loadingView.setRefreshListener(this);
            viewsReady = true;
            // The confirm button stays hidden and inert until group content arrives, at which
            // point showContent calls setupConfirmButton.
            adapter.setOnGroupCheckedListener((ChooseActivityAdapter.OnGroupCheckedListener) null);
            confirmButton.setVisibility(View.GONE);
            confirmButton.setOnClickListener(null);
        }
        return rootView;
    }

    private void releaseSelected() {
        List<BaseActivityBean> activityBeans = this.adapter.getGroupActivity();
        ReleaseActivityBean bean = new ReleaseActivityBean(activityBeans);
        // The checked group items are sent with type 2 regardless of activityType.
        bean.pulishType = 2;
        deliverResult(bean);
    }

    private void deliverResult(ReleaseActivityBean bean) {
        // Only the routed path stamps feedTag on the bean; both paths finish the host activity, so
        // getActivity must not be null here.
        if (!returnResult) {
            Bundle bundle = new Bundle();
            bean.feedTag =feedTag;
            bundle.putSerializable("data", bean);
            WDBRoute.releaseActivity(getActivity(), bundle);
            getActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", bean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tryLoad touches the views, so loading waits for viewCreated; until then needsLoad defers
        // it to onStart.
        if (isVisibleToUser) {
            if (viewCreated) {
                needsLoad = false;
                tryLoad();
            } else {
                needsLoad = true;
            }
        } else {
            onInVisible();
        }
    }

    /**
     * 尝试进行数据加载
     */
    protected boolean tryLoad() {
        recyclerView.setVisibility(View.VISIBLE);
        //加载第一页数据
        if (firstLoad) {
            loadPage(1);
        }
        // Returns false while the views are missing, which keeps needsLoad set in onStart.
        return viewsReady && viewCreated;
    }

    /**
     * 不可见时调用
     */
    protected void onInVisible() {
        if (!viewsReady) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }

    public void loadPage(int page) {
        // page is the next page to fetch: 1 means a refresh, and any other number means load-more.
        this.page = page;
        if (page == 1) {
            requestActivities(FETCH_REFRESH);
        } else {
            requestActivities(FETCH_LOAD_MORE);
        }
    }

    private static final int FETCH_REFRESH = 1;
    private static final int FETCH_LOAD_MORE = 2;
    private boolean emptyShown;
    private int page = 1;

    public void requestActivities(final int fetchType) {

        if (page == 1 && firstLoad) {
            //首次加载显示加载中
            showLoading();
            firstLoad = false;
        }

        final int nextPageNum = page;

        // A refresh always asks for page 1; load-more asks for the current page. For example,
        // after two non-empty loads page is 3, so page 3 is requested.
        final int requestPage = fetchType == FETCH_REFRESH ? 1 : nextPageNum;

        FollowBasePageRequest followBasePageRequest = new FollowBasePageRequest();
        followBasePageRequest.setPage(requestPage);
        // Each request asks for 32 items.
        followBasePageRequest.setLimit(32);
        // Each branch copies its response field (discount_list, fullCutList or grouponList) into a
        // plain list, and a null response or field gives an empty list. An activityType that
        // matches none of the three sends no request.
        if (activityType == BaseActivityBean.TYPE_ID_DISCOUNT) {//请求折扣活动

            FollowApiClient.getInstance().requestDiscountList(followBasePageRequest, new ThorCallback<DiscountActivityBean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, DiscountActivityBean o) {
                    handleResult(thorStatus, ((DiscountActivityBean) o));
                }

                public void handleResult(ThorStatus thorStatus, DiscountActivityBean object) {
                    List<BaseActivityBean> discountActivityBeanList = new ArrayList<>();
                    if (object != null) {
                        if (object.discount_list != null && !object.discount_list.isEmpty()) {
                            discountActivityBeanList.addAll(object.discount_list);
                        }
                    }
                    onDataLoaded(discountActivityBeanList, fetchType);
                }


                @Override
                public void onFailure(ThorException e) {
                    onLoadFailed(e, fetchType);
                }
            });

        } else if (activityType == BaseActivityBean.TYPE_ID_REDUCE) {//请求满减
            FollowApiClient.getInstance().requestReduceList(followBasePageRequest, new ThorCallback<ReduceActivityBean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, ReduceActivityBean o) {
                    handleResult(thorStatus, ((ReduceActivityBean) o));
                }

                public void handleResult(ThorStatus thorStatus, ReduceActivityBean object) {
                    List<BaseActivityBean> discountActivityBeanList = new ArrayList<>();
                    if (object != null) {
                        if (object.fullCutList != null && !object.fullCutList.isEmpty()) {
                            discountActivityBeanList.addAll(object.fullCutList);
                        }
                    }
                    onDataLoaded(discountActivityBeanList, fetchType);
                }

                @Override
                public void onFailure(ThorException e) {
                    onLoadFailed(e, fetchType);
                }
            });

        } else if (activityType == BaseActivityBean.TYPE_ID_GROUP) {//请求拼团

            FollowApiClient.getInstance().requestGroupList(followBasePageRequest, new ThorCallback<GroupActivityBean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, GroupActivityBean o) {
                    handleResult(thorStatus, ((GroupActivityBean) o));
                }


                public void handleResult(ThorStatus thorStatus, GroupActivityBean object) {
                    List<BaseActivityBean> discountActivityBeanList = new ArrayList<>();
                    if (object != null) {
                        if (object.grouponList != null && !object.grouponList.isEmpty()) {
                            discountActivityBeanList.addAll(object.grouponList);
                        }
                    }

                    onDataLoaded(discountActivityBeanList, fetchType);
                }

                @Override
                public void onFailure(ThorException e) {
                    onLoadFailed(e, fetchType);
                }
            });
        }


    }

    private void setupConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        // Starts enabled only when preselected items exist; after that, the adapter's checkEnable
        // decides on every check change.
        confirmButton.setEnabled(hasData());
        adapter.setOnGroupCheckedListener(new ChooseActivityAdapter.OnGroupCheckedListener() {
            @Override
            public void onCheckedChange() {
                confirmButton.setEnabled(adapter.checkEnable());
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseSelected();
            }
        });
    }

    private void onDataLoaded(final List<BaseActivityBean> model, int fetchType) {

        hideLoading();

        // An empty result shows the empty state only if nothing is listed yet; past page 1,
        // auto-loading is paused because there is nothing more to fetch.
        if (model == null || model.isEmpty()) {

            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                showEmpty();
            }
            recyclerView.onRefreshComplete();
            if (page > 1)
                recyclerView.pauseAutoLoading();
        } else {

            showContent();

            // A refresh replaces the list and scrolls to the top, while load-more appends. page
            // advances only on non-empty results, so an empty page is requested again next time.
            if (fetchType == FETCH_REFRESH) {
                adapter.setNewData(model);
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0)
                    recyclerView.setSelection(0);
            } else if (fetchType == FETCH_LOAD_MORE) {
                recyclerView.onAutoLoadingFinish();
                adapter.addData(model);
            }
            page++;
        }
    }

    private void onLoadFailed(final ThorException e, int fetchType) {
        hideLoading();
        // With nothing on screen, the error view replaces the list, and its retry calls onRefresh.
        // With content present, a toast is shown and the list keeps its items while the refresh or
        // auto-loading indicator stops.
        if (adapter == null || adapter.getContentCount() == 0) {
            showError(e);
        } else {
            ToastManager.appDefaultToast(getContext(), e);
            if (fetchType == FETCH_REFRESH) {
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0)
                    recyclerView.setSelection(0);
            } else if (fetchType == FETCH_LOAD_MORE) {
                recyclerView.pauseAutoLoading();
            }
        }
    }

    private void showEmpty() {
        emptyShown = true;
        loadingView.setVisibility(View.VISIBLE);
        // The message is shown inside loadingView, which is why onStop leaves that view visible
        // while the empty state is up.
        loadingView.showNoData("暂无活动\n" + "活动添加请到商家助手App", R.drawable.wdb_follow_all_category_nogoods);
    }

    private void showError(ThorException e) {
        confirmButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(1, e);
    }

    private void showContent() {
        // Leaving the empty state restores the normal background colour.
        if (emptyShown) {
            rootView.setBackgroundColor(getResources().getColor(R.color.wdb_follow_background));
            emptyShown = false;
        }
        // 拼团活动显示确认按钮
        if (activityType == BaseActivityBean.TYPE_ID_GROUP) {
            setupConfirmButton();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // needsLoad is cleared only when tryLoad reports the views ready; otherwise the load is
        // tried again on the next onStart.
        if (needsLoad && tryLoad()) {
            needsLoad = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a pending loader on stop, but not the empty-state message, which lives in the same
        // view.
        if (!emptyShown) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onRefresh() {
        // Called from the error view's retry; like pull-down it fetches page 1, while pull-up
        // fetches the next page.
        requestActivities(FETCH_REFRESH);
    }

    @Override
    public void onPullDownToRefresh() {
        requestActivities(FETCH_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        requestActivities(FETCH_LOAD_MORE);
    }
}
