/*
 * Lets the user pick one of their favorited products and sends it back to the calling activity as
 * a result. onCreateView builds the list once and starts the first load. loadData fetches
 * favorites 32 per page and passes each response to handleLoadSuccess or handleLoadError, which
 * switch between the list and the loading view and control auto-loading. Tapping an item first
 * runs a risk check; a risky item shows a dialog, while any other outcome returns the item and
 * finishes the activity. The page field is shared by these methods: refresh resets it to 1, and
 * each response that reaches the adapter advances it.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.CollectGoodsItemsAdapter;
import com.jalnelix.android.wdb.follow.manager.FollowRequestManager;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.FollowProductInfo;
import com.jalnelix.android.wdb.follow.model.GetFavProductRequest;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 从收藏的商品中选择一个商品，通过 setResult 返回给发动态页面
 */
public class CollectGoodsItemsFragment extends DefaultFragment implements LoadingInfoView.RefreshListener,
        OnRefreshListener {
    /**
     * Cached view; once it is set, a later onCreateView returns it without rebuilding the views or
     * reloading.
     */
    private View rootView;
    private String shopId;
    private WdRecyclerView recyclerView;
    private LoadingInfoView loadingInfoView;
    private CollectGoodsItemsAdapter adapter;
    /**
     * Next page to request, starting at 1; loadData(100) resets it and handleLoadSuccess
     * increments it.
     */
    private int page = 1;
    private View selectItemLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (rootView == null) {
            shopId = getActivity().getIntent().getStringExtra("shopId");
            rootView = inflater.inflate(R.layout.wdb_follow_shopitems_activity, null);
            // The layout's title bar and selection bar are hidden, so only the list and the
            // loading view show.
            rootView.findViewById(R.id.titlebar).setVisibility(View.GONE);

            loadingInfoView = rootView.findViewById(R.id.loadinginfoview);
            recyclerView = rootView.findViewById(R.id.listview);
            selectItemLayout = rootView.findViewById(R.id.select_item_layout);
            selectItemLayout.setVisibility(View.GONE);

            adapter = new CollectGoodsItemsAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setOnRefreshListener(this);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //风控判断
                    final FollowProductInfo info = adapter.getItem(position);
                    // The risk check is keyed by the tapped item's item id and shop id.
                    ItemRiskRequest request = new ItemRiskRequest(info.itemId, info.shopId);
                    FollowRequestManager.getInstance().execute(request, new ThorCallback<ItemRiskBean>() {
                        @Override
                        public void onSuccess(@NonNull ThorStatus status, @Nullable ItemRiskBean data) {
                            // A null risk result is treated as allowed, and the item is returned.
                            if (data == null) {
                                returnSelectedItem(info);
                            } else if (data.risk) {
                                showRiskDialog();
                            } else {
                                returnSelectedItem(info);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull ThorException exception) {
                            // A failed risk check does not block the choice; the item is returned
                            // as if it were allowed.
                            returnSelectedItem(info);
                        }
                    });
                    // The click event is logged right away, whatever the risk check later decides.
                    Map<String, String> ut = new HashMap<>();
                    ut.put("type", "collect");
                    WDUT.commitClickEvent("send_pic_additem_item", ut);
                }
            });
            loadingInfoView.setRefreshListener(this);
            // The first load goes through the pull-down path, so it requests page 1.
            onPullDownToRefresh();
        }
        return rootView;
    }

    private void showRiskDialog() {
        CommonDialog.newInstance()
                .setTitleText("提示")
                .setBodyText("该商品有违规记录，暂时不能发布动态，换个商品吧~")
                .setCommonButtonText("确定")
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .showDialog(getActivity());
    }

    private void returnSelectedItem(FollowProductInfo info) {
        // The risk callback is not tied to the fragment's lifecycle and can arrive after the
        // fragment is detached, so this guard stops the code from calling a null activity.
        if (isDetached() || getActivity() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", info.itemId);
        data.putExtra("tag", "点击购买");
        data.putExtra("name", info.itemName);
        // The price is sent through parseDivision with a divisor of 100.0.
        data.putExtra("price", NumberParser.parseDivision(info.itemPrice, 100.0));
        data.putExtra("img", info.itemMainPic);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * 加载收藏的商品，100 为下拉刷新，101 为加载更多
     */
    public void loadData(final int type) {

        // The full-screen loading state appears only when the list is empty, so refreshing or
        // paging a filled list keeps its items on screen.
        if (adapter == null || adapter.getCount() == 0) {
            showLoadingState();
        }

        // A refresh (100) restarts at page 1, while a load-more (101) asks for the current page.
        if (type == 100) {
            page = 1;
        }

        GetFavProductRequest request = new GetFavProductRequest();
        request.setLimit(32);
        request.setPage(page);

        // The lifecycle-bound callback delivers results through the handlers below.
        FollowRequestManager.getInstance().execute(request, new ThorLifecycleCallback<FavProductBean>(this) {
            @Override
            public void onSuccessWithLifecycle(@NonNull ThorStatus status, @Nullable FavProductBean bean) {
                CollectGoodsItemsFragment.this.handleLoadSuccess(type, bean);
            }

            @Override
            public void onFailureWithLifecycle(@NonNull ThorException exception) {
                CollectGoodsItemsFragment.this.handleLoadError(type, exception);
            }
        });
    }

    @Override
    public void onRefresh() {
        onPullDownToRefresh();
    }

    @Override
    public void onPullDownToRefresh() {
        loadData(100);
    }

    @Override
    public void onPullUpToRefresh() {
        loadData(101);
    }

    private void handleLoadSuccess(int type, FavProductBean data) {
        // The empty state shows only when the list holds nothing and the response brings nothing.
        // An empty later page while items are shown falls through to the branch below.
        if ((adapter == null || adapter.getCount() == 0) && (data == null || data.item == null || data.item.size() == 0)) {
            showEmptyState();
            recyclerView.onRefreshComplete();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingInfoView.setVisibility(View.GONE);

            // A null response stops auto-loading and returns before page is advanced.
            if (data == null) {
                recyclerView.pauseAutoLoading();
                return;
            }

            // Type 100 replaces the data and 101 appends it; any other type changes nothing but
            // still advances page.
            if (type == 100) {
                adapter.setNewData(data.item);
            } else if (type == 101) {
                adapter.appendData(data.item);
            }

            // Auto-loading stops on an empty page or when isLastPage holds; otherwise
            // onRefreshComplete lets the next pull-up load.
            if (data.item == null || data.item.isEmpty() || isLastPage(data)) {
                recyclerView.pauseAutoLoading();
            } else {
                recyclerView.onRefreshComplete();
            }

            // For example, after a refresh loads page 1, page becomes 2, so the next pull-up asks
            // for page 2.
            page++;
        }

    }

    private void handleLoadError(int type, ThorException exception) {

        if (recyclerView == null) {
            return;
        }

        // A failed refresh ends the pull indicator, while a failed load-more pauses auto-loading
        // so the page is not retried on its own.
        if (type == 100) {
            recyclerView.onRefreshComplete();
        } else {
            recyclerView.pauseAutoLoading();
        }

        // With items on screen the error is only a toast; with none, it replaces the list with the
        // error view.
        if (adapter != null && adapter.getCount() != 0) {
            ToastManager.appDefaultToast(getContext(), exception);
        } else {
            showErrorState(exception);
        }
    }

    /**
     * True only when the response is flagged lastPage and its final item is down, deleted or
     * prevented. For example, lastPage true with a normal final item gives false, and auto-loading
     * goes on.
     */
    public boolean isLastPage(FavProductBean response) {
        if (response == null || response.item == null || response.item.isEmpty()) {
            return false;
        }
        FollowProductInfo lastProduct = response.item.get(response.item.size() - 1);
        boolean lastSoldOut = lastProduct.isDown() || lastProduct.isItemDelete() || lastProduct.isPrevent();
        return lastSoldOut && response.lastPage;
    }

    private void showLoadingState() {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showLoading();
    }

    /**
     * Shown only by handleLoadSuccess, when there is nothing to list.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showMessage("暂无商品", R.drawable.wdb_follow_tip);
    }

    /**
     * Used by handleLoadError when the list is empty.
     */
    private void showErrorState(ThorException exception) {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showError(1, exception);
    }

}
