/*
 * Pre-creates feed view holders off the main thread and installs them on a RecyclerView as a
 * FeedRecycledViewPool. initPoolConfigs fixes, per FollowPoolType, how many holders of each
 * adapter view type to build. Each public bind method checks shouldSkipPool, makes a new pool and
 * passes it to fillPool once or twice. fillPool either attaches the pool at once or runs a
 * PoolFillTask on the computation executor; that task builds the holders through the adapter,
 * reports timings, then posts attachPool back to the RecyclerView. poolConfigs is shared through
 * the single instance and is only read after construction.
 */
package com.jalnelix.android.wdb.follow.util;

import android.os.Build;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.executor.VExecutorManager;
import com.jalnelix.android.wdb.follow.viewHoder.FeedRecycledViewPool;

import java.util.HashMap;
import java.util.Iterator;

public class FeedRecyclePoolManager {

    private static final String logTag = FeedRecyclePoolManager.class.getSimpleName();

    /**
     * Created lazily by getInstance.
     */
    private static FeedRecyclePoolManager instance;

    /**
     * Maps each FollowPoolType to a map from adapter view type to the number of holders to
     * pre-create; it is filled once in the constructor.
     */
    private ArrayMap<FollowPoolType, ArrayMap<Integer, Integer>> poolConfigs = new ArrayMap<>();

    private FeedRecyclePoolManager() {
        initPoolConfigs();//业务层先写死
    }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public final static FeedRecyclePoolManager getInstance() {

        if (instance == null) {
            synchronized (FeedRecyclePoolManager.class) {
                instance = new FeedRecyclePoolManager();
            }
        }
        return instance;
    }

    /**
     * 功能: 初始化 - 写死 - 所有feed位置使用的预加载FeedRecycledViewPool个数,培养RecyclePool的使用习惯.
     *
     */
    private void initPoolConfigs() {

        // Shared base config of two holders each for view types 0 and 6, so a FEED_BASE fill
        // creates four holders in total.
        ArrayMap<Integer, Integer> basePoolConfigs = new ArrayMap<>();//公共部分
        basePoolConfigs.put(0, 2);//FEED_1_IMG_VIEW_TYPE
        basePoolConfigs.put(6, 2);//FEED_3_IMG_VIEW_TYPE
        poolConfigs.put(FollowPoolType.FEED_BASE, basePoolConfigs);

        //PAGE_FOLLOW_UN_LOGIN
        ArrayMap<Integer, Integer> followUnLoginPoolConfigs = new ArrayMap<>();//未登录
        followUnLoginPoolConfigs.put(92, 5);//FEED_FOLLOW_UN_LOGIN_TIPS
        poolConfigs.put(FollowPoolType.PAGE_FOLLOW_UN_LOGIN, followUnLoginPoolConfigs);

        //PAGE_SHOP_NEW
        ArrayMap<Integer, Integer> shopNewPoolConfigs = new ArrayMap<>();//上新探店
        shopNewPoolConfigs.put(1014, 5);//SHOP_NEW_ITEM
        poolConfigs.put(FollowPoolType.PAGE_SHOP_NEW, shopNewPoolConfigs);

        //PAGE_HOT_TAG
        ArrayMap<Integer, Integer> hotTagPoolConfigs = new ArrayMap<>();//热门种草专用
        hotTagPoolConfigs.put(86, 5);//FEED_FILTER_TAG
        // No config is added for PAGE_FOLLOW_LOGIN, PAGE_FEED_TAG or PAGE_USER_FEED, so fillPool
        // for those types takes its no-config branch and only attaches the pool.
        poolConfigs.put(FollowPoolType.PAGE_HOT_TAG, hotTagPoolConfigs);
    }

    /**
     * 功能: 注册 公共Feed RecyclePool 配置.
     *
     */
    private void fillFeedBasePool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView, FeedRecycledViewPool pool) {

        // Fills the given pool with the FEED_BASE holders; callers may then pass the same pool to
        // a second fillPool call.
        fillPool(adapter, recyclerView, FollowPoolType.FEED_BASE, pool);

    }

    /**
     * 绑定关注流
     *
     */

    public void bindFeedPools(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {

        // Skips binding when the RecyclerView already uses a FeedRecycledViewPool, or when the
        // device runs API 23.
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        // The FEED_BASE fill runs asynchronously, so the pool may still be empty when the
        // PAGE_FOLLOW_LOGIN call runs. That type has no config, so the call attaches the pool only
        // if it already holds views; the background task attaches it in any case.
        fillFeedBasePool(adapter, recyclerView, pool);

        //关注流和特别关注共用公共pool
        fillPool(adapter, recyclerView, FollowPoolType.PAGE_FOLLOW_LOGIN, pool);
    }

    public void bindFollowUnLoginPool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {

        // Uses only the PAGE_FOLLOW_UN_LOGIN config, so view types 0 and 6 are not pre-created for
        // this list.
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        fillPool(adapter, recyclerView, FollowPoolType.PAGE_FOLLOW_UN_LOGIN, pool);
    }

    public void bindFeedBasePool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        fillFeedBasePool(adapter, recyclerView, pool);
    }

    public void bindFeedTagPool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        fillFeedBasePool(adapter, recyclerView, pool);
        // PAGE_FEED_TAG finds no config, so only the FEED_BASE holders are pre-created for this
        // list.
        fillPool(adapter, recyclerView, FollowPoolType.PAGE_FEED_TAG, pool);
    }

    public void bindHotTagPool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        // Pre-creates only view type 86; the FEED_BASE types are left out.
        fillPool(adapter, recyclerView, FollowPoolType.PAGE_HOT_TAG, pool);
    }

    public void bindShopNewPool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        if (shouldSkipPool(recyclerView)) return;
        FeedRecycledViewPool pool = new FeedRecycledViewPool();
        fillPool(adapter, recyclerView, FollowPoolType.PAGE_SHOP_NEW, pool);
    }

    /**
     * Returns true when the view already has a FeedRecycledViewPool, so a repeated bind does not
     * build a second pool. It also returns true on API 23 (M). A null RecyclerView is not skipped.
     */
    private boolean shouldSkipPool(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getRecycledViewPool() != null && (recyclerView.getRecycledViewPool() instanceof FeedRecycledViewPool)) {
            return true;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    /**
     * 注册 RecyclePool.
     *
     */
    private void fillPool(final RecyclerView.Adapter adapter, final RecyclerView recyclerView, final FollowPoolType poolType, FeedRecycledViewPool poolFeed) {

        // A null pool leaves the RecyclerView unchanged.
        if (poolFeed == null) {
            return;
        }
        ArrayMap<Integer, Integer> poolMap = poolConfigs.get(poolType);
        // With no config, an empty config, or a pool that already holds views, nothing new is
        // built and the pool goes straight to attachPool, which ignores an empty pool.
        // PAGE_FOLLOW_LOGIN, for example, has no config and ends here.
        if (poolMap == null || poolMap.isEmpty() || poolFeed.size() > 0) {
            attachPool(recyclerView, poolFeed);
            return;
        }
        // Otherwise holders are built on the computation executor, and the pool is attached only
        // after that task finishes.
        FeedRecyclePoolManager.PoolFillTask poolFillTask = new FeedRecyclePoolManager.PoolFillTask(adapter, recyclerView, poolMap, poolFeed);
        VExecutorManager.INSTANCE.computation().execute(poolFillTask);
    }

    /**
     * 功能: 线程执行缓存创建
     *
     */
    private class PoolFillTask implements Runnable {

        RecyclerView.Adapter adapter;
        RecyclerView recyclerView;
        /**
         * View type to holder count, taken directly from poolConfigs; the task only reads it.
         */
        ArrayMap<Integer, Integer> typeCounts;
        FeedRecycledViewPool pool;

        public PoolFillTask(RecyclerView.Adapter adapter, RecyclerView recyclerView, ArrayMap<Integer, Integer> typeCounts, FeedRecycledViewPool pool) {
            this.adapter = adapter;
            this.recyclerView = recyclerView;
            this.typeCounts = typeCounts;
            this.pool = pool;
        }

        /**
         * For each view type in turn, builds its configured number of holders with
         * adapter.createViewHolder and stores them in the pool, timing each type. It then posts
         * attachPool through View.post so the pool is set on the main thread.
         */
        @Override
        public void run() {

            long allTimeCost = 0;
            Iterator<Integer> ite = typeCounts.keySet().iterator();
            while (ite.hasNext()) {

                long timeCost = System.currentTimeMillis();
                int viewType = ite.next();
                // The key comes from this same map, so the lookup finds a count to unbox.
                int viewCache = typeCounts.get(viewType);
                for (int i = 0; i < viewCache; i++) {

                    RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
                    pool.putRecycledView(holder);
                }

                // Each report's total is the running sum so far; for example, 12 ms for type 0 and
                // then 8 ms for type 6 give totals of 12 and 20.
                allTimeCost += System.currentTimeMillis() - timeCost;
                reportPoolCreate(viewType, viewCache, System.currentTimeMillis() - timeCost, allTimeCost, pool);
            }
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    attachPool(recyclerView, pool);
                }
            });
        }

    }

    /**
     * Installs the pool only when it holds at least one view. With a LinearLayoutManager it also
     * enables recycleChildrenOnDetach, so children are recycled into the pool when the
     * RecyclerView is detached from its window.
     */
    private void attachPool(RecyclerView recyclerView, FeedRecycledViewPool pool) {
        if (pool != null && pool.size() != 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.setRecycleChildrenOnDetach(true);
            }
            recyclerView.setRecycledViewPool(pool);
        }
    }

    /**
     * 调试时打印耗时, 否则上报耗时
     *
     */
    private void reportPoolCreate(int viewType, int viewCache, long timeCost, long allTimeCost, FeedRecycledViewPool poolFeedBase) {

        if (BPluginDebugUtil.isDebug()) {
            Log.i(logTag, "enableCache__+viewType:" + viewType + "__viewCount:" + viewCache + "___timeMs:" + timeCost);
        } else {

            // Values are sent as decimal strings under the keys type, typeCount, time_cost and
            // all_time_cost, in a pool_create_time event sent through the pool.
            HashMap<String, String> typeTime = new HashMap<>();
            typeTime.put("type", String.valueOf(viewType));
            typeTime.put("typeCount", String.valueOf(viewCache));
            typeTime.put("time_cost", String.valueOf(timeCost));
            typeTime.put("all_time_cost", String.valueOf(allTimeCost));
            poolFeedBase.commitEvent("pool_create_time", typeTime);
        }
    }

    /**
     * Keys for poolConfigs; only FEED_BASE, PAGE_FOLLOW_UN_LOGIN, PAGE_SHOP_NEW and PAGE_HOT_TAG
     * have an entry there.
     */
    public enum FollowPoolType {
        FEED_BASE,
        PAGE_FOLLOW_LOGIN,
        PAGE_FOLLOW_UN_LOGIN,
        PAGE_FEED_TAG,
        PAGE_HOT_TAG,
        PAGE_SHOP_NEW,
        PAGE_USER_FEED
    }
}
