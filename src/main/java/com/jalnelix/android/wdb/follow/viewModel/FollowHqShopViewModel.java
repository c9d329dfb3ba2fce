/*
 * Holds the category list for a shop listing screen and drives paged loading of shops for each
 * category. loadShops and loadCategory build a request and hand it to requestShops. requestShops
 * calls the API on an IO thread, wraps either the result or a ThorException in a BaseRxBean, and
 * reports to the callback on the main thread. A successful response replaces the stored categories
 * and advances the page counter kept for that category index in pageIndexes. The category getters
 * read from the stored list and return "" when nothing is loaded or the index is past the end.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import android.app.Activity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.util.SparseArray;

import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.activity.FollowHqShopActivity;
import com.jalnelix.android.wdb.follow.listener.PagedResultCallback;
import com.jalnelix.android.wdb.follow.model.BaseRxBean;
import com.jalnelix.android.wdb.follow.model.FollowHqShopListBean;
import com.jalnelix.android.wdb.follow.request.FollowHqShopRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class FollowHqShopViewModel extends ViewModel {

    private MutableLiveData<List<FollowHqShopListBean.FollowHqShopCategory>> categories;
    /**
     * This flag is static, so it is shared by every instance. Only the first tryStart call in the
     * process returns true, and nothing here sets it back to false.
     */
    private static boolean sStarted = false;

    /**
     * Maps a category index to the next page number to request. A fresh load sets the entry to 1,
     * and each successful response raises it by one.
     */
    private SparseArray<Integer> pageIndexes = new SparseArray<>();

    public boolean tryStart(){
        if(sStarted){
            return false;
        }else{
            sStarted = true;
            return sStarted;
        }
    }

    /**
     * Returns true before any categories are loaded, so the first load can proceed. After that it
     * reads the flag of the given category, and the index is not range-checked.
     */
    public boolean hasNextPage(int curCategoryIndex){
        if(categories == null || categories.getValue() == null){
            return true;
        }else{
            return categories.getValue().get(curCategoryIndex).isHasNextPage();
        }
    }

    public void setCategories(List<FollowHqShopListBean.FollowHqShopCategory> categories){
        // A null or empty list is ignored, so a response without categories keeps the ones already
        // stored.
        if(CollectionUtil.isEmpty(categories)){
            return;
        }

        if(this.categories == null){
            this.categories = new MutableLiveData<>();
        }
        // Every successful page calls this method. Skipping an equal list keeps observers from
        // being notified again for unchanged categories.
        if(categories.equals(this.categories.getValue())){
            return;
        }
        this.categories.setValue(categories);
    }

    private String getCategoryCodeAt(int i){
        if(categories == null){
            return "";
        }

        if(categories.getValue() == null || categories.getValue().isEmpty()){
            return "";
        }

        List<FollowHqShopListBean.FollowHqShopCategory> categories = this.categories.getValue();
        // An index past the end yields "" rather than throwing.
        if(i >= categories.size()){
            return "";
        }

        return categories.get(i).getCategoryCode();
    }

    public String getCategoryNameAt(int i){
        if(categories == null){
            return "";
        }

        if(categories.getValue() == null || categories.getValue().isEmpty()){
            return "";
        }

        List<FollowHqShopListBean.FollowHqShopCategory> categories = this.categories.getValue();
        if(i >= categories.size()){
            return "";
        }

        return categories.get(i).getCategoryName();
    }

    public String getCategoryImgAt(int i){
        if(categories == null){
            return "";
        }

        if(categories.getValue() == null || categories.getValue().isEmpty()){
            return "";
        }

        List<FollowHqShopListBean.FollowHqShopCategory> categories = this.categories.getValue();
        if(i >= categories.size()){
            return "";
        }

        return categories.get(i).getCategoryImg();
    }

    /**
     * 判断使用ViewModel的Activity是否失效。
     *
     * @param activity 使用ViewModel的Activity
     * @return 返回true代表失效，反之亦然
     */
    public boolean isInvalidActivity(Activity activity) {
        if (activity == null) {
            return true;
        }

        // Only a FollowHqShopActivity counts as valid; any other Activity is reported as invalid.
        return !(activity instanceof FollowHqShopActivity);
    }

    public void loadShops(final PagedResultCallback<FollowHqShopListBean> callback) {
        final FollowHqShopRequest finalRequest = new FollowHqShopRequest();
        finalRequest.setLimit(10);
        // Uses index 0 and sets neither a page nor an exhibit code. With no counter yet for 0, the
        // result is reported as page 1 and the counter becomes 2.
        requestShops(callback, finalRequest, 0);
    }

    public void loadCategory(PagedResultCallback<FollowHqShopListBean> callback, final int i, boolean isMore) {
        if(!isMore){
            // A fresh load restarts the counter at 1. A load with isMore true reuses the counter
            // left by the previous success.
            pageIndexes.put(i, 1);
        }
        final FollowHqShopRequest finalRequest = new FollowHqShopRequest();
        finalRequest.setPage(pageIndexes.get(i));
        finalRequest.setLimit(10);
        // Falls back to "" when categories are not loaded yet or the index is past the end.
        finalRequest.setExhibitCode(getCategoryCodeAt(i));
        requestShops(callback, finalRequest, i);
    }

    private void requestShops(final PagedResultCallback<FollowHqShopListBean> callback, final FollowHqShopRequest request, final int index){
        Observable.fromCallable(new Callable<ThorResult<FollowHqShopListBean>>() {
            @Override
            public ThorResult<FollowHqShopListBean> call() throws Exception {
                return FollowApiClient.getInstance()
                        .queryHqShops(request);
            }
        }).map(new Function<ThorResult<FollowHqShopListBean>, BaseRxBean<FollowHqShopListBean>>() {
            @Override
            public BaseRxBean<FollowHqShopListBean> apply(ThorResult<FollowHqShopListBean> followHqShopListBeanThorResult) throws Exception {
                BaseRxBean<FollowHqShopListBean> baseRxBean = new BaseRxBean<>();
                baseRxBean.result = followHqShopListBeanThorResult.getResult();
                return baseRxBean;
            }
        }).onErrorReturn(new Function<Throwable, BaseRxBean<FollowHqShopListBean>>() {
            @Override
            public BaseRxBean<FollowHqShopListBean> apply(Throwable throwable) throws Exception {
                BaseRxBean<FollowHqShopListBean> thorResultIBaseRxBean = new BaseRxBean<>();
                if(throwable instanceof ThorException){
                    thorResultIBaseRxBean.thorException = (ThorException) throwable;
                }
                return thorResultIBaseRxBean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRxBean<FollowHqShopListBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRxBean<FollowHqShopListBean> thorResultIBaseRxBean) {
                if(thorResultIBaseRxBean.thorException != null){
                    callback.onPageFailed(index, thorResultIBaseRxBean.thorException);
                }else if(thorResultIBaseRxBean.result == null){
                    callback.onPageFailed(index, new ThorException(ThorCode.DEFAULT_ERROR));
                }else{
                    // Categories are stored before the callback runs, so the callback can already
                    // read the new names and images.
                    setCategories(thorResultIBaseRxBean.result.getShopCategoryList());
                    int resultPageIndex = index;
                    int pageIndex;
                    // Example: loadCategory(cb, 2, false) stores 1 and requests page 1; the
                    // response is reported as page 1 and 2 is stored. A following loadCategory(cb,
                    // 2, true) then requests page 2 and stores 3.
                    if(pageIndexes.get(resultPageIndex) == null){
                        pageIndex = 1;
                    }else{
                        pageIndex = pageIndexes.get(resultPageIndex);
                    }
                    callback.onPageLoaded(thorResultIBaseRxBean.result, pageIndex, null);
                    pageIndexes.put(resultPageIndex, pageIndex+1);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
