/*
 * Searches items within a single shop and lets the user pick them, returning the choice to the
 * caller through the activity result. The page opens in search mode with the list hidden; a
 * keyboard search action switches to results mode and asks FeedSelectGoodsViewModel to load pages,
 * which come back through resultListener into FollowItemsAdapter. Checking an item first runs a
 * risk check in the view model. On success, page type 10002 adds the item to the view model's
 * selected LiveData, while other types return that single item at once; on failure a risk dialog
 * is shown. The selected LiveData drives the adapter's checked state, and the finish button or the
 * view model's close callback return the whole selection as "checkedList" JSON.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.frament.SelectBottomFragment;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.listener.ItemSelectListener;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.request.FollowReqItemInShopParam;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.viewModel.FeedSelectGoodsViewModel;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.FollowItemsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果展示页
 */
@NavAuth
public class FeedSearchItemInShopResultActivity extends DefaultActivity
        implements View.OnClickListener, OnRefreshListener {
    /**
     * Created in the field initializer so it already exists when attachBaseContext and setTheme
     * call it, before onCreate runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private WdRecyclerView recyclerView;
    private WDLoadingLayout loadingLayout;
    private EditText searchEdit;
    private View searchCloseView;
    private FeedDataListener<FollowItemInShopResult> resultListener;
    private FollowItemsAdapter adapter;
    /**
     * Holds the single shop id from the intent; index 0 is also sent with each risk check.
     */
    private ArrayList<String> shopIds = new ArrayList<>();
    private FeedSelectGoodsViewModel viewModel;
    private FeedDataListener<FollowCommodityBean> commodityListener;
    /**
     * Chooses the selection flow: 10002 collects several items with a bottom bar, and any other
     * value returns the first item that passes the risk check. The default is 10001.
     */
    private int pageType;
    /**
     * Items already selected by the caller, replaced only when the incoming JSON carries a
     * non-empty list.
     */
    private List<FollowCommodityBean> commodities = new ArrayList<>();
    private SelectBottomFragment bottomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // The view model is obtained before initData, which seeds its selected LiveData.
        viewModel = ViewModelProviders.of(this).get(FeedSelectGoodsViewModel.class);
        setContentView(R.layout.wdb_follow_feed_search_item_in_shop_result_activity);
        initViews();
        initData();
        initListeners();
        // The page starts in search mode, with results and bottom bar hidden, until the user
        // submits a keyword.
        toggleSearchMode(true);
    }

    private void initViews() {
        loadingLayout = (WDLoadingLayout) findViewById(R.id.loadinginfoview);
        recyclerView = (WdRecyclerView) findViewById(R.id.recyclerview);
        searchEdit = (EditText) findViewById(R.id.search_keywords);
        searchCloseView = findView(R.id.search_x);
        findViewById(R.id.back).setOnClickListener(mBackListener);
        findViewById(R.id.ll_search_bar).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object data) {
                // Retry reloads from the first page.
                loadItems(false);
            }
        });
        recyclerView.setOnRefreshListener(this);
        // The incoming keyword is only prefilled; nothing loads until a search is submitted.
        searchEdit.setText(getIntent().getStringExtra("keyword"));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // the editor's default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit();
                    return true;
                } else {
                    return false;
                }
            }
        });
        recyclerView.removeDefaultItemDecoration();
    }

    private void initData() {
        shopIds.add(getIntent().getStringExtra("shopId"));
        pageType = getIntent().getIntExtra("pageType", 10001);
        // The caller's previous selection arrives as JSON under the same "checkedList" key that
        // finishWithSelectedGoods writes.
        FollowItemInShopResult result = (FollowItemInShopResult) FastJsonConverUtil
                .JsonToObject(getIntent().getStringExtra("checkedList"), FollowItemInShopResult.class);
        if (!CollectionUtil.isEmpty(result) && !CollectionUtil.isEmpty(result.getItems())) {
            commodities = result.getItems();
        }
        adapter = new FollowItemsAdapter();
        recyclerView.setAdapter(adapter);
        if (!CollectionUtil.isEmpty(commodities)) {
            // Seeds the selection so the observer registered in initListeners marks those items
            // checked.
            viewModel.getSelectedGoodsLiveData().setValue(commodities);
        }
        adapter.setItemSelectListener(new ItemSelectListener() {
            @Override
            public boolean canSelect() {
                // The view model decides whether the limit is reached; when it is, a toast is
                // shown and the check is refused.
                if (viewModel.canSelectMore()) {
                    return true;
                }
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "最多选择10个");
                return false;
            }

            @Override
            public void onItemChecked(boolean isChecked, int position) {
                // Checking starts an asynchronous risk check and only its success adds the item;
                // unchecking removes it at once.
                FollowCommodityBean commodity = (FollowCommodityBean) adapter.getItem(position);
                if (isChecked) {
                    viewModel.checkItemRisk(commodity, shopIds.get(0), commodityListener);
                } else {
                    viewModel.removeSelectedGoods(commodity);
                }
            }
        });
        // 10002: shop page with multi-select bottom bar
        if (pageType == 10002) {
            // The bottom selection bar exists only for page type 10002, and toggleSearchMode shows
            // or hides it.
            bottomFragment = new SelectBottomFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.select_bottom_layout,
                    bottomFragment, "select_bottom_fragment").commit();
        }
    }

    private void initListeners() {
        resultListener = new FeedDataListener<FollowItemInShopResult>() {
            @Override
            public void onSuccess(FollowItemInShopResult data, int page, ThorStatus status) {
                onItemsLoaded(data, page);
            }

            @Override
            public void onFailure(int type, ThorException exception) {
                onLoadError(exception, type);
            }
        };
        commodityListener = new FeedDataListener<FollowCommodityBean>() {
            @Override
            public void onSuccess(FollowCommodityBean data, int page, ThorStatus status) {
                if (pageType == 10002) {
                    // In multi-select mode a passed item joins the shared selection and the page
                    // stays open.
                    viewModel.addSelectedGoods(data);
                } else {
                    // Skips a second result if the activity is already closing, for example after
                    // an earlier item passed its check.
                    if (isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("id", data.getItemId());
                    intent.putExtra("name", data.getItemName());
                    intent.putExtra("price", data.getItemPriceFormat());
                    intent.putExtra("img", data.getItemMainPic());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int type, ThorException exception) {
                // A failed risk check shows the dialog and leaves the item out of the selection.
                new FeedRiskDialog().show(getSupportFragmentManager(), "FeedRiskDialog");
            }
        };
        viewModel.getSelectedGoodsLiveData().observe(this, new Observer<List<FollowCommodityBean>>() {
            @Override
            public void onChanged(List<FollowCommodityBean> commodities) {
                // Every change to the selection list is pushed to the adapter's checked state.
                adapter.setCheckedItems(commodities);
            }
        });
        viewModel.setGoodsListener(new FeedEventUpdater.ActivityCloseListener() {
            @Override
            public void onClose() {
                // The view model can close the page; it returns the same result as the finish
                // button.
                finishWithSelectedGoods();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the bar or field returns to search mode, which also clears the shown results;
        // the close icon additionally empties the keyword.
        if (id == R.id.ll_search_bar || id == R.id.search_keywords) {
            toggleSearchMode(true);
        } else if (id == R.id.search_x) {
            searchEdit.setText("");
            toggleSearchMode(true);
        } else if (id == R.id.finish) {
            finishWithSelectedGoods();
        }
    }

    /**
     * 带着已选商品返回
     */
    private void finishWithSelectedGoods() {
        Intent intent = new Intent();
        FollowItemInShopResult result = new FollowItemInShopResult();
        // Always sends a list, empty when the LiveData holds null, so the caller can parse the
        // JSON the same way in both cases.
        result.setItems(new ArrayList<FollowCommodityBean>());
        if (viewModel.getSelectedGoodsLiveData().getValue() != null) {
            result.getItems().addAll(viewModel.getSelectedGoodsLiveData().getValue());
        }
        intent.putExtra("checkedList", FastJsonConverUtil.ObjectToJsonString(result));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSearchSubmit() {
        // Switches to results mode and hides the keyboard before loading the first page.
        searchEdit.clearFocus();
        toggleSearchMode(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        loadItems(false);
    }

    private void toggleSearchMode(boolean searching) {
        if (searching) {
            searchCloseView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (bottomFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(bottomFragment).commit();
            }
        } else {
            searchCloseView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            if (bottomFragment != null) {
                getSupportFragmentManager().beginTransaction().show(bottomFragment).commit();
            }
        }
        // Entering search mode drops previous results so a new search starts from an empty list.
        if (searching && adapter != null) {
            adapter.clear();
        }
    }

    private void loadItems(boolean loadMore) {
        // The full-screen loading state appears only when no rows are shown, so a refresh over
        // existing rows keeps them visible.
        if (CollectionUtil.isEmpty(adapter.getData())) {
            showLoading();
        }
        FollowReqItemInShopParam param = new FollowReqItemInShopParam();
        param.setShopIdList(shopIds);
        // The keyword is read fresh from the field on every load; the view model tracks which page
        // loadMore continues from.
        param.setKeyWord(searchEdit.getText().toString());
        viewModel.loadShopItems(resultListener, param, loadMore);
    }

    private void onItemsLoaded(FollowItemInShopResult result, int page) {
        boolean isFirstPage = page == 1;
        recyclerView.onRefreshComplete();
        loadingLayout.showNormal();
        // A null result only stops the indicators and leaves the current rows.
        if (CollectionUtil.isEmpty(result)) {
            return;
        }
        List<FollowCommodityBean> list = result.getItems();

        // An empty first page shows the "no results" state; an empty later page stops
        // auto-loading.
        if (CollectionUtil.isEmpty(list)) {
            if (isFirstPage) {
                showEmptyResult();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        // A first page replaces existing rows, and later pages append.
        if (isFirstPage) {
            adapter.clear();
        }
        adapter.addData(list);
    }

    private void onLoadError(ThorException exception, int page) {
        recyclerView.onRefreshComplete();
        // The full error view appears only over an empty list; otherwise the rows stay and a toast
        // shows the error.
        if (adapter.isEmpty()) {
            showError(exception);
        } else {
            ToastManager.appDefaultToast(this, exception);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        loadItems(false);
    }

    @Override
    public void onPullUpToRefresh() {
        loadItems(true);
    }

    private void showLoading() {
        loadingLayout.showLoading();
    }

    private void showEmptyResult() {
        loadingLayout.updateLoadingState(WDLoadingLayout.LoadingState.error()
                .setRetryContent("")
                .setErrorContent("没有找到合适的商品\n换一个条件试试吧")
                .setErrorIconId(R.drawable.wdb_follow_no_search_result));
    }

    private void showError(ThorException exception) {
        // Code -1 shows the description without the no-result icon; any other code adds that icon.
        if (exception.getCode() == -1) {
            loadingLayout.showError(exception.getDescription());
        } else {
            loadingLayout.showError(exception.getDescription(), R.drawable.wdb_follow_no_search_result);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Notifies ActivityStore after the activity finishes.
        ActivityStore.detectAppTask(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A theme id of 0 from the presenter means it has no override, so the requested theme is
        // applied unchanged.
        int themeId = pluginPresenter.getTheme(resId);
        if (themeId == 0) {
            themeId = resId;
        }
        super.setTheme(themeId);
    }

    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch, and ActivityStore records it
        // afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // The launch is recorded before the intent is started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
