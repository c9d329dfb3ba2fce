/*
 * Base class for pager page fragments that load their content lazily. A load runs only when the
 * activity has been created, the fragment is marked visible to the user, and either needsLoad is
 * set or the caller forces it. needsLoad starts true, can be set again by markNeedsLoad or by a
 * login-status change, and is cleared after every load. onActivityCreated and setUserVisibleHint
 * both call tryLoad, so whichever of the two happens last starts the first load. Subclasses
 * implement loadData.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.compat.BaseFragment;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.wdb.follow.listener.FragmentContentProvider;

/**
 * 懒加载基础类（适配 BaseFragment）
 */

public abstract class LazyLoadViewPagerFragment extends BaseFragment implements LoginStatusNotificationCenter.LoginStatusObserver, FragmentContentProvider {
    // 是否需要加载最新的内容
    protected boolean              needsLoad = true;
    //布局是否创建
    protected boolean              isActivityCreated;
    //真实可见
    protected boolean              isUserVisible;
    // 外部设置的参数
    protected ArrayMap<String, String> params;

    @Override
    public View getContentView() {
        // The content view is the subclass's RecyclerView, so it is null unless getRecyclerView is
        // overridden.
        return getRecyclerView();
    }

    /**
     * 内容列表，子类按需返回
     */
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        tryLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login flag is registered for the fragment's whole life, from onCreate to onDestroy.
        // The observer is registered only while started, from onStart to onStop.
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        // Besides registering for future changes, passes the status returned by pullLoginStatus
        // through observe at once.
        observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    /**
     * 传入要使用的参数
     */
    public void setParams(ArrayMap<String, String> params) {
        this.params = params;
    }


    @Override
    public void observe(LoginStatusNotificationCenter.STATUS changeLoginStatus) {
        if (changeLoginStatus != null && changeLoginStatus != LoginStatusNotificationCenter.STATUS.NONE) {
            if (changeLoginStatus == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
                // Only a LOGIN_STATUS change can set needsLoad, and it never clears it. The load
                // itself waits for the next tryLoad.
                needsLoad = isLoginRefreshNeeded() || needsLoad;
            }
        }
    }

    /**
     * 是否登录状态改变后 需要重新刷新数据
     */
    protected boolean isLoginRefreshNeeded() {
        return true;
    }

    /**
     * 改变状态
     */
    public void markNeedsLoad() {
        needsLoad = true;
    }

    public boolean tryLoad() {
        return doLoadIfReady(false, false);
    }

    public boolean tryLoadWithForce(boolean forceLoad) {
        return doLoadIfReady(forceLoad, false);
    }


    public boolean doLoadIfReady(boolean forceReload, boolean needInit) {
        //NOTE:
        //加载数据的条件：控件和布局初始化完毕，并且当前Fragment对用户可见，当前
        //第一次需要加载数据 或者被强制要求加载数据的时侯
        if (isActivityCreated && isUserVisible && (needsLoad || forceReload)) {
            // loadData receives true when a load was pending or needInit is set. A forced reload
            // with nothing pending passes false; for example, needsLoad false, forceReload true
            // and needInit false gives loadData(false).
            loadData(needsLoad || needInit);
            // Cleared after loadData returns, whatever it returned, so a later load needs
            // markNeedsLoad, a login change or a forced call.
            needsLoad = false;
            return true;
        } else {
            return false;
        }
    }


    public void onLazyLoad() {


    }

    public abstract boolean loadData(boolean needInit);
}
