/*
 * Drives the follow channel page: a ViewPager of lazy-loading fragments, a MagicIndicator tab
 * strip bound to it through a CommonNavigator, the frequently visited shops strip, a new-user
 * notice and a login prompt. initViewPager must run first, because it creates pagerAdapter and
 * shows four built-in tabs. setTabList can later replace those tabs with server tabs, keeping only
 * tabs that getTabFragment can back. Fragments are cached per tab id, so a tab that appears in a
 * new list keeps its fragment. showTabs keeps the same tab id selected across list changes.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.TabFragmentPagerAdapter;
import com.jalnelix.android.wdb.follow.frament.FollowChildActivityFeedFragment;
import com.jalnelix.android.wdb.follow.frament.FollowChildFeedFragment;
import com.jalnelix.android.wdb.follow.frament.FollowChildNewFeedFragment;
import com.jalnelix.android.wdb.follow.frament.FollowChildNoAdFeedFragment;
import com.jalnelix.android.wdb.follow.frament.FollowHotTagFragment;
import com.jalnelix.android.wdb.follow.frament.LazyLoadViewPagerFragment;
import com.jalnelix.android.wdb.follow.listener.CategorySelectListener;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;
import com.jalnelix.android.wdb.follow.model.FollowTabListBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.view.FrequentlyShopsScrollView;
import com.jalnelix.android.wdb.follow.view.NewUserFollowNoticeView;
import com.jalnelix.android.wdb.follow.view.tablayout.FollowTabCategoryView;
import com.jalnelix.android.wdb.follow.view.tablayout.FollowTabView;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdViewContainer;
import com.jalnelix.login.WdLogin;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FollowTabViewHolder
 *
 * @description 关注频道的页面结构：常逛店铺、新用户提示、tab 栏与各 tab 的子页（tab id 即 FilterType 的序号）、未登录提示
 */
public class FollowTabViewHolder {
    private final ViewPager viewPager;
    private final AppBarLayout appBarLayout;
    private final MagicIndicator tabLayout;
    private final View oftenShopsLayout;
    private final FrequentlyShopsScrollView oftenShopsView;
    private final NewUserFollowNoticeView newUserView;
    private final View toLoginView;
    private final FollowTabViewModel viewModel;
    private final CommonNavigator navigator;
    /**
     * One fragment per tab id, filled lazily by getTabFragment and never removed, so the same
     * instance comes back whenever a list containing that id is shown again.
     */
    private final SparseArray<LazyLoadViewPagerFragment> tabFragments = new SparseArray<>();
    /**
     * Position i in the pager and in the strip is tabs.get(i); getItemId, navigatorAdapter and
     * currentFragment all read this list directly, so only showTabs replaces it, and it updates
     * the adapters right after.
     */
    private List<FollowTabListBean.FollowTabBean> tabs = new ArrayList<>();
    /**
     * Null until initViewPager runs; showTabs dereferences it without a check.
     */
    private TabFragmentPagerAdapter<LazyLoadViewPagerFragment> pagerAdapter;
    /**
     * Set only when the navigator builds a text ALL tab; stays null until then and after tab lists
     * without one, so users check it first.
     */
    private FollowTabCategoryView categoryView;
    /**
     * The last filter chosen in the category popup or given to selectFilter; the popup opens on
     * it.
     */
    private FilterType filterType = FilterType.ALL;
    /**
     * Optional; while it is null, swiping tabs leaves pull-to-refresh alone.
     */
    private WdViewContainer refreshContainer;

    public FollowTabViewHolder(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        oftenShopsLayout = rootView.findViewById(R.id.often_shops_layout);
        oftenShopsView = rootView.findViewById(R.id.often_shops);
        newUserView = rootView.findViewById(R.id.new_user_view);
        toLoginView = rootView.findViewById(R.id.to_login_layout);
        // The ViewModel is scoped to the hosting FragmentActivity, so code asking the same
        // activity for FollowTabViewModel gets the same instance.
        viewModel = ViewModelProviders.of(activityOf(rootView.getContext())).get(FollowTabViewModel.class);
        navigator = new CommonNavigator(rootView.getContext());
        toLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionUtil.toLogin(v.getContext(), null);
            }
        });
        newUserView.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only hides the notice; nothing is stored here, so it shows again when
                // showNewUserView is called.
                newUserView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Peels ContextWrapper layers until a FragmentActivity turns up; if the chain ends on a
     * context that is not one, the cast throws ClassCastException.
     */
    private static FragmentActivity activityOf(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /**
     * Call once before setTabList, refreshTab and the other tab methods, since they rely on
     * pagerAdapter and tabs being in place.
     */
    public void initViewPager(FragmentManager fragmentManager) {
        pagerAdapter = new TabFragmentPagerAdapter<LazyLoadViewPagerFragment>(fragmentManager) {
            @Override
            public long getItemId(int position) {
                // The item id is the tab id rather than the position, read from tabs as it stands
                // when the adapter asks.
                return tabs.get(position).getId();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 左右滑动 tab 时不触发下拉刷新
                if (refreshContainer != null) {
                    // The refresh container is re-enabled only once the pager returns to
                    // SCROLL_STATE_IDLE; dragging and settling both keep it off.
                    refreshContainer.getPtrFrameLayout().setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        tabLayout.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator so the strip follows
        // swipes.
        ViewPagerHelper.bind(tabLayout, viewPager);
        // Built-in tabs shown before any server list arrives; getTabFragment backs each of them,
        // while HOT_TAG only appears through setTabList.
        List<FollowTabListBean.FollowTabBean> defaults = new ArrayList<>();
        defaults.add(textTab(FilterType.ALL, "关注"));
        defaults.add(textTab(FilterType.SXCX, "上新"));
        defaults.add(textTab(FilterType.ALL_NO_AD, "常逛"));
        defaults.add(textTab(FilterType.ACTIVITY, "活动"));
        showTabs(defaults);
    }

    private static FollowTabListBean.FollowTabBean textTab(FilterType type, String text) {
        FollowTabListBean.FollowTabBean tab = new FollowTabListBean.FollowTabBean();
        tab.setId(FilterType.valueOf(type));
        tab.setText(text);
        return tab;
    }

    /**
     * 服务端下发的 tab 列表，只保留有对应子页的 tab
     */
    public void setTabList(FollowTabListBean data) {
        List<FollowTabListBean.FollowTabBean> list = new ArrayList<>();
        for (FollowTabListBean.FollowTabBean tab : data.getTabList()) {
            // Drops null entries and ids with no fragment, e.g. an id FilterType does not map back
            // to or a type without a case in getTabFragment; checking also creates and caches the
            // fragment.
            if (tab != null && getTabFragment(tab.getId()) != null) {
                list.add(tab);
            }
        }
        // An empty result keeps the current tabs. List.equals compares element by element with
        // FollowTabBean.equals, so an unchanged list skips rebuilding the strip.
        if (list.isEmpty() || list.equals(tabs)) {
            return;
        }
        showTabs(list);
    }

    private void showTabs(List<FollowTabListBean.FollowTabBean> list) {
        // Remembers the id of the selected tab before tabs is replaced; -1 when the pager position
        // is outside the old list, as on the first call when tabs is empty.
        int current = viewPager.getCurrentItem() < tabs.size() ? tabs.get(viewPager.getCurrentItem()).getId() : -1;
        tabs = list;
        List<String> titles = new ArrayList<>();
        List<LazyLoadViewPagerFragment> fragments = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getText());
            fragments.add(getTabFragment(list.get(i).getId()));
            // Selects the old tab's new index if its id is still present, else position 0.
            // Example: old [ALL, SXCX, ALL_NO_AD, ACTIVITY] on 1 (SXCX), new [HOT_TAG, ALL, SXCX]
            // gives selected 2.
            if (list.get(i).getId() == current) {
                selected = i;
            }
        }
        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragments);
        // Re-setting the adapter makes the navigator build its title views again from the new
        // tabs, which also replaces categoryView.
        navigator.setAdapter(navigatorAdapter);
        viewPager.setCurrentItem(selected, false);
        // Syncs the strip directly, since setCurrentItem to the position the pager already shows
        // raises no page-selected event for ViewPagerHelper to forward.
        navigator.onPageSelected(selected);
    }

    private LazyLoadViewPagerFragment getTabFragment(int id) {
        LazyLoadViewPagerFragment fragment = tabFragments.get(id);
        if (fragment == null) {
            FilterType type = FilterType.valueOf(id);
            // Round trip: the id becomes a FilterType and back; an id that FilterType.valueOf(int)
            // resolves to a type with a different id gets no fragment.
            if (FilterType.valueOf(type) != id) {
                return null;
            }
            switch (type) {
                case ALL:
                    fragment = new FollowChildFeedFragment();
                    break;
                case SXCX:
                    fragment = new FollowChildNewFeedFragment();
                    break;
                case ACTIVITY:
                    fragment = new FollowChildActivityFeedFragment();
                    break;
                case HOT_TAG:
                    fragment = new FollowHotTagFragment();
                    break;
                case ALL_NO_AD:
                    fragment = new FollowChildNoAdFeedFragment();
                    break;
                // Types with no page return null without caching, and setTabList filters such tabs
                // out.
                default:
                    return null;
            }
            tabFragments.put(id, fragment);
        }
        return fragment;
    }

    /**
     * Builds the strip from the current tabs whenever the navigator asks; index is a pager
     * position.
     */
    private final CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            FollowTabListBean.FollowTabBean tab = tabs.get(index);
            // Only a text ALL tab gets the category view with its filter popup; an ALL tab shown
            // as a picture falls through to a plain tab view.
            if (tab.getId() == FilterType.valueOf(FilterType.ALL) && tab.isText()) {
                categoryView = new FollowTabCategoryView(context);
                categoryView.setTitle(tab.getText());
                categoryView.setOnCategorySelectListener(new CategorySelectListener() {
                    @Override
                    public void onCategorySelected(FollowShopGroup group, List<Integer> feedTypes) {
                        // Keeps filterType in step with the chosen feed types so the next popup
                        // opens on them, and hands the types to the shared view model.
                        filterType = FeelFlowRequest.getFilterByList(feedTypes);
                        viewModel.setFeedTypes(feedTypes);
                    }
                });
                categoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap selects the tab; a tap on the tab already shown opens the
                        // filter popup.
                        if (viewPager.getCurrentItem() == index) {
                            categoryView.showFilterPopup(filterType);
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return categoryView;
            }
            FollowTabView tabView = (FollowTabView) LayoutInflater.from(context).inflate(R.layout.wdb_follow_tab_item, null);
            // A tab shows either its text or its picture, chosen by isText.
            if (tab.isText()) {
                tabView.setText(tab.getText());
            } else {
                tabView.setImage(tab.getPicUrl());
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return tabView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineWidth(AppUtil.DensityUtil.dip2px(context, 20));
            indicator.setLineHeight(AppUtil.DensityUtil.dip2px(context, 2.5f));
            indicator.setColors(context.getResources().getColor(R.color.wdb_follow_red00));
            return indicator;
        }
    };

    public ViewPager getViewPager() {
        return viewPager;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void setRefreshContainer(WdViewContainer refreshContainer) {
        this.refreshContainer = refreshContainer;
    }

    /**
     * 筛选回到指定类型：切到关注 tab 并更新其标题
     */
    public void selectFilter(FilterType type) {
        filterType = type;
        if (categoryView != null) {
            // The title changes only if the category view exists; filterType is stored either way,
            // so a later popup still opens on it.
            categoryView.showFilterTitle(type);
        }
        // No break: with duplicate ALL ids the last match wins, and with no ALL tab the selection
        // is unchanged.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == FilterType.valueOf(FilterType.ALL)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 外部链接带 tabId 时切到该 tab
     */
    public void handleIntentParams(Map<String, String> params) {
        String tabId = params.get("tabId");
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Matches on the decimal string of the id, so tabId "3" selects the tab with id 3. An
            // unknown id leaves the selection as it is. Before setTabList, only the built-in tabs
            // are searched.
            if (String.valueOf(tabs.get(i).getId()).equals(tabId)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    public void updateLoginState() {
        boolean login = WdLogin.getInstance().isLogin();
        // Logged out shows only the login prompt; the app bar and pager are hidden, and the
        // reverse when logged in.
        toLoginView.setVisibility(login ? View.GONE : View.VISIBLE);
        appBarLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the shops strip and the new-user notice, then applies the login state, which hides
     * the pager when logged out.
     */
    public void showUnLoginView() {
        hideOftenShops();
        newUserView.setVisibility(View.GONE);
        updateLoginState();
    }

    public void showNewUserView() {
        newUserView.userNameText.setText(viewModel.getUserDisplayName());
        newUserView.setVisibility(View.VISIBLE);
    }

    public void showOftenShops(FollowOftenShopsBean data) {
        oftenShopsView.setShops(data.getSortList(data.shopList), 0);
        oftenShopsLayout.setVisibility(View.VISIBLE);
    }

    public void hideOftenShops() {
        oftenShopsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the shops scroll view itself.
     */
    public FrequentlyShopsScrollView getOftenShopsAdapter() {
        return oftenShopsView;
    }

    public void refreshCurrentTab() {
        refreshTab(viewPager.getCurrentItem());
    }

    /**
     * 刷新指定 tab：可见时立即重新加载，否则标记为下次可见时加载
     */
    public void refreshTab(int position) {
        // Positions outside tabs resolve to null and do nothing; otherwise the fragment may be
        // created here.
        LazyLoadViewPagerFragment fragment = currentFragment(position);
        if (fragment != null && !fragment.tryLoadWithForce(true)) {
            fragment.markNeedsLoad();
        }
    }

    public void scrollCurrentTabToTop() {
        LazyLoadViewPagerFragment fragment = currentFragment(viewPager.getCurrentItem());
        // Only a RecyclerView is jumped to its top; any other scrollable view is left where it is.
        if (fragment != null && fragment.getScrollableView() instanceof RecyclerView) {
            ((RecyclerView) fragment.getScrollableView()).scrollToPosition(0);
        }
    }

    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    private LazyLoadViewPagerFragment currentFragment(int position) {
        // Goes through getTabFragment, so it returns the cached fragment for that tab, creating it
        // if needed.
        return position >= 0 && position < tabs.size() ? getTabFragment(tabs.get(position).getId()) : null;
    }
}
