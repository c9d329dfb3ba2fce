/*
 * Shows the items of one shop in a pull-to-refresh list and returns the item the user picks to the
 * hosting activity as its result. The first view creation loads page data, and pull-down and
 * pull-up both go through loadItems, whose callback updates the shared page index and the two
 * offsets only after a successful response. A tapped item first passes an asynchronous risk check:
 * a risky item opens a dialog, and any other outcome, including a failed check, sends the item
 * back and finishes the activity.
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

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.FeedItemsAdapter;
import com.jalnelix.android.wdb.follow.manager.FollowRequestManager;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.model.FeedBaseItem;
import com.jalnelix.android.wdb.follow.model.FeedItemsResult;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.request.FeedItemsQueryParam;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopItemsFragment extends DefaultFragment implements LoadingInfoView.RefreshListener,
        OnRefreshListener {
    /**
     * Read once from the hosting activity's intent extra "shopId" and sent with both the risk
     * check and the search screen bundle.
     */
    private String shopId;

    private View selectItemLayout;
    private WdRecyclerView recyclerView;
    private LoadingInfoView loadingInfoView;
    private View rootView;

    private FeedItemsAdapter adapter;
    //分页参数
    private int pageIndex = 1;//当前页
    /**
     * Replaced by the server's response offset after every non-empty page and reset to 0 on
     * refresh.
     */
    private int wdOffset = 0;//普通商品偏移量
    private int fxOffset = 0;//分销商品偏移量

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built once and cached, so later calls return the same view without reloading
        // data.
        if (rootView == null) {
            shopId = getActivity().getIntent().getStringExtra("shopId");
            rootView = inflater.inflate(R.layout.wdb_follow_shopitems_activity, null);
            // The title bar in the inflated layout is hidden here.
            rootView.findViewById(R.id.titlebar).setVisibility(View.GONE);
            loadingInfoView = (LoadingInfoView) rootView.findViewById(R.id.loadinginfoview);
            recyclerView = (WdRecyclerView) rootView.findViewById(R.id.listview);
            selectItemLayout = rootView.findViewById(R.id.select_item_layout);
            adapter = new FeedItemsAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setOnRefreshListener(this);
            loadingInfoView.setRefreshListener(this);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(final View view, final int position) {
                    final FeedBaseItem item = adapter.getFeedItem(position);
                    ItemRiskRequest riskRequest = new ItemRiskRequest(item.itemId, shopId);
                    // The risk check runs asynchronously, so the item is returned or the dialog is
                    // shown only once it answers.
                    FollowRequestManager.getInstance().checkItemRisk(riskRequest, new ThorCallback<ItemRiskBean>() {
                        @Override
                        public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable ItemRiskBean itemRiskBean) {
                            handleRiskResult(thorStatus, itemRiskBean);
                        }

                        @Override
                        public void onFailure(@NonNull ThorException e) {
                            //风控接口失败，按照不是风险商品处理
                            returnSelectedItem(item);
                        }

                        // A null body counts as not risky, so only an explicit risk flag blocks
                        // the selection.
                        public void handleRiskResult(@NonNull ThorStatus thorStatus, @Nullable ItemRiskBean itemRiskBean) {
                            if (itemRiskBean == null) {
                                returnSelectedItem(item);
                            } else if (itemRiskBean.risk) {
                                showFeedRiskDialog();
                            } else {
                                returnSelectedItem(item);
                            }
                        }
                    });

                    // This click event is sent for every tap, as soon as the check starts and
                    // whatever its result.
                    Map props = new HashMap<>();
                    props.put("type", "inshop");
                    WDUT.commitClickEvent("send_pic_additem_item", props);

                }
            });

            selectItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WDUT.commitClickEvent("send_pic_additem_search");
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    // The value 1004 goes both into the bundle as pageType and into the route call
                    // as its third argument.
                    bundle.putInt("pageType", 1004);
                    WDBRoute.searchGoodsResultInShopResult(getActivity(), bundle, 1004);
                }
            });
            // Starts the first load as a refresh when the view is first built.
            onPullDownToRefresh();
        }
        return rootView;
    }

    private void showFeedRiskDialog() {
        // Callbacks can arrive after the fragment has left its activity, so it shows nothing then.
        if (isDetached() || getActivity() == null)
            return;
        FeedRiskDialog feedRiskDialog = new FeedRiskDialog();
        feedRiskDialog.show(getFragmentManager(), "FeedRiskDialog");
    }

    private void returnSelectedItem(FeedBaseItem feedBaseItem) {
        // Same guard as for the dialog, because setResult and finish need a live activity.
        if (isDetached() || getActivity() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("id", feedBaseItem.itemId);
        intent.putExtra("tag", "点击购买");
        intent.putExtra("name", feedBaseItem.itemName);
        // The stored price goes through NumberParser.parseDivision with a divisor of 100 before it
        // is sent back.
        intent.putExtra("price", NumberParser.parseDivision(feedBaseItem.itemPrice, 100d));
        intent.putExtra("img", feedBaseItem.itemMainPic);
        // The boolean distributor flag becomes 1 or 0 for the receiver.
        intent.putExtra("is_distributor", feedBaseItem.isFx ? 1 : 0);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * A type of 1 loads the first page again and replaces the list; a type of 2 appends the next
     * page.
     */
    public void loadItems(final int type) {
        // The full-screen loading view appears only when nothing is listed, so a load-more keeps
        // the current items visible.
        if (adapter == null || adapter.getCount() == 0) {
            showLoadingState();
        }
        int previewPageIndex = pageIndex;
        int previewFxOffset = fxOffset;
        int previewWdOffset = wdOffset;
        // A refresh sends page 0 with zero offsets but leaves the fields alone, so a failed
        // refresh keeps the old paging position.
        if (type == 1) {//下拉刷新重置索引
            previewPageIndex = 0;
            previewFxOffset = 0;
            previewWdOffset = 0;
        }
        FeedItemsQueryParam queryParam = new FeedItemsQueryParam();
        queryParam.setLimit(String.valueOf(20));
        queryParam.setPage(String.valueOf(previewPageIndex));
        queryParam.setFxOffset(String.valueOf(previewFxOffset));
        queryParam.setWdOffset(String.valueOf(previewWdOffset));
        // Because the callback is tied to this fragment, the results are handed to it through the
        // WithLifecycle methods.
        FollowRequestManager.getInstance().queryFeedItems(queryParam, new ThorLifecycleCallback<FeedItemsResult>(this) {
            @Override
            public void onSuccessWithLifecycle(@NonNull ThorStatus thorStatus, @Nullable FeedItemsResult feedItemsResult) {
                handleResult(thorStatus, feedItemsResult);
            }

            @Override
            public void onFailureWithLifecycle(@NonNull ThorException e) {
                handleLoadFailure(type, e);
            }

            public void handleResult(@NonNull ThorStatus thorStatus, @Nullable FeedItemsResult feedItemsResult) {
                // A null body is replaced with an empty result, so it takes the same empty-page
                // path as a page with no items.
                handleItemsResult(feedItemsResult == null ? new FeedItemsResult() : feedItemsResult, type);
            }
        });
    }

    private void handleLoadFailure(int type, ThorException e) {
        if (recyclerView == null)
            return;
        // Only the indicator that started the load is stopped: refresh completes, load-more
        // pauses.
        if (type == 1) {
            recyclerView.onRefreshComplete();
        } else {
            recyclerView.pauseAutoLoading();
        }
        // The error view appears only when nothing is listed, otherwise a toast leaves the loaded
        // items on screen.
        if (adapter == null || adapter.getCount() == 0) {
            showErrorState(e);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), e);
        }
    }

    private void handleItemsResult(FeedItemsResult pageBean, int type) {
        // Empty means no listed items and none in the response. A load-more with no new items on a
        // filled list skips this and pauses loading below.
        boolean empty = (adapter == null || adapter.getCount() == 0) && (pageBean.getItems() == null || pageBean.getItems().size() == 0);
        if (empty) {
            showEmptyState();
            recyclerView.onRefreshComplete();
            return;
        }
        List<FeedBaseItem> list = pageBean.getItems();
        recyclerView.setVisibility(View.VISIBLE);
        loadingInfoView.setVisibility(View.GONE);
        if (type == 1) {
            //重置索引
            pageIndex = 1;
            fxOffset = 0;
            wdOffset = 0;
            adapter.setNewData(list);
            // Scrolls back to the top, because a new list replaces the old one.
            recyclerView.setSelection(0);
        } else if (type == 2) {
            adapter.appendItems(list);
        }
        if (list == null || list.size() == 0) {
            // An empty page stops auto-loading and leaves the counters unchanged, so the response
            // offsets are read only when items arrived.
            recyclerView.pauseAutoLoading();
        } else {
            recyclerView.onRefreshComplete();
            pageIndex++;
            // The next page continues from the server's own offsets for distributor and regular
            // items, not from a local count.
            fxOffset = pageBean.offset.getFxOffset();
            wdOffset = pageBean.offset.getWdOffset();
        }
    }

    @Override
    public void onRefresh() {
        // The LoadingInfoView refresh callback runs the same full refresh as a pull-down.
        onPullDownToRefresh();
    }

    @Override
    public void onPullDownToRefresh() {
        loadItems(1);
    }

    @Override
    public void onPullUpToRefresh() {
        loadItems(2);
    }

    private void showLoadingState() {
        // Each of these three state methods hides the list and shows LoadingInfoView in one of its
        // modes. handleItemsResult brings the list back.
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showLoading();
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showMessage("暂无商品", R.drawable.wdb_follow_tip, 18.0F);
    }

    private void showErrorState(ThorException exception) {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        // The exception goes to the error view with a first argument of 1.
        loadingInfoView.showError(1, exception);
    }

}
