/*
 * Shows recommended shops as swipeable category tabs under a header cover image, with a login bar
 * and a back icon. On start, if no tabs exist yet, it asks the activity-scoped view model to load
 * shops. The success callback builds one child fragment per category, preloads the first child
 * with the fetched result, and wires the children into the ViewPager and the tab navigator.
 * Children report their scroll offset back through onParallaxScroll, which fades and shifts the
 * header and switches tabs, title and back icon between white and dark styles. The view model also
 * supplies per-position category names and cover URLs, and its isInvalidActivity result decides
 * whether the login bar or the back icon is shown.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.IBaseFragment;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.ScrollUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.helper.WDImmersiveHelper;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.listener.FollowParallaxScrollListener;
import com.jalnelix.android.wdb.follow.model.FollowHqShopListBean;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FollowDynamicDialogUtil;
import com.jalnelix.android.wdb.follow.util.FollowFeedTrackUtil;
import com.jalnelix.android.wdb.follow.view.FollowTabMsgNotice;
import com.jalnelix.android.wdb.follow.view.tablayout.FollowTabTextView;
import com.jalnelix.android.wdb.follow.viewModel.FollowHqShopViewModel;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.follow.adapter.TabFragmentPagerAdapter;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @desc: 关注页 未登录态/推荐店铺 混合展示
 */
public class FollowUnLoginResShopFragment extends UTFragment implements IBaseFragment, FollowParallaxScrollListener {

    private ImageView                   backIcon;
    private TabFragmentPagerAdapter<FollowResShopChildFragment> pagerAdapter;
    private View                        rootView;
    private CommonNavigator             commonNavigator;
    private View                        titleLayout;
    private ImageView                   titleIcon;
    private ViewPager                   viewPager;
    private WDLoadingLayout             loadingLayout;
    private MagicIndicator              magicIndicator;
    private WdImageView                 headImage;
    private FollowTabMsgNotice          msgNotice;
    private View                        toLoginLayout;
    private FollowHqShopViewModel         viewModel;
    /**
     * Whether this list is empty decides three things: onStart and onTabRefresh do a full request,
     * and onFailure shows the error page.
     */
    private List<FollowResShopChildFragment> childFragments = new ArrayList<>();
    /**
     * Filled in call order by the navigator's getTitleView; applyParallax indexes it by tab
     * position to recolour the tab text.
     */
    private List<FollowTabTextView> tabViews       = new ArrayList<>();
    /**
     * Created once in initViews and reused by every request, including retries and tab refreshes.
     */
    private FeedDataListener<FollowHqShopListBean> shopListCallback;
    /**
     * Returned by spm(); onCreate replaces this default once it can ask the view model about the
     * host activity.
     */
    private String                      pageSpm    = "follow";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so any other fragment that requests it from
        // the same activity gets this instance.
        viewModel = ViewModelProviders.of(getActivity()).get(FollowHqShopViewModel.class);
        pageSpm = viewModel.isInvalidActivity(getActivity()) ? "follow" : "follow_special_shop";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached root when the view is recreated, so the existing views and their
        // state are kept instead of being inflated again.
        return rootView == null ? inflater.inflate(R.layout.wdb_follow_unlogin_rec_shop_fragment, container, false) : rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first view creation runs initViews and installs the toolbar; later recreations
        // reuse the same root, so listeners are not added twice.
        if (rootView == null) {
            rootView = view;
            initViews();
            WDImmersiveHelper.installToolbar(titleLayout);
        }
    }

    private void initViews() {
        headImage = rootView.findViewById(R.id.iv_follow_tips_home_head);
        titleLayout = rootView.findViewById(R.id.layout_follow_tips_home_title);
        backIcon = rootView.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleIcon = rootView.findViewById(R.id.title_icon);

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        magicIndicator = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        msgNotice = rootView.findViewById(R.id.msg_notice);
        toLoginLayout = rootView.findViewById(R.id.to_login_layout);
        toLoginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Records a login click with loginType "2" before starting the login flow.
                map.put("loginType", "2");
                WDUT.trackClickEvent("follow_login", map);
                CollectionUtil.toLogin(AppUtil.getAppContext(), null);
            }
        });

        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {

            @Override
            public void onRetry(Object errorData) {
                // A retry from the error or empty page runs the full request again, with the
                // loading state shown.
                requestShopList();
            }
        });
        if (shopListCallback == null) {
            shopListCallback = new FeedDataListener<FollowHqShopListBean>() {

                @Override
                public void onSuccess(FollowHqShopListBean result, int totalCount, ThorStatus status) {
                    // The response can arrive after the fragment is detached; touching views or
                    // resources then would fail, so it is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // With no categories no tabs are built, so childFragments stays empty and the
                    // next onStart or tab refresh requests again.
                    if (CollectionUtil.isEmpty(result.getShopCategoryList())) {
                        showEmptyState();
                        return;
                    }
                    // The notice is shown only when the view model's tryStart returns true;
                    // otherwise it is hidden.
                    if (viewModel.tryStart()) {
                        msgNotice.setVisibility(View.VISIBLE);
                        msgNotice.showNotice("关注TA可看到最新动态", 3000);
                    } else {
                        msgNotice.setVisibility(View.GONE);
                    }
                    loadingLayout.showNormal();
                    // Any exception while building tabs is printed and swallowed; the loading
                    // layout has already switched to normal.
                    try {
                        bindShopCategories(result);
                        initMagicIndicator();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, ThorException exception) {
                    // The error page appears only when no tabs exist yet, so a failed reload keeps
                    // the content already shown; the toast appears only in debug builds.
                    hideLoadingState();
                    if (BPluginDebugUtil.isDebug()) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                    }
                    if (CollectionUtil.isEmpty(childFragments)) {
                        showErrorState(exception);
                    }
                }
            };

        }

        //默认未登录顶部状态
        if (viewModel.isInvalidActivity(getActivity())) {
            toLoginLayout.setVisibility(View.VISIBLE);
        } else {
            toLoginLayout.setVisibility(View.GONE);
        }
        updateBackIcon(R.drawable.wdb_follow_tips_white_back);

        // The adapter and navigator are created empty here and filled only after the first
        // successful load.
        pagerAdapter = new TabFragmentPagerAdapter<>(getChildFragmentManager());
        commonNavigator = new CommonNavigator(getActivity());
        // When the observer receives true, it checks whether to show the dynamic dialog, using
        // mParams and the host activity.
        addObserverNewIntent(new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    FollowDynamicDialogUtil.checkIfShow(mParams, getActivity());
                }
            }
        });
    }

    /**
     * 绑定服务端的分类数据
     */
    private void bindShopCategories(FollowHqShopListBean result) {
        // 添加头部的tab数据
        List<String> shopCatrgories = new ArrayList<>();
        // Cleared so that a later successful load rebuilds the tabs from the new result rather
        // than appending to the old ones.
        childFragments.clear();

        for (int i = 0; i < result.getShopCategoryList().size(); i++) {
            shopCatrgories.add(result.getShopCategoryList().get(i).getCategoryName());
            FollowResShopChildFragment fragment = new FollowResShopChildFragment();
            Bundle bundle = new Bundle();
            // Each child gets its tab index under "position" in its arguments.
            bundle.putInt("position", i);
            if (i == 0) {
                // 第一位的数据预填到fragment中
                fragment.setPendingShopList(result);
            }
            // Every child reports its list scroll to this fragment, which drives the header and
            // tab styling.
            fragment.setParallaxListener(this);
            fragment.setArguments(bundle);
            childFragments.add(fragment);
        }
        pagerAdapter.setTitles(shopCatrgories);
        pagerAdapter.setFragments(childFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing tabs loads the new category's cover and re-applies parallax with that
                // child's own scroll offset, so the header matches the page now shown.
                loadCoverImage(position);

                // Guards against a position past the end of the child list.
                if (childFragments != null && childFragments.size() > position) {
                    applyParallax(childFragments.get(position).getScrollOffset(), FollowParallaxScrollListener.ParallaxStatus.middle);
                }
                updatePageProperties();

                Map<String, String> utParams = new HashMap<>();
                utParams.put("tabName", viewModel.getCategoryNameAt(position));
                utParams.put("moveType", "0");
                utParams.put("levelIndex", String.valueOf(position));
                WDUT.trackClickEvent("follow_tab", utParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initially shown page gets no onPageSelected call, so its cover is loaded explicitly.
        loadCoverImage(0);
    }

    /**
     * 初始化导航数据
     */
    private void initMagicIndicator() {

        /***********动态指示器************/
        commonNavigator.setScrollPivotX(0.25f);
        // The navigator reads its count and titles from pagerAdapter, so this must run after
        // bindShopCategories has set the titles.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                FollowTabTextView tabText = createTabView(pagerAdapter.getPageTitle(position).toString(), position);
                // Gives each tab 10dp of horizontal padding, converted to pixels for the current
                // screen.
                int padding = (int) AppUtil.DensityUtil.dip2px(getActivity(), 10);
                tabText.setPadding(padding, 0, padding, 0);
                tabViews.add(tabText);
                return tabText;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 26));
                indicator.setLineHeight(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 2.5f));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setColors(getActivity().getResources().getColor(R.color.wdb_follow_red00));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with the pager as the user swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private FollowTabTextView createTabView(String title, final int position) {
        FollowTabTextView tabText = new FollowTabTextView(getActivity());
        tabText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tabText.setMaxLines(1);
        tabText.setText(title);
        tabText.setTypeface(Typeface.DEFAULT_BOLD);
        tabText.setTextColor(getContext().getResources().getColorStateList(R.color
                .wdb_follow_main_tab_text_color));
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                .getDimension(R.dimen.wdb_follow_sp32));
        tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab moves the pager, which in turn fires onPageSelected.
                viewPager.setCurrentItem(position);
            }
        });
        return tabText;
    }

    private void loadCoverImage(int position) {
        String coverUrl = viewModel.getCategoryImgAt(position);
        // An empty or null cover URL falls back to the bundled cover drawable.
        if (TextUtils.isEmpty(coverUrl)) {
            headImage.load(R.drawable.wdb_follow_img_cover_layer);
        } else {
            headImage.load(coverUrl);
        }
    }

    @Override
    public void onParallaxScroll(int offset, FollowParallaxScrollListener.ParallaxStatus status) {
        applyParallax(offset, status);
    }

    /**
     * Takes the header from fully visible at offset 0 to faded at 150dp of scroll. For example, if
     * 150dp is 450px and the offset is 135, the ratio is 0.3: the header moves up 40.5px, its
     * alpha is 0.7, and the tab text is white at alpha 0.4.
     */
    private void applyParallax(float offset, FollowParallaxScrollListener.ParallaxStatus status) {
        CommonNavigator nav = (CommonNavigator) magicIndicator.getNavigator();
        // At the top, the header, tabs, title and back icon are reset to the fully white style,
        // and both bars become transparent.
        if (offset == 0) {
            headImage.setTranslationY(0);
            headImage.setAlpha(1.0f);
            for (int i = 0; i < tabViews.size(); i++) {
                tabViews.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                titleIcon.setImageResource(R.drawable.wdb_follow_rec_shop_white_title);
                updateBackIcon(R.drawable.wdb_follow_tips_white_back);
            }
            titleLayout.setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            magicIndicator.setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            return;
        }

        // The ratio is the offset divided by 150dp in pixels; 0.5 is the point where the styling
        // switches from white to dark.
        float ratio = offset / AppUtil.DensityUtil.dip2px(getActivity(), 150);
        headImage.setTranslationY(-offset * 0.3f);
        headImage.setAlpha(1.0f - ratio);

        // The loop runs up to the navigator's count and relies on tabViews holding one entry per
        // tab from getTitleView.
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            FollowTabTextView textView = ((FollowTabTextView) tabViews.get(i));
            if (ratio <= 0.5) {
                textView.setTextColor(ScrollUtils.getColorWithAlpha((0.5f - ratio) * 2.0f, Color.parseColor("#FFFFFF")));
                titleIcon.setImageResource(R.drawable.wdb_follow_rec_shop_white_title);
                updateBackIcon(R.drawable.wdb_follow_tips_white_back);
            } else {
                // Past the midpoint the text turns black and grows more opaque. At ratio 0.8 its
                // alpha is (0.8 - 0.5) * 2 = 0.6.
                textView.setTextColor(ScrollUtils.getColorWithAlpha((ratio - 0.5f) * 2.0f, Color.parseColor("#000000")));
                titleIcon.setImageResource(R.drawable.wdb_follow_rec_shop_black_title);
                updateBackIcon(R.drawable.wdb_follow_tips_back_icon);
            }
        }
        // The white bar background is set only past the midpoint, fading in with the same alpha as
        // the dark text; below it, the background stays as it was last set.
        if (ratio > 0.5) {
            int color = ScrollUtils.getColorWithAlpha((ratio - 0.5f) * 2.0f, Color.parseColor("#FFFFFF"));
            titleLayout.setBackground(new ColorDrawable(color));
            magicIndicator.setBackground(new ColorDrawable(color));
        }
    }


    private void updateBackIcon(int resId) {
        // When the view model reports the host activity as invalid, the back icon is hidden and
        // resId is ignored.
        if (viewModel.isInvalidActivity(getActivity())) {
            backIcon.setVisibility(View.GONE);
        } else {
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageResource(resId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts the tab name and login status as page properties each time the page returns to
        // the foreground.
        updatePageProperties();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests only when no tabs have been built yet, so coming back to this fragment does not
        // refetch an existing list.
        if (CollectionUtil.isEmpty(childFragments)) {
            requestShopList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String spm() {
        return pageSpm;
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
    }

    @Override
    public void onTabRefresh() {
        super.onTabRefresh();
        WDUT.commitClickEvent("follow_refresh", FollowFeedTrackUtil.getTabRefreshTrackArgs());
        // Without tabs, the whole shop list is requested again; otherwise only the currently
        // selected child refreshes its own list.
        if (CollectionUtil.isEmpty(childFragments)) {
            requestShopList();
        } else {
            // Falls back to the first tab when no pager exists.
            int selectedIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
            childFragments.get(selectedIndex).refreshList();
        }
    }

    private void updatePageProperties() {
        NullMap<String, String> map = new NullMap<>();
        // pageStatus "1" is added only when the user is not logged in. tabName is always taken
        // from the current pager position.
        if (!WdLogin.getInstance().isLogin()) {
            map.put("pageStatus", "1");
        }
        map.put("tabName", viewModel.getCategoryNameAt(viewPager.getCurrentItem()));
        WDUT.appendPageProperty(this, map);
        WDUT.postSyncPageProperty(this);
    }

    /**
     * 请求商店列表
     */
    private void requestShopList() {
        // Shows the loading state first; the shared callback then replaces it with normal, empty
        // or error.
        showLoadingState();
        viewModel.loadShops(shopListCallback);
    }

    private void showEmptyState() {
        loadingLayout.showEmpty();
    }

    private void showLoadingState() {
        loadingLayout.showLoading();
    }

    private void hideLoadingState() {
        loadingLayout.endLoadingAnim();
    }

    private void showErrorState(ThorException e) {
        // The error page shows the exception's description text.
        loadingLayout.showError(e.getDescription());
    }
}
