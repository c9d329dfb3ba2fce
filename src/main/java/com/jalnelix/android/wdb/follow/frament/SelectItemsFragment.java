/*
 * Shows one page of candidate goods from one of three sources and lets the user tick goods into a
 * selection that lives in an activity-scoped FeedSelectGoodsViewModel. The number set by
 * setSourceType picks the source: 1 loads feed items, 2 loads favourites and 3 loads bought items.
 * Loading starts from loadData or pull-to-refresh, and each path hands a source-specific callback
 * to the ViewModel. That callback passes the result to a handle method, which replaces the adapter
 * data on a pull-down (type 1) or appends it otherwise. Ticking an item runs a risk check first,
 * and only a successful check adds it to the shared selection, whose LiveData observer pushes the
 * checked state back into the adapter.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolin.Globals;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.listener.ItemSelectListener;
import com.jalnelix.android.wdb.follow.model.BuyItemsResult;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.FeedItemsResult;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.model.FollowProductInfo;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.viewModel.FeedSelectGoodsViewModel;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import com.jalnelix.android.wdb.follow.adapter.FollowItemsAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectItemsFragment extends LazyLoadViewPagerFragment implements OnRefreshListener {
    private WdRecyclerView recyclerView;
    private FollowItemsAdapter adapter;
    private View rootView;
    private WDLoadingLayout loadingLayout;
    private View selectItemLayout;
    /**
     * Set through setSourceType; initViews reads it once, so it must be set before the view is
     * created. With any value other than 1, 2 or 3, no load runs and the select-item bar keeps its
     * layout visibility.
     */
    private int sourceType;
    private String weidianId;
    /**
     * Item ids already shown in the bought-items list, used by filterDuplicates to drop repeats
     * across pages; handleBuyResult clears it on each pull-down.
     */
    private Set<String> checkedItemIds = new HashSet<>();

    private FeedSelectGoodsViewModel viewModel;

    private FeedDataListener<FeedItemsResult> feedCallback; //Feed列表

    private FeedDataListener<FavProductBean> favCallback; //收藏列表

    private FeedDataListener<FollowCommodityBean> followCallback; //添加商品

    private FeedDataListener<BuyItemsResult> buyCallback; //买过的宝贝

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to the activity lets every page in the same activity share one
        // selection.
        viewModel= ViewModelProviders.of(getActivity()).get(FeedSelectGoodsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is cached, so views, adapter and callbacks are built only once even when
        // the pager asks for the view again.
        if (rootView == null) {
            weidianId = AuthorityManager.getWeidianId(getActivity());
            rootView = inflater.inflate(R.layout.wdb_follow_shopitems_activity, null);
            initViews();
            // Runs after initViews because it uses the adapter that initViews creates.
            initCallbacks();
        }
        return rootView;
    }

    private void initViews() {
        loadingLayout = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        selectItemLayout = rootView.findViewById(R.id.select_item_layout);
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {

            @Override
            public void onRetry(Object tag) {
                // Retry reuses the pull-down path, so it reloads the first page for the current
                // source.
                onPullDownToRefresh();
            }
        });
        adapter = new FollowItemsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.removeDefaultItemDecoration();

        // Only the feed source (1) shows the bar that opens an in-shop goods search.
        if (sourceType == 2) {
            selectItemLayout.setVisibility(View.GONE);
        } else if (sourceType == 1) {
            selectItemLayout.setVisibility(View.VISIBLE);
            selectItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("send_pic_additem_search");
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", weidianId);
                    bundle.putInt("pageType", 10002);
                    // The current selection is passed to the search page only when it is
                    // non-empty, as JSON of a FollowItemInShopResult under "checkedList".
                    if (!CollectionUtil.isEmpty(viewModel.getSelectedGoodsLiveData().getValue())) {
                        FollowItemInShopResult itemInShopResult = new FollowItemInShopResult();
                        List<FollowCommodityBean> items = new ArrayList<>();
                        // Copies into a new list, so the result object does not hold the
                        // LiveData's own list.
                        items.addAll(viewModel.getSelectedGoodsLiveData().getValue());
                        itemInShopResult.setItems(items);
                        bundle.putString("checkedList", FastJsonConverUtil.ObjectToJsonString(itemInShopResult));
                    }
                    WDBRoute.searchGoodsResultInShopResult(getActivity(), bundle, 10003);
                }
            });

        } else if (sourceType == 3) {
            selectItemLayout.setVisibility(View.GONE);
        }

        adapter.setItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemChecked(boolean isChecked, int position) {
                FollowCommodityBean bean = adapter.getCommodity(position);
                // Checking does not add the item directly; addItem starts a risk check, and only
                // followCallback's success adds the item to the selection.
                if (isChecked) {
                    addItem(sourceType, bean);
                } else {
                    viewModel.removeSelectedGoods(bean);
                }
            }

            @Override
            public boolean canSelect() {
                // Asked before a check is allowed; when the ViewModel refuses, a toast is shown
                // and the tick is rejected.
                if (viewModel.canSelectMore()) {
                    return true;
                } else {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "最多选择10个");
                    return false;
                }
            }
        });
    }

    /**
     * Picks the shop id for the risk check by source: the user's own weidianId for 1, and the
     * bean's shopId for 2 and 3. Those two cases cast the bean to FollowProductInfo or
     * BuyItemsResult.BuyItemsBean, so beans of another type fail. Only sources 1 and 2 log a click
     * event.
     */
    private void addItem(int itemSourceType, FollowCommodityBean bean) {
        if (itemSourceType == 1) {
            viewModel.checkItemRisk(bean, weidianId, followCallback);
            Map<String, String> params = new NullMap<>();
            params.put("type", "inshop");
            WDUT.commitClickEvent("send_pic_additem_item", params);
        } else if (itemSourceType == 2) {
            viewModel.checkItemRisk(bean, ((FollowProductInfo) bean).shopId, followCallback);
            Map<String, String> params = new NullMap<>();
            params.put("type", "collect");
            WDUT.commitClickEvent("send_pic_additem_item", params);
        } else if (itemSourceType == 3) {
            viewModel.checkItemRisk(bean, ((BuyItemsResult.BuyItemsBean) bean).shopId, followCallback);
        }
    }

    private void initCallbacks() {
        feedCallback = new FeedDataListener<FeedItemsResult>() {

            @Override
            public void onSuccess(FeedItemsResult result, int type, ThorStatus securityFlag) {
                handleFeedResult(result, type);
            }

            @Override
            public void onFailure(int type, ThorException e) {
                handleError(type, e);
            }
        };

        favCallback = new FeedDataListener<FavProductBean>() {

            @Override
            public void onSuccess(FavProductBean other, int type, ThorStatus securityFlag) {
                handleFavResult(type, other);
            }

            @Override
            public void onFailure(int type, ThorException e) {
                handleError(type, e);
            }
        };

        followCallback = new FeedDataListener<FollowCommodityBean>() {
            @Override
            public void onSuccess(FollowCommodityBean other, int type, ThorStatus securityFlag) {
                // Adds the bean returned by the check, not the one the adapter handed in.
                viewModel.addSelectedGoods(other);
            }

            @Override
            public void onFailure(int type, ThorException e) {
                // The dialog needs a live activity and fragment manager, so a failure that arrives
                // after detaching is ignored.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                FeedRiskDialog riskDialog = new FeedRiskDialog();
                riskDialog.show(getFragmentManager(), "FeedRiskDialog");
            }
        };

        buyCallback = new FeedDataListener<BuyItemsResult>() {
            @Override
            public void onSuccess(BuyItemsResult other, int type, ThorStatus securityFlag) {
                handleBuyResult(type, other);
            }

            @Override
            public void onFailure(int type, ThorException e) {
                handleError(type, e);
            }
        };

        // Any change to the shared selection, including one made by another page, is reflected in
        // this adapter's checked state.
        viewModel.getSelectedGoodsLiveData().observe(this, new Observer<List<FollowCommodityBean>>() {
            @Override
            public void onChanged(@Nullable List<FollowCommodityBean> single) {
                onItemsChanged(single);
            }

            public void onItemsChanged(List<FollowCommodityBean> beans) {
                adapter.setCheckedItems(beans);
            }
        });

        // LiveData may already hold a selection from elsewhere, so it is applied once right away.
        if (!CollectionUtil.isEmpty(viewModel.getSelectedGoodsLiveData().getValue())) {
            adapter.setCheckedItems(viewModel.getSelectedGoodsLiveData().getValue());
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * For a pull-down (type 1), the error replaces the page content. For a load-more, the error
     * becomes a toast and auto loading pauses, so the list does not keep retrying.
     */
    private void handleError(int type, ThorException e) {
        boolean isPullDown = type == 1;
        recyclerView.onRefreshComplete();
        loadingLayout.showNormal();
        if (isPullDown) {
            showErrorMessage(e);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), e);
            recyclerView.pauseAutoLoading();
        }
    }

    private void handleFeedResult(FeedItemsResult result, int type) {
        boolean isPullDown = type == 1;
        recyclerView.onRefreshComplete();
        loadingLayout.showNormal();
        // A null or empty result on a pull-down shows the empty view; on a load-more, it means
        // there are no more pages and stops auto loading.
        if (CollectionUtil.isNull(result) || CollectionUtil.isEmpty(result.getItems())) {
            if (isPullDown) {
                showEmptyView();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        List<FollowCommodityBean> beans = result.getItems();
        if (isPullDown) {
            // A new first page replaces the list and scrolls back to the top.
            adapter.setNewData(beans);
            recyclerView.smoothScrollToPosition(0);
        } else {
            adapter.addData(beans);
        }
    }

    private void handleFavResult(int type, FavProductBean favProductBean) {
        boolean isPullDown = type == 1;
        recyclerView.onRefreshComplete();
        loadingLayout.showNormal();
        if (CollectionUtil.isNull(favProductBean)
                || CollectionUtil.isEmpty(favProductBean.item)) {
            if (isPullDown) {
                showEmptyView();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        if (isPullDown) {
            // Favourites and bought items use the setNewData2/addData2 pair instead of
            // setNewData/addData.
            adapter.setNewData2(favProductBean.item);
        } else {
            adapter.addData2(favProductBean.item);
        }
        // 最后一页且末尾商品已失效时停止自动加载
        if (isLastPage(favProductBean)) {
            recyclerView.pauseAutoLoading();
        }
        // Scrolling happens after the last-page check, so it runs on a pull-down whether or not
        // loading was paused.
        if (isPullDown) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void handleBuyResult(int type, BuyItemsResult result) {
        boolean isPullDown = type == 1;
        recyclerView.onRefreshComplete();
        loadingLayout.showNormal();
        if (CollectionUtil.isNull(result)
                || CollectionUtil.isEmpty(result.items)) {
            if (isPullDown) {
                showEmptyView();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        if (isPullDown) {
            // Ids are reset before filtering, so a fresh first page is not filtered against ids
            // from the old list.
            checkedItemIds.clear();
            filterDuplicates(result.items);
            adapter.setNewData2(result.items);
            recyclerView.smoothScrollToPosition(0);
        } else {
            // Example: page one holds A and B, leaving the set {A, B}; page two brings B and C, so
            // B is dropped and only C is appended.
            filterDuplicates(result.items);
            adapter.addData2(result.items);
        }
    }

    /**
     * Changes the given list in place and also drops repeats within the same page, since each id
     * is added to the set as soon as it is first seen.
     */
    private void filterDuplicates(List<BuyItemsResult.BuyItemsBean> list) {
        Iterator<BuyItemsResult.BuyItemsBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            String itemId = iterator.next().getItemId();
            if (checkedItemIds.contains(itemId)) {
                iterator.remove();
            } else {
                checkedItemIds.add(itemId);
            }
        }
    }


    /**
     * Returns true only when the response is flagged lastPage and its final item is down, deleted
     * or prevented. Example: lastPage true with a deleted last item gives true; lastPage false
     * with the same item, or a normal last item, gives false.
     */
    private boolean isLastPage(FavProductBean response) {
        if (response == null) {
            return false;
        }
        if (response.item == null || response.item.isEmpty()) {
            return false;
        }
        FollowProductInfo productInfo = response.item.get(response.item.size() - 1);
        boolean result = false;
        if (productInfo.isDown()
                || productInfo.isItemDelete()
                || productInfo.isPrevent()) {
            result = true;
        }
        return result && response.lastPage;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh() {
        // Pull-down passes false to the loader and pull-up passes true; the branches match the
        // source numbers used in initViews and addItem.
        if (sourceType == 2) {
            viewModel.loadFavProducts(false, favCallback);
        } else if (sourceType == 1) {
            viewModel.loadFeedItems(false, feedCallback);
        } else if (sourceType == 3) {
            viewModel.loadBuyItems(false, buyCallback);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh() {
        if (sourceType == 2) {
            viewModel.loadFavProducts(true, favCallback);
        } else if (sourceType == 1) {
            viewModel.loadFeedItems(true, feedCallback);
        } else if (sourceType == 3) {
            viewModel.loadBuyItems(true, buyCallback);
        }
    }

    @Override
    public boolean loadData(boolean reload) {
        // Only a reload shows the full-screen loading state; otherwise the list stays as it is
        // while the first page loads again. The method always returns true.
        if (reload) {
            showLoading();
        }
        onPullDownToRefresh();
        return true;
    }

    private void showLoading() {
        loadingLayout.showLoading();
    }


    private void showEmptyView() {
        // Used for an empty first page, through the layout's error state with a fixed message and
        // icon.
        loadingLayout.showError("暂无商品", R.drawable.wdb_follow_tip);
    }

    private void showErrorMessage(ThorException e) {
        // Shows the exception's own description on the error page; its retry button calls
        // onPullDownToRefresh.
        loadingLayout.showError(e.getDescription());
    }
}
