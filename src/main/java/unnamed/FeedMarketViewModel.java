/*
 * Loads two paged lists for one feed: the feed's own market detail, and other market activities
 * from the same shop. Each list is fetched off the main thread and delivered to a RequestCallback
 * on the main thread. setTarget must run before loadFeedMarket, and setShopId before
 * loadOtherMarket, because the requests read those fields. Each list keeps its own page counter
 * that starts at 1 and advances only after a successful response, so a failed load can be repeated
 * for the same page.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseRxBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketDetailBean;
import com.jalnelix.android.wdb.follow.model.FeedOtherMarketListBean;
import com.jalnelix.android.wdb.follow.request.FeedMarketRequest;
import com.jalnelix.android.wdb.follow.request.FeedOtherMarketRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class FeedMarketViewModel extends ViewModel {

    /**
     * Author and feed ids come from setTarget; feedId is the feed to load in one request and the
     * feed to exclude in the other.
     */
    private String authorId;
    private long feedId;
    private String shopId;
    /**
     * Changed only through setFinished and cleared by a non-refresh load; nothing else here reads
     * it except isFinished.
     */
    private boolean finished;
    /**
     * Next page numbers, 1-based, for the two lists; a non-refresh loadFeedMarket call resets both
     * to 1.
     */
    private int marketPage = 1;
    private int otherPage = 1;

    public void setTarget(String authorId, long feedId) {
        this.authorId = authorId;
        this.feedId = feedId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void loadFeedMarket(RequestCallback<FeedMarketDetailBean> callback, boolean isRefresh) {
        // With isRefresh false, both page counters go back to 1 and finished is cleared, so both
        // lists start over. With isRefresh true the current marketPage is requested, for example
        // page 3 after two successful loads.
        if (!isRefresh) {
            marketPage = 1;
            otherPage = 1;
            finished = false;
        }
        // The request is filled on the calling thread, so its page number is fixed before the
        // network call runs.
        final FeedMarketRequest request = new FeedMarketRequest();
        request.setPage(marketPage);
        request.setLimit(10);
        request.setAuthorId(authorId);
        request.setFeedId(feedId);
        requestMarket(callback, request);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    private void requestMarket(RequestCallback<FeedMarketDetailBean> callback, final FeedMarketRequest request) {
        // The blocking API call runs on the IO scheduler and its result is observed on the main
        // thread, so the callback methods run on the main thread.
        Observable.fromCallable(new Callable<BaseRxBean<FeedMarketDetailBean>>() {
            @Override
            public BaseRxBean<FeedMarketDetailBean> call() throws Exception {
                ThorResult<FeedMarketDetailBean> result = FollowApiProvider.getFollowApi()
                        .getMultiItemActivityDetail(request);
                BaseRxBean<FeedMarketDetailBean> resultBean = new BaseRxBean<>();
                resultBean.result = result.getResult();
                return resultBean;
            }
        }).onErrorReturn(new Function<Throwable, BaseRxBean<FeedMarketDetailBean>>() {
            @Override
            public BaseRxBean<FeedMarketDetailBean> apply(Throwable throwable) throws Exception {
                BaseRxBean<FeedMarketDetailBean> resultBean = new BaseRxBean<>();
                if (throwable instanceof ThorException) {
                    resultBean.thorException = (ThorException) throwable;
                }
                return resultBean;
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRxBean<FeedMarketDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRxBean<FeedMarketDetailBean> request) {
                        handleResult(request);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseRxBean<FeedMarketDetailBean> request) {
                        // On success the callback gets the page just loaded and then marketPage
                        // advances by one; on failure the page stays, so the next call asks for it
                        // again.
                        if (request != null && request.isSuccess()) {
                            callback.onSuccess(request.result, marketPage, null);
                            marketPage ++;
                        } else {
                            callback.onFailure(marketPage, request.thorException);
                        }
                    }
                });
    }

    public void loadOtherMarket(RequestCallback<List<? extends BaseFeedBean>> callback) {
        // The request is built inside the callable, so feedId, shopId and otherPage are read on
        // the IO thread when the call starts. Two calls made before the first result arrives ask
        // for the same page.
        Observable.fromCallable(new Callable<BaseRxBean<FeedOtherMarketListBean>>() {
            @Override
            public BaseRxBean<FeedOtherMarketListBean> call() throws Exception {
                FeedOtherMarketRequest request = new FeedOtherMarketRequest();
                request.setExcludeFeedId(feedId);
                request.setShopId(shopId);
                request.setLimit(10);
                request.setPage(otherPage);
                BaseRxBean<FeedOtherMarketListBean> resultBean = new BaseRxBean<>();
                resultBean.setResult(FollowApiProvider.getFollowApi().listShopActivities(request).getResult());
                return resultBean;
            }
        }).onErrorReturn(new Function<Throwable, BaseRxBean<FeedOtherMarketListBean>>() {
            @Override
            public BaseRxBean<FeedOtherMarketListBean> apply(Throwable throwable) throws Exception {
                BaseRxBean<FeedOtherMarketListBean> resultBean = new BaseRxBean<>();
                if (throwable instanceof ThorException) {
                    resultBean.thorException = (ThorException) throwable;
                }
                return resultBean;
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRxBean<FeedOtherMarketListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRxBean<FeedOtherMarketListBean> request) {
                        handleResult(request);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseRxBean<FeedOtherMarketListBean> request) {
                        // Only the response's shop activity list goes to the callback, paired with
                        // the page it came from; otherPage then advances by one.
                        if (request != null && request.isSuccess()) {
                            callback.onSuccess(request.result.getShopActivities(), otherPage, null);
                            otherPage ++;
                        } else {
                            callback.onFailure(otherPage, request.thorException);
                        }
                    }
                });
    }
}
