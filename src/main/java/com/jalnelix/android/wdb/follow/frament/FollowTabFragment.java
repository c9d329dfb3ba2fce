/*
 * Hosts the follow channel: a toolbar, an app bar that can show a strip of often-visited shops,
 * and a tab pager run by FollowTabViewHolder, all wrapped in a pull-to-refresh container. The
 * activity-scoped FollowTabViewModel holds shared flags (pending refresh, state flag, cache
 * expiry, top shop id, feed types). Message-bus events, login changes and observers set these
 * flags, and onStart reads them to decide what to reload. Each refresh loads the often-visited
 * shops and refreshes the current tab, and only when a user is logged in. On the first
 * onViewCreated, views and callbacks are set up before the first refresh and tab-list load run,
 * because both use those callbacks.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.IBaseFragment;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.helper.WDImmersiveHelper;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowTabListBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.util.FollowLoginUtil;
import com.jalnelix.android.wdb.follow.util.FollowFeedTrackUtil;
import com.jalnelix.android.wdb.follow.util.FollowShopPrefs;
import com.jalnelix.android.wdb.follow.util.TabStateUtil;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.viewHolder.FollowTabViewHolder;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdViewContainer;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.login.WdLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FollowTabFragment
 *
 * @description 关注频道VC
 */
public class FollowTabFragment extends UTFragment implements IBaseFragment, OnRefreshListener {

    private View rootView;
    private FollowTabViewModel viewModel;
    private WDLoadingLayout loadingLayout;
    private WdViewContainer refreshContainer;

    /**
     * Created in initViews. onStart, the login handler and the tracking code dereference it
     * without checks, so they rely on onViewCreated having run first.
     */
    private FollowTabViewHolder pagerHelper;

    public FollowTabFragment() {
        // Registers for the @WDSubscribe routes below as soon as the instance exists; onDestroy
        // unregisters it.
        WDMessager.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(FollowTabViewModel.class);

        // When the broadcast arrives, the filter is reset to ALL, the current user's id becomes
        // the top shop, and the feed types are set to the ALL filter. The feed-type observer then
        // re-sends the page properties.
        viewModel.registerPublishReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pagerHelper.selectFilter(FilterType.ALL);
                viewModel.setTopShopId(AuthorityManager.getWeidianId(getActivity()));
                viewModel.setFeedTypes(FeelFlowRequest.getFilterByType(FilterType.ALL));
            }
        });
        WDMessager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // The root is inflated on the first call and reused afterwards, so the pager and its child
        // fragments keep their state when the view is recreated.
        if (rootView == null) {
            view = inflater.inflate(R.layout.wdb_follow_tab_main_layout, container, false);
        } else {
            view = rootView;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order matters: initObservers creates the callbacks that onPullDownToRefresh and
        // loadTabList pass to the view model, so it must run before them.
        if (rootView == null) {
            rootView = view;
            initViews();
            initObservers();
            onPullDownToRefresh();
            viewModel.loadTabList(tabListCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Expired cache triggers a full refresh. Otherwise a pending refresh
        // reloads the current tab and the state flag reloads the often-visited shops, and both can
        // run. With neither set, any running refresh indicator is simply closed.
        pagerHelper.updateLoginState();
        super.checkIfNewIntent(getActivity().getIntent());
        if (viewModel.isCacheExpired()) {
            refreshData();
        } else if (viewModel.getPendingRefresh() || viewModel.getStateFlag()) {
            if (viewModel.getPendingRefresh()) {
                refreshTabContent();
            }
            if (viewModel.getStateFlag()) {
                loadOftenShops();
            }
        } else if (refreshContainer != null) {
            refreshContainer.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageProperties();
    }

    private void trackPageProperties() {
        NullMap map = new NullMap();
        // labelName is added only for the first pager page and is taken from the current feed-type
        // filter.
        int index = pagerHelper.getViewPager().getCurrentItem();
        if (index == 0) {
            map.put("labelName", viewModel.getFilterCode(viewModel.getFeedTypes().getValue()));
        }
        map.put("tabName", getTabName(index));
        map.put("pageStatus", "0");
        WDUT.appendPageProperty(this, map);
        WDUT.postSyncPageProperty(this);
    }

    /**
     * Maps a pager index to a tracking code, and the mapping depends on the tab style. For
     * example, in the new style index 0 gives "6", in the old style index 2 gives "5", and an
     * index outside 0..3 gives "".
     */
    private String getTabName(int position) {
        if (TabStateUtil.isNewTabStyle()) {
            if (position == 0) {
                return "6";
            } else if (position == 1) {
                return "0";
            } else if (position == 2) {
                return "1";
            } else if (position == 3) {
                return "5";
            }
            return "";
        } else {
            if (position == 0) {
                return "0";
            } else if (position == 1) {
                return "1";
            } else if (position == 3) {
                return "4";
            } else if (position == 2) {
                return "5";
            }
            return "";
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared FollowShopPrefs whenever this view is torn down.
        FollowShopPrefs.getInstance().clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WDMessager.getInstance().unregister(this);
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        // On login, the often-visited shops are loaded, a pending refresh is flagged for the next
        // onStart, and the visible tab is refreshed at once. On logout, the view model's caches
        // are cleared.
        if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
            loadOftenShops();
            viewModel.setPendingRefresh(true);
            pagerHelper.refreshTab(pagerHelper.getViewPager().getCurrentItem());
        } else if (status == LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS) {
            viewModel.clearAllCaches();
        }
    }

    private void initViews() {
        WDImmersiveHelper.installToolbar(rootView);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Retry runs refreshData, which does nothing while logged out.
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object tag) {
                refreshData();
            }
        });
        refreshContainer = rootView.findViewById(R.id.view_container);
        refreshContainer.setOnRefreshListener(this);

        pagerHelper = new FollowTabViewHolder(rootView);
        pagerHelper.initViewPager(getChildFragmentManager());

        // Forwards each change in the app bar's vertical offset to the refresh container.
        pagerHelper.getAppBarLayout().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                refreshContainer.setVerticalOffset(i);
            }
        });

        pagerHelper.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            // On each page change, the page properties are re-sent and a follow_tab click is
            // tracked with moveType "0".
            @Override
            public void onPageSelected(int position) {
                trackPageProperties();
                Map<String, String> utExt = new HashMap<>();
                utExt.put("tabName", getTabName(position));
                utExt.put("moveType", "0");
                WDUT.trackClickEvent("follow_tab", utExt);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pagerHelper.setRefreshContainer(refreshContainer);
    }

    /**
     * Created once in initObservers and reused for every load, so they must exist before the first
     * refreshData.
     */
    private FeedDataListener<FollowOftenShopsBean> oftenShopsCallback;
    private FeedDataListener<FollowTabListBean> tabListCallback;

    private void initObservers() {
        //默认监听
        if (oftenShopsCallback == null) {
            oftenShopsCallback = new FeedDataListener<FollowOftenShopsBean>() {
                @Override
                public void onSuccess(FollowOftenShopsBean data, int reqType, ThorStatus status) {
                    // Both outcomes close the refresh indicator that a pull-down started. Empty
                    // data or an empty shopList hides the strip. A failure hides it only if
                    // nothing is shown yet, so older shops stay visible.
                    refreshContainer.onRefreshComplete();
                    if (CollectionUtil.isEmpty(data) || CollectionUtil.isEmpty(data.shopList)) {
                        pagerHelper.hideOftenShops();
                    } else {
                        pagerHelper.showOftenShops(data);
                    }
                }

                @Override
                public void onFailure(int reqType, ThorException exception) {
                    refreshContainer.onRefreshComplete();
                    if (pagerHelper.getOftenShopsAdapter().isEmpty()) {
                        pagerHelper.hideOftenShops();
                    }
                }
            };
        }
        if (tabListCallback == null) {
            tabListCallback = new FeedDataListener<FollowTabListBean>() {
                @Override
                public void onSuccess(FollowTabListBean data, int reqType, ThorStatus status) {
                    // A tab list is applied only when it has entries; a failure is ignored and the
                    // current tabs stay.
                    if (!CollectionUtil.isEmpty(data) && !CollectionUtil.isEmpty(data.getTabList())) {
                        pagerHelper.setTabList(data);
                    }
                }

                @Override
                public void onFailure(int reqType, ThorException exception) {
                }
            };
        }

        // Each change of feed types re-sends the page properties, so labelName follows the
        // selected filter.
        viewModel.getFeedTypes().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> feedTypes) {
                updateTrackPage(feedTypes);
            }

            private void updateTrackPage(List<Integer> feedTypes) {
                trackPageProperties();
            }
        });

        // The branch is chosen once, from the login state at setup time. removeObservers before
        // observe prevents a second observer on the new-user data. A waiting bubble is consumed:
        // its shop becomes the top shop, the bubble is cleared, and a pending refresh is flagged
        // for onStart.
        if (WdLogin.getInstance().isLogin()) {
            if (FollowLoginUtil.getInstance().isNewUser()) {
                pagerHelper.showNewUserView();
            }
            FollowLoginUtil.getInstance().getNewUserData().removeObservers(this);
            FollowLoginUtil.getInstance().getNewUserData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNew) {
                    onNewUser(isNew);
                }

                private void onNewUser(Boolean isNew) {
                    if (isNew) {
                        pagerHelper.showNewUserView();
                        viewModel.setPendingRefresh(true);
                    }
                }
            });
            if (FollowLoginUtil.getInstance().hasBubble()) {
                viewModel.setTopShopId(FollowLoginUtil.getInstance().getBubbleBean().getShopId());
                FollowLoginUtil.getInstance().clearBubble();
                viewModel.setPendingRefresh(true);
            }
            addObserverNewIntent(new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNew) {
                    onNewIntent(isNew);
                }

                private void onNewIntent(Boolean isNew) {
                    if (isNew) {
                        pagerHelper.handleIntentParams(mParams);
                    }
                }
            });
        } else {
            // Used when the user was logged out at setup. Each login-state change refreshes the
            // helper's login view, and a false value shows the logged-out view.
            FollowLoginUtil.getInstance().getIsLoginObserverAble().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isLogin) {
                    onLoginChanged(isLogin);
                }

                private void onLoginChanged(Boolean isLogin) {
                    pagerHelper.updateLoginState();
                    if (!isLogin) {
                        pagerHelper.showUnLoginView();
                    }
                }
            });
            FollowLoginUtil.getInstance().getNewUserData().removeObservers(this);
            FollowLoginUtil.getInstance().getNewUserData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNew) {
                    onNewUser(isNew);
                }

                private void onNewUser(Boolean isNew) {
                    if (isNew) {
                        pagerHelper.showNewUserView();
                        viewModel.setPendingRefresh(true);
                    }
                }
            });
        }
    }

    /**
     * 刷新关注模块信息流列表
     */
    private void refreshData() {
        // Refreshing needs a logged-in user; when logged out, neither shops nor tabs are
        // requested.
        if (!WdLogin.getInstance().isLogin()) return;
        loadOftenShops();
        refreshTabContent();
    }

    /**
     * 拉取常逛店铺
     */
    private void loadOftenShops() {
        if (!WdLogin.getInstance().isLogin()) return;
        viewModel.loadOftenShops(oftenShopsCallback);
    }

    /**
     * 更新列表
     */
    private void refreshTabContent() {
        if (!WdLogin.getInstance().isLogin()) return;
        // pagerHelper is still null if this runs before initViews.
        if (pagerHelper == null) return;

        pagerHelper.refreshCurrentTab();
    }

    /**
     * 响应刷新动作
     */
    public void onPullDownToRefresh() {
        // Logs the refresh. The indicator is closed later by oftenShopsCallback, or by the next
        // onStart when nothing needs reloading.
        WDUT.commitClickEvent("follow_refresh", FollowFeedTrackUtil.getRefreshTrackArgs());
        refreshData();
    }


    /**
     * 响应tab刷新
     */
    @Override
    public void onTabRefresh() {
        // Logs the tab refresh, scrolls the current tab to the top and expands the app bar, then
        // starts the container's animated refresh.
        WDUT.commitClickEvent("follow_refresh", FollowFeedTrackUtil.getTabRefreshTrackArgs());
        pagerHelper.scrollCurrentTabToTop();
        pagerHelper.expandAppBar();
        refreshContainer.refreshWithAnimation(200);
    }

    @Override
    public void onPullUpToRefresh() {
        //Do Nothing.
    }

    public String spm() {
        return "follow";
    }


    /**
     * 收藏店铺事件
     * 页面可见时立即拉取常逛店铺，不可见时记录状态位
     */
    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage msg) {
        // Ignored when logged out. While the page is not resumed, it only sets the state flag, and
        // onStart reloads the shops later.
        if (!WdLogin.getInstance().isLogin()) return;
        if (!isResumed()) {
            viewModel.setStateFlag(true);
            return;
        }
        viewModel.loadOftenShops(oftenShopsCallback);
    }

    /**
     * 关注气泡抢占事件
     */
    @WDSubscribe(route = "event_follow_TOP_SHOP")
    public void onFollowTopShop(WDMessage msg) {
        // Ignored when logged out or when the message is empty. Otherwise it consumes the bubble
        // the same way initObservers does, and the current tab reloads with the new top shop on
        // the next onStart.
        if (!WdLogin.getInstance().isLogin()) return;
        if (CollectionUtil.isEmpty(msg)) return;
        if (FollowLoginUtil.getInstance().hasBubble()) {
            viewModel.setTopShopId(FollowLoginUtil.getInstance().getBubbleBean().getShopId());
            FollowLoginUtil.getInstance().clearBubble();
            viewModel.setPendingRefresh(true);
        }
    }


}
