/*
 * Shows a market activity's detail page: a collapsing header with the shop's logo and name, an
 * activity-type header row, then the activity's items in a pull-to-refresh list. Once those items
 * run out, a fallback market list is appended below a divider row. Pull-down and retry go through
 * onPullDownToRefresh, and pull-up goes through onPullUpToRefresh. Both reach loadFeeds, which
 * asks FeedMarketViewModel for either the detail page or the fallback list, depending on the view
 * model's finished flag. detailCallback and listCallback route responses into onDetailLoaded and
 * onListLoaded, which set that flag, bind the headers and feed the adapter, while shopId and
 * activityType are shared with exposure reporting and page properties.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketDetailBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketPromotionInfo;
import com.jalnelix.android.wdb.follow.model.FollowBaseShopBean;
import com.jalnelix.android.wdb.follow.view.FeedMarketActivityTypeView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.FeedMarketViewModel;
import unnamed.MarketFeedAdapter;
import unnamed.RequestCallback;
import unnamed.UtParamsBuilder;

/**
 * 市场活动详情页：顶部展示店铺信息和活动信息，列表展示活动数据，活动数据加载完后追加兜底市场列表
 * */
public class FeedMarketCardDetailActivity extends DefaultActivity implements View.OnClickListener ,OnRefreshListener {

    private WdRecyclerView recyclerView;
    private MarketFeedAdapter adapter;
    private View closeView;
    private AppBarLayout appBarLayout;
    private WDLoadingLayout loadingLayout;
    private WdImageView shopIcon;
    private TextView shopName;
    private String shopId;//如果有shop信息，这个字段会有值
    private FeedMarketViewModel viewModel;

    private int activityItemCount;//活动数量
    private int activityType;//数据埋点要用到的字段
    private RequestCallback<FeedMarketDetailBean> detailCallback;//首屏请求使用和上拉加载更多
    private RequestCallback<List<? extends BaseFeedBean>> listCallback;//兜底市场列表使用和上拉加载更多
    private FeedMarketActivityTypeView activityTypeView;

    private String authorId ;
    private long feedId;

    /**
     * Built at field initialisation because attachBaseContext runs before onCreate and already
     * uses it to create the base context.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before the base class runs onCreate, while onPause and
        // onDestroy notify it after the base class.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_feed_market_detail);
        viewModel = ViewModelProviders.of(this).get(FeedMarketViewModel.class);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        ((ReportRecycleView)recyclerView.getContentView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        closeView = findViewById(R.id.img_close);
        closeView.setClickable(true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        appBarLayout = findView(R.id.app_bar_layout);
        loadingLayout = findViewById(R.id.loading);
        // Retry shows the spinner again and reruns the same request as a pull-down, so a failed
        // first page is reloaded from the start.
        loadingLayout.setOnRetryListener(tag -> {
            showLoading();
            onPullDownToRefresh();
        });

        shopIcon = findViewById(R.id.shop_icon);
        shopName = findViewById(R.id.shop_name);

        // A tap anywhere in the app bar is handled by onClick, which opens the shop once its id is
        // known.
        appBarLayout.setOnClickListener(this);

        initAppBarListener();
    }

    private void initAppBarListener() {
        // The header collapses over 26dp (114 minus 88), and percent is the fraction of that
        // distance already scrolled, clamped to 1.
        final int collapsedHeight = AppUtil.DensityUtil.dip2px(this, 88f);
        final int expandedHeight = AppUtil.DensityUtil.dip2px(this, 114f);
        final int maxTranslationXDelta = AppUtil.DensityUtil.dip2px(this, 9.5f);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Example: an offset of -13dp gives percent 0.5, so the icon scales to about 0.85
                // and the name moves 4.75dp left; at full collapse the icon is 0.703125 of its
                // size and the name has moved 9.5dp.
                float percent = (float) Math.abs(offset) / (expandedHeight - collapsedHeight);
                percent = Math.min(percent, 1f);
                shopIcon.setScaleX(1f - 0.296875f * percent);
                shopIcon.setScaleY(1f - 0.296875f * percent);
                shopName.setTranslationX(-maxTranslationXDelta * percent);
                recyclerView.setVerticalOffset(offset);
            }
        });
    }

    private void initData(){
        // mParams comes from the base class, and without it there is no feed to load, so the page
        // closes before any request is made.
        if (getIntent() == null || mParams == null) {
            finish();
            return;
        }
        try{
            // If feedId is missing or not a number, the exception is only logged and feedId stays
            // 0; authorId is read after the parse, so it stays null too, and both values still go
            // to the view model.
            feedId = Long.parseLong(mParams.get("feedId"));
            authorId = mParams.get("authorId");
        }catch(Exception e){
            e.printStackTrace();
        }

        viewModel.setTarget(authorId , feedId);
        adapter = new MarketFeedAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.openPreLoading(5);
        recyclerView.removeDefaultItemDecoration();
        // The list reports visible index ranges, and each range is turned into item exposure
        // events.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int i, int i1) {
                reportItemExposure(i,i1);
            }
        });
        detailCallback = new RequestCallback<FeedMarketDetailBean>() {
            @Override
            public void onSuccess(FeedMarketDetailBean bean, int pageIndex, ThorStatus thorStatus) {
                onDetailLoaded(bean, pageIndex);
            }

            @Override
            public void onFailure(int code, ThorException exception) {
                onDetailError(exception, code);
            }
        };

        listCallback = new RequestCallback<List<? extends BaseFeedBean>>() {
            @Override
            public void onSuccess(List<? extends BaseFeedBean> bean, int pageIndex, ThorStatus thorStatus) {
                // The list is cast to a mutable element type so onListLoaded can insert the
                // divider row at its head.
                FeedMarketCardDetailActivity.this.onListLoaded((List<BaseFeedBean>)bean, pageIndex);
            }

            @Override
            public void onFailure(int code, ThorException exception) {
            }
        };

        // The first load takes the same path as a pull-down, behind the full-page spinner.
        showLoading();
        onPullDownToRefresh();
    }

    /**
     * The range from i to i1 is inclusive, and indexes past the adapter's data are skipped; shopId
     * is null until a detail response has carried shop info.
     */
    private void reportItemExposure(int i, int i1) {
        for (int k = i; k <= i1; k++) {
            if (k < adapter.getData().size()) {
                BaseFeedBean feedBean = (BaseFeedBean) adapter.getItem(k);
                if (feedBean != null) {
                    NullMap params = UtParamsBuilder.buildUtParams(feedBean);
                    params.put("positionIndex", k + "");
                    params.put("shopId", shopId);
                    UTUtil.commitItemExposure(2201, params , WDUT.getCurPage());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //并且每一次接口返回或向上加载更多后更新页面属性
        updatePageProperties();
    }

    /**
     * activityType reads 0 until an activity header has been bound, and shopId is null until shop
     * info arrives; this is called again whenever either one changes.
     */
    private void updatePageProperties() {
        NullMap map = new NullMap();
        map.put("shopId",shopId);
        map.put("activityType",String.valueOf(activityType));
        WDUT.updatePageProperties(map);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.app_bar_layout){
            // Without shop info there is nowhere to go, so the click is ignored and no click event
            // is tracked.
            if(TextUtils.isEmpty(shopId)){
                return;
            }
            WDUT.trackClickEvent("activity_shop");
            Map<String, String> maps = new HashMap<>();
            maps.put("shop_id", shopId);
            WDBRoute.shopDetail(AppUtil.getAppContext(), maps);
        }
    }

    /**
     * Logo and name are replaced only when the response has them, so a later response without them
     * keeps the earlier display; the shop id also goes to the view model and the page properties.
     */
    private void bindShopInfo(FollowBaseShopBean bean){
        if(bean == null){
            return;
        }
        shopId = bean.shopId;

        if (!TextUtils.isEmpty(bean.shopLogo)) {
            shopIcon.load(bean.shopLogo);
        }

        if (!TextUtils.isEmpty(bean.shopName)) {
            shopName.setText(bean.shopName);
        }

        viewModel.setShopId(shopId);
        updatePageProperties();
    }

    private void bindActivityInfo(FeedMarketPromotionInfo bean){
        // The header view is built once and reused across refreshes, with 20dp side padding and
        // 15dp top padding.
        if (activityTypeView == null) {
            activityTypeView = new FeedMarketActivityTypeView(this);
            activityTypeView.setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),20),
                    AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),15),
                    AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),20),0);
            activityTypeView.setBackgroundColor(activityTypeView.getContext().getResources().getColor(R.color.wdb_follow_white));
        }
        activityType = bean.getNewType();
        // Removing the header before adding it keeps a single activity header after each
        // first-page refresh instead of stacking copies.
        if (recyclerView.getHeaderLayoutCount() > 0) {
            recyclerView.removeHeadView(activityTypeView);
        }
        activityTypeView.bindData(bean , true);
        recyclerView.addHeaderView(activityTypeView);
        updatePageProperties();
    }

    /**
     * 加载市场下活动数据，总是会走这里
     * @param refresh
     */
    private void loadFeeds(boolean refresh) {
        // refresh is true for pull-up (load more) and false for pull-down or retry. A load-more
        // after the activity items are finished goes to the fallback market, and every other call
        // requests the detail and passes the flag on.
        if(refresh && viewModel.isFinished()){
            viewModel.loadOtherMarket(listCallback);//加载兜底市场列表
        }else{
            viewModel.loadFeedMarket(detailCallback , refresh);//有活动的情况
        }
    }

    /**
     * 主会场信息的返回，一般进来的时候
     * @param bean
     * @param pageIndex
     */
    private void onDetailLoaded(FeedMarketDetailBean bean , int pageIndex){
        hideLoading();
        //根据pageIndex是否为1来判读是顶部筛新信息还是向上加载更多数据，1为刷新顶部数据，其他为向上推荐的追加的底部数据
        boolean refresh = pageIndex == 1;
        // A later page that comes back null or empty means the activity items are used up. The
        // flag is marked finished and the fallback list starts at once, leaving the list's refresh
        // state to onListLoaded.
        if ((CommonUtils.isNull(bean) || bean.isItemListEmpty()) && !refresh) {
            viewModel.setFinished(true);
            viewModel.loadOtherMarket(listCallback);
            return;
        }
        recyclerView.onRefreshComplete();
        if (CommonUtils.isNull(bean)) {
            //数据为空 直接展示空白页
            loadingLayout.showEmpty();
            return;
        }

        //渲染顶部数据
        if(refresh){
            // activityItemCount is taken only from the first page and is the limit checked at the
            // end of this method.
            if(!CommonUtils.isNull(bean.getActivityInfo())){
                activityItemCount = bean.getActivityInfo().getItemCount();
                bindActivityInfo(bean.getActivityInfo());
            }

            if(!CommonUtils.isNull(bean.getShopInfo())){
                bindShopInfo(bean.getShopInfo());
            }
        }

        // A first page without items shows the empty view, even though the headers above may have
        // just been bound.
        if(CommonUtils.isNull(bean.getActivityInfo()) || CommonUtils.isCollectionEmpty(bean.getActivityInfo().getItemList())){
            if(refresh){
                //数据为空 直接展示空白页
                loadingLayout.showEmpty();
            }else{
                //ui没刷新直接停掉接口访问
                recyclerView.pauseAutoLoading();
            }
            return;
        }

        //渲染的底部数据
        List<BaseFeedBean> dataList = new ArrayList<>();
        // Items are copied into a new list before they are handed to the adapter.
        dataList.addAll(bean.getActivityInfo().getItemList());
        // A first page replaces the data, scrolls back to the top and triggers exposure reporting
        // for the rows now visible, while later pages are appended.
        if(refresh){
            adapter.setNewData(dataList);
            recyclerView.setSelection(0);
            recyclerView.callReport();
        }else{
            adapter.addData(dataList);
        }
        //判断是不是已经大于活动的总数量
        if(adapter.getData().size() >= activityItemCount){//如果数量大于等于数量永远不再调用
            viewModel.setFinished(true);
            viewModel.loadOtherMarket(listCallback);
        }
    }

    /**
     * The second argument receives the failure code from detailCallback. A value of 1 shows the
     * error in place of the page, and any other value shows a toast and keeps the current list; a
     * null exception falls back to the configured request error text.
     */
    private void onDetailError(ThorException e, int pageIndex){
        hideLoading();
        recyclerView.onRefreshComplete();
        if(pageIndex == 1){
            if(e == null){
                loadingLayout.showError(EmptyViewConfig.getConfig().requestErrorText);
            }else {
                loadingLayout.showError(e.getDescription());
            }
        }else{
            ToastManager.appDefaultToast(getApplicationContext() ,
                    e == null ? EmptyViewConfig.getConfig().requestErrorText : e.getDescription());
        }
    }

    /**
     * An empty batch pauses auto-loading so pull-up stops asking for more. The first fallback page
     * is prefixed with a divider row, and every batch is appended after the activity items rather
     * than replacing them.
     */
    private void onListLoaded(List<BaseFeedBean> dataList , int pageIndex){
        if(CommonUtils.isCollectionEmpty(dataList)) {
            recyclerView.pauseAutoLoading();
            return;
        }
        recyclerView.onRefreshComplete();

        //数据不为空
        if(pageIndex == 1){
            dataList.add(0, new BaseFeedBean(BaseFeedBean.FOLLOW_MARKET_DIVIDE_TITLE));
        }

        adapter.addData(dataList);
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.endLoadingAnim();
        }
        loadingLayout.showNormal();
    }

    @Override
    public void onPullDownToRefresh() {
        recyclerView.clearExpouseFilter();
        // Pull-down never checks the finished flag, so it always requests the activity detail
        // again.
        loadFeeds(false);
    }

    @Override
    public void onPullUpToRefresh() {
        loadFeeds(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context use of this activity goes through the context the presenter builds from
        // newBase.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore checks the app task once this activity is finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A zero from the presenter means it has no theme for this id, so the requested theme is
        // used.
        int theme = pluginPresenter.getTheme(resId);
        super.setTheme(theme != 0 ? theme : resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // ActivityStore records that another screen is being started from this one.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the base class starts it.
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
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
