/*
 * Bottom dialog that lists the commodities of one feed and opens a product's detail page on tap.
 * onCreate reads the item ids from the arguments, either as a direct string list or parsed out of
 * a feed JSON stored under "flutter". createContentView inflates the layout once and sizes the
 * list container from the id count. onStart lets the loading layout trigger the first load.
 * onPullDownToRefresh and loadData then send all ids in one listFeedItems request, and the
 * response sets the title count and replaces the adapter data. Each row's click logs an
 * "allitem_item" event, then routes to the goods detail page with the row's item id.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.ListFeedItemsResult;
import com.jalnelix.android.wdb.follow.request.ListFeedItemsRequest;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.FollowApiProvider;
import unnamed.JsonUtil;
import unnamed.UtParamsBuilder2;

/**
 * 多商品弹出层
 */

public class FeedMultipleItemDialogFragment extends FollowBaseBottomDialogFragment implements OnRefreshListener {

    private View rootView;
    private TextView tvTitle;
    private WDLoadingLayout loadingLayout;
    private WdRecyclerView wdRecyclerView;
    private CommodityAdapter adapter;
    /**
     * Sent with every request and used by init() to size the container, so it must be non-null
     * before the view is created.
     */
    private List<String> itemIds;
    private int page;
    /**
     * The true default is overwritten in initData by getBoolean, which gives false when the key is
     * absent.
     */
    private boolean isFilterHiddenItem = true;
    private View closeView;

    /**
     * Expected argument keys are "itemIds" (string list), "isFilterHiddenItem" (boolean) and
     * "flutter" (feed JSON).
     */
    public static FeedMultipleItemDialogFragment newIntance(Bundle bundle) {
        FeedMultipleItemDialogFragment fragment = new FeedMultipleItemDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so later view creation reuses it and init() runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_follow_feed_muti_dialog_layout, container, false);
            init();
        }
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private void initData() {
        if (getArguments() == null) {
            dismiss();
        }
        Bundle bundle = getArguments();
        // The explicit id list wins; the JSON under "flutter" is parsed only when that list is
        // absent.
        itemIds = bundle.getStringArrayList("itemIds");
        isFilterHiddenItem = bundle.getBoolean("isFilterHiddenItem");
        if (itemIds == null) {
            String flutterJson = bundle.getString("flutter");
            if (!TextUtils.isEmpty(flutterJson)) {
                BaseFollowCardFeedBean baseFollowCardFeedBean = JsonUtil.parseObject(flutterJson, BaseFollowCardFeedBean.class);
                if (baseFollowCardFeedBean != null) {
                    itemIds = baseFollowCardFeedBean.getFeed().getItemIds();
                }
            }
        }
    }

    private void init() {
        tvTitle = rootView.findViewById(R.id.all_items_tv);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        wdRecyclerView = rootView.findViewById(R.id.recycler_view);
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(v -> dismiss());
        // Clicks on the root layout also dismiss, so taps outside the content close the sheet.
        rootView.findViewById(R.id.root_layout).setOnClickListener(v-> dismiss());
        adapter = new CommodityAdapter();
        wdRecyclerView.setAdapter(adapter);
        wdRecyclerView.removeDefaultItemDecoration();
        wdRecyclerView.setOnRefreshListener(this);
        // Only pull-from-start is enabled; pull-up is never offered, matching the empty
        // onPullUpToRefresh.
        wdRecyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_START);

        // The container height is clamped between 50% and 70% of the screen. For example, on a
        // 2000px screen at density 3, a row is about 351px and the tail 150px, with bounds 1000
        // and 1400. Two items give 852 and become 1000; three give 1203 and keep it; four give
        // 1554 and are capped at 1400.
        int screenHeight = AppUtil.getScreenHeight(AppUtil.getAppContext());
        int itemPinxs = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 117);
        int pinxTail = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 50);
        int high5Screen = (int) (screenHeight * 0.5f);
        int high7Screen = (int) (screenHeight * 0.7f);
        int finalItemHigh = itemPinxs * itemIds.size() + pinxTail;
        int finalContainerHigh = high7Screen;
        if (finalItemHigh < high5Screen) {
            finalContainerHigh = high5Screen;
        } else if (finalItemHigh <= high7Screen) {
            finalContainerHigh = finalItemHigh;
        }
        // The cast assumes the loading layout sits in a RelativeLayout. If it has no params yet,
        // new ones are made with match-parent width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalContainerHigh);
        } else {
            layoutParams.height = finalContainerHigh;
        }
        loadingLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading callback calls onPullDownToRefresh, so the first load and pull-to-refresh
        // share one request path.
        loadingLayout.showLoadingOnlyFirst(new WDLoadingLayout.LoadingCallback() {
            @Override
            public void onLoading() {
                onPullDownToRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh() {
        // Each refresh asks for the whole id list again.
        loadData(1);
    }

    /**
     * Does nothing for a null context, or when the activity's fragment manager has saved state or
     * is destroyed; showing then would throw IllegalStateException. The context must be a
     * FragmentActivity.
     */
    public void show(Context context) {
        if (context == null) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        if (fragmentManager != null && !fragmentManager.isStateSaved() && !fragmentManager.isDestroyed()) {
            super.show(fragmentManager, "mutiDialog");
        }
    }

    /**
     * Shows with the same tag but without the state checks of show(Context).
     */
    public void show(FragmentManager manager) {
        super.show(manager, "mutiDialog");
    }

    @Override
    public void onPullUpToRefresh() {
    }

    private void loadData(int page) {
        ListFeedItemsRequest request = new ListFeedItemsRequest();
        request.itemIdList = itemIds;
        request.isFilterHiddenItem = isFilterHiddenItem;
        // A single request carries every id, so the list is never paged.
        FollowApiProvider.getFollowApi().listFeedItems(request, new ThorCallback<ListFeedItemsResult>() {
            @Override
            public void onSuccess(ThorStatus thorstatus, ListFeedItemsResult itemsResult) {
                onItems(thorstatus, itemsResult);
            }

            @Override
            public void onFailure(ThorException e) {
                loadingLayout.showError(e.getDescription());
            }

            public void onItems(ThorStatus thorstatus, ListFeedItemsResult itemsResult) {
                // Both a null result and an empty item list lead to the empty view.
                if (CommonUtils.isNull(itemsResult) || CommonUtils.isCollectionEmpty(itemsResult.getItems())) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showNormal();
                    wdRecyclerView.onRefreshComplete();
                    // The title counts the items returned, not the ids requested; three returned
                    // items give "3件商品".
                    tvTitle.setText(itemsResult.getItems().size() + "件商品");
                    // Replaces the adapter's data rather than appending to it.
                    adapter.setNewData(itemsResult.getItems());
                }
            }
        });
    }

    /**
     * Every holder it creates is an ItemViewHolder, which keeps the cast in bindItem valid.
     */
    class CommodityAdapter extends BaseQuickAdapter<FollowCommodityBean> {

        private CommodityAdapter() {
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, @NonNull FollowCommodityBean followCommodityBean, int i) {
            bindItem(baseViewHolder, followCommodityBean, i);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(getItemView(R.layout.wdb_follow_muti_item_layout, parent));
        }

        protected void bindItem(BaseViewHolder holder, FollowCommodityBean item, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(item, position);
        }
    }

    class ItemViewHolder extends BaseViewHolder {

        private final WdImageView picView;
        private final TextView nameView;
        private final WDPriceTextView priceView;
        /**
         * Reassigned on every bind. The click listener, set once in the constructor, reads this
         * field, so a recycled row acts on the item it currently shows.
         */
        private FollowCommodityBean commodity;
        private final RelativeLayout commodityLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.wdb_commodity_pic);
            nameView = itemView.findViewById(R.id.item_name);
            priceView = itemView.findViewById(R.id.wdb_price);
            commodityLayout = itemView.findViewById(R.id.commodity_layout);
            commodityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a bound commodity or item id ignore taps.
                    if (commodity == null || TextUtils.isEmpty(commodity.itemId)) {
                        return;
                    }

                    // The tracking event is sent before navigation. The detail page receives only
                    // the item id, under "product_id".
                    NullMap<String, String> params = UtParamsBuilder2.buildUtParams(commodity);
                    params.put("itemId", commodity.itemId);
                    params.put("shopId", commodity.getSellerId());
                    params.put("adsk", commodity.adsk);
                    params.put("spoor", commodity.spoor);
                    WDUT.commitClickEvent("allitem_item", params);

                    Map params2 = new HashMap<String, String>();
                    params2.put("product_id", commodity.itemId);
                    WDBRoute.goodsDetail(itemView.getContext(), params2);
                }
            });
        }

        public void bind(FollowCommodityBean commodity, int position) {
            this.commodity = commodity;
            picView.load(commodity.getImgUrl());
            nameView.setText(commodity.getItemName());
            // itemPrice is divided by 100.0 before formatting, so a value of 1999 is shown from
            // 19.99.
            priceView.showPriceText(PriceUtil.getPriceString(commodity.itemPrice / 100.0));
        }
    }
}
