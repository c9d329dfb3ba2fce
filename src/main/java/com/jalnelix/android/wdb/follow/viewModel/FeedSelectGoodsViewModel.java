/*
 * Backs a goods picker that keeps the chosen commodities in a LiveData list, capped at 10 by
 * canSelectMore. It loads candidate goods from several paged sources through FollowApiClient, each
 * with its own page counter. Each loader resets its counter when isFromRefresh is false, reports
 * the page number it requested, and advances only on success. checkItemRisk screens a single
 * commodity, and goodsListener is only stored and returned here.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.listener.PagedResultCallback;
import com.jalnelix.android.wdb.follow.model.BuyItemsResult;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.FeedItemsResult;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.model.GetFavProductRequest;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.request.FeedItemsQueryParam;
import com.jalnelix.android.wdb.follow.request.FollowReqItemInShopParam;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;

import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedSelectGoodsViewModel extends ViewModel {
    private MutableLiveData<List<FollowCommodityBean>> selectedGoodsLiveData = new MutableLiveData<>();
    private FeedEventUpdater.ActivityCloseListener goodsListener;
    private int feedPage = 1;
    /**
     * Offsets that the feed-items response returns and the next page request sends back. Both
     * start at 0 and are cleared together with feedPage.
     */
    private int wdOffset = 0;
    private int fxOffset = 0;
    private int favPage = 1;
    private int shopItemPage = 1;
    private int buyItemPage = 1;

    /**
     * Seeds an empty list so the add, remove and size helpers can read getValue without first
     * creating one.
     */
    public FeedSelectGoodsViewModel() {
        getSelectedGoodsLiveData().setValue(new ArrayList<FollowCommodityBean>());
    }

    public MutableLiveData<List<FollowCommodityBean>> getSelectedGoodsLiveData() {
        return selectedGoodsLiveData;
    }

    /**
     * Adds to the same list instance and sets it again, which notifies observers. contains relies
     * on FollowCommodityBean.equals. Null or already chosen commodities are ignored. The 10-item
     * cap is not enforced here, only reported by canSelectMore.
     */
    public void addSelectedGoods(FollowCommodityBean commodity) {
        if (commodity == null) return;
        if (getSelectedGoodsLiveData().getValue().contains(commodity)) return;    //已选择过了，不应该重复选择

        List<FollowCommodityBean> selectedGoodsList = getSelectedGoodsLiveData().getValue();
        selectedGoodsList.add(commodity);
        getSelectedGoodsLiveData().setValue(selectedGoodsList);
    }

    /**
     * Removes the first equal element, if there is one, and republishes the same list so observers
     * refresh.
     */
    public void removeSelectedGoods(FollowCommodityBean commodity) {
        List<FollowCommodityBean> selectedGoods = getSelectedGoodsLiveData().getValue();
        selectedGoods.remove(commodity);
        getSelectedGoodsLiveData().setValue(selectedGoods);
    }

    public boolean canSelectMore() {
        List<FollowCommodityBean> selectedGoods = getSelectedGoodsLiveData().getValue();
        if (CollectionUtil.isEmpty(selectedGoods)) {
            return true;
        }

        // Example: with 9 chosen it returns true, with 10 it returns false.
        return selectedGoods.size() < 10;    //最多10个
    }

    public void setGoodsListener(FeedEventUpdater.ActivityCloseListener listener) {
        goodsListener = listener;
    }

    public FeedEventUpdater.ActivityCloseListener getGoodsListener() {
        return goodsListener;
    }

    /**
     * Pages hold 20 items. On success, the two offsets from the response replace the current ones
     * before the callback. feedPage++ reports the requested page and then advances it, so page 1
     * is reported as 1 and the next call sends 2.
     */
    public void loadFeedItems(boolean isFromRefresh, final PagedResultCallback<FeedItemsResult> callback) {
        if (!isFromRefresh) {
            feedPage = 1;
            wdOffset = 0;
            fxOffset = 0;
        }

        FeedItemsQueryParam param = new FeedItemsQueryParam();
        param.setLimit(String.valueOf(20));
        param.setPage(String.valueOf(feedPage));
        param.setFxOffset(String.valueOf(fxOffset));
        param.setWdOffset(String.valueOf(wdOffset));
        FollowApiClient.getInstance().getFeedItems(param, new ThorCallback<FeedItemsResult>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FeedItemsResult data) {
                wdOffset = data.getOffset().getWdOffset();
                fxOffset = data.getOffset().getFxOffset();
                callback.onPageLoaded(data, feedPage++, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(feedPage, exception);
            }
        });

    }

    /**
     * Same paging as loadFeedItems, with 20 items per page and no offsets; a failure reports
     * favPage without advancing it.
     */
    public void loadFavProducts(boolean isFromRefresh, final PagedResultCallback<FavProductBean> callback) {
        if (!isFromRefresh) {   //不是刷新状态
            favPage = 1;
        }

        GetFavProductRequest request = new GetFavProductRequest();
        request.setLimit(20);
        request.setPage(favPage);

        FollowApiClient.getInstance().getFavProducts(request, new ThorCallback<FavProductBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FavProductBean data) {
                callback.onPageLoaded(data, favPage++, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(favPage, exception);
            }
        });
    }

    /**
     * Sends page and a pageSize of 32 as strings in a plain map. buyItemPage advances only on
     * success.
     */
    public void loadBuyItems(boolean isFromRefresh, final PagedResultCallback<BuyItemsResult> callback) {
        if (!isFromRefresh) {
            buyItemPage = 1;
        }

        Map<String, String> map = new HashMap<>(2);
        map.put("page", String.valueOf(buyItemPage));
        map.put("pageSize", String.valueOf(32));

        FollowApiClient.getInstance().getBuyItems(map, new ThorCallback<BuyItemsResult>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, BuyItemsResult data) {
                callback.onPageLoaded(data, buyItemPage++, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(buyItemPage, exception);
            }
        });
    }

    /**
     * Reports the commodity as loaded with page -1 unless the server flags it as risky; a risky
     * item gets onPageFailed(-1, null). A null result or a failed request also lets the commodity
     * through.
     */
    public void checkItemRisk(final FollowCommodityBean commodity, String riskScene, final PagedResultCallback<FollowCommodityBean> callback) {
        ItemRiskRequest riskRequest = new ItemRiskRequest(commodity.itemId, riskScene);
        FollowApiClient.getInstance().checkItemRisk(riskRequest, new ThorCallback<ItemRiskBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, ItemRiskBean data) {
                if (data == null) {     //请求失败不处理
                    callback.onPageLoaded(commodity, -1, null);
                } else if (data.risk) {
                    callback.onPageFailed(-1, null);
                } else {
                    callback.onPageLoaded(commodity, -1, null);
                }
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageLoaded(commodity, -1, null);
            }
        });
    }

    /**
     * Overwrites limit and page on the caller's param object before sending it, with 20 items per
     * page and shopItemPage advancing only on success.
     */
    public void loadShopItems(final PagedResultCallback<FollowItemInShopResult> callback, FollowReqItemInShopParam param, boolean isFromRefresh) {
        if (!isFromRefresh) {
            shopItemPage = 1;
        }

        param.setLimit(20);
        param.setPage(shopItemPage);
        FollowApiClient.getInstance().getShopItems(param, new ThorCallback<FollowItemInShopResult>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FollowItemInShopResult data) {
                callback.onPageLoaded(data, shopItemPage++, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(shopItemPage, exception);
            }
        });
    }
}
