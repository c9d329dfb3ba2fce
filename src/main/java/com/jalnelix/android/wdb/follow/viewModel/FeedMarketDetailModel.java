/*
 * Loads an activity feed's market detail and a shop's other activities page by page, each with its
 * own page counter. Both loaders run a blocking FollowApi call on an io thread through RxJava. A
 * thrown error becomes an empty BaseRxBean, carrying the ThorException if there is one.
 * handleResult receives the bean on the main thread, reports success or failure to the
 * PagedResultCallback, and advances the page only on success. setAuthorAndFeed and setShopId
 * supply the ids the requests use, so they must be called before loading.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import androidx.lifecycle.ViewModel;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.listener.PagedResultCallback;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseRxBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketDetailBean;
import com.jalnelix.android.wdb.follow.model.FeedOtherMarketListBean;
import com.jalnelix.android.wdb.follow.request.FeedMarketRequest;
import com.jalnelix.android.wdb.follow.request.FeedOtherMarketRequest;

import unnamed.FollowApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class FeedMarketDetailModel extends ViewModel {
    private String authorId;
    private long feedId;
    /**
     * Read and written only through hasMore and setHasMore, and cleared by a non-refresh
     * loadMarketDetail; no response here sets it.
     */
    private boolean hasMore;
    private String shopId;
    private int marketPage = 1;
    private int otherMarketPage = 1;

    public void setAuthorAndFeed(String authorId, long feedId) {
        this.authorId = authorId;
        this.feedId = feedId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * A false isFromRefresh starts over: both page counters return to 1 and hasMore is cleared
     * before the request. True continues from the current marketPage. Each page holds 10 entries.
     */
    public void loadMarketDetail(PagedResultCallback callback, boolean isFromRefresh) {
        if (!isFromRefresh) {   //外部刷新
            marketPage = 1;
            otherMarketPage = 1;
            hasMore = false;
        }

        FeedMarketRequest request = new FeedMarketRequest();
        request.setPage(marketPage);
        request.setLimit(10);
        request.setAuthorId(authorId);
        request.setFeedId(feedId);
        fetchMarketDetail(callback, request);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private void fetchMarketDetail(final PagedResultCallback<FeedMarketDetailBean> callback, final FeedMarketRequest request) {
        Observable.fromCallable(new Callable<BaseRxBean<FeedMarketDetailBean>>() {

            @Override
            public BaseRxBean<FeedMarketDetailBean> call() throws Exception {
                // Runs on the io scheduler, because this FollowApi call returns its ThorResult
                // synchronously.
                ThorResult<FeedMarketDetailBean> thorResult = FollowApi.getInstance().getMultiItemActivityDetail(request);
                BaseRxBean<FeedMarketDetailBean> rxBean = new BaseRxBean<>();
                rxBean.result = thorResult.getResult();

                return rxBean;
            }
        }).onErrorReturn(new Function<Throwable, BaseRxBean<FeedMarketDetailBean>>() {
            @Override
            public BaseRxBean<FeedMarketDetailBean> apply(Throwable throwable) throws Exception {
                BaseRxBean<FeedMarketDetailBean> rxBean = new BaseRxBean<>();
                // The error becomes a normal emission, so onNext and handleResult still run. A
                // non-Thor error gives a bean with no exception attached, and whether a bean
                // counts as success is decided by BaseRxBean.isSuccess.
                if (throwable instanceof ThorException) {
                    rxBean.thorException = (ThorException) throwable;
                }

                return rxBean;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<BaseRxBean<FeedMarketDetailBean>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(BaseRxBean<FeedMarketDetailBean> value) {
                  handleResult(value);
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onComplete() {

              }

              //具体处理response
              public void handleResult(BaseRxBean<FeedMarketDetailBean> value) {
                  // Failure and success both report the page that was requested. Only success
                  // moves marketPage on, so a failed page is requested again on the next call.
                  if (value == null || !value.isSuccess()) { //请求失败
                      callback.onPageFailed(marketPage, value.thorException);
                      return;
                  }

                  callback.onPageLoaded(value.result, marketPage, null);
                  marketPage++;
              }
          });
    }


    /**
     * Requests the next 10 activities of shopId, leaving out the current feed. The request is
     * built inside the callable, so feedId, shopId and otherMarketPage are read on the io thread
     * at subscription time. Only a non-refresh loadMarketDetail resets otherMarketPage.
     */
    public void loadOtherMarket(final PagedResultCallback<List<? extends BaseFeedBean>> callback) {
        Observable.fromCallable(new Callable<BaseRxBean<FeedOtherMarketListBean>>() {
            @Override
            public BaseRxBean<FeedOtherMarketListBean> call() throws Exception {
                FeedOtherMarketRequest otherMarketRequest = new FeedOtherMarketRequest();
                otherMarketRequest.setExcludeFeedId(feedId);
                otherMarketRequest.setShopId(shopId);
                otherMarketRequest.setLimit(10);
                otherMarketRequest.setPage(otherMarketPage);
                BaseRxBean<FeedOtherMarketListBean> rxBean = new BaseRxBean<>();
                rxBean.setResult(FollowApi.getInstance().listShopActivities(otherMarketRequest).getResult());

                return rxBean;
            }
        }).onErrorReturn(new Function<Throwable, BaseRxBean<FeedOtherMarketListBean>>() {
            @Override
            public BaseRxBean<FeedOtherMarketListBean> apply(Throwable throwable) throws Exception {
                BaseRxBean<FeedOtherMarketListBean> rxBean = new BaseRxBean<>();
                if (throwable instanceof ThorException) {
                    rxBean.thorException = (ThorException) throwable;
                }

                return rxBean;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<BaseRxBean<FeedOtherMarketListBean>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(BaseRxBean<FeedOtherMarketListBean> value) {
                  handleResult(value);
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onComplete() {
              }

              public void handleResult(BaseRxBean<FeedOtherMarketListBean> value) {
                  if (value == null || !value.isSuccess()) {
                      callback.onPageFailed(otherMarketPage, value.thorException);
                      return;
                  }

                  // Only the shop activity list is passed on. Example: after page 1 succeeds, the
                  // next call asks for page 2, while a failure repeats page 1.
                  callback.onPageLoaded(value.result.getShopActivities(), otherMarketPage, null);
                  otherMarketPage++;
              }
          });
    }
}
