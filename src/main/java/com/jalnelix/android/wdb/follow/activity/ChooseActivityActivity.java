/*
 * Shows a paged screen with three tabs (limited-time discount, full reduction, group buy) for
 * picking a marketing activity, each tab backed by its own ChooseActivityFragment. onCreate must
 * run parseArguments, initViews and setupTabs in that order: the intent extras fill shopId, tag,
 * fromRelease and the optional ReleaseActivityBean, the views are found, and then the fragments
 * are built from those values. The release bean, when present, picks the starting tab and prefills
 * only the group-buy tab. The launch, theme, context and lifecycle overrides pass each call on to
 * PluginPresenter and ActivityStore around the framework call.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.PagerSlidingTabStrip;
import com.jalnelix.android.wdb.business.ui.origin.ForbidSlideViewPager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.ChooseActivityFragment;
import com.jalnelix.android.wdb.follow.model.BaseActivityBean;
import com.jalnelix.android.wdb.follow.model.ReleaseActivityBean;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注-选择营销活动类
 */
public class ChooseActivityActivity extends DefaultActivity {
    /**
     * Built as a field so it exists before attachBaseContext and setTheme use it, both of which
     * run before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private PagerSlidingTabStrip pagerStrip;
    private ForbidSlideViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private List<String> tabTitles;
    // 营销活动的shopid
    private String shopId;
    private String tag;
    private ReleaseActivityBean releaseActivityBean;
    /** 从发布进入  有数据回填如选中 */
    private boolean fromRelease;

    /**
     * Index into the tab list; onPageSelected updates it and resolveInitialTab overwrites it with
     * the release bean's publish type.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // Must come before setupTabs, because each fragment is given shopId, tag and fromRelease
        // when it is created.
        parseArguments();
        // setupTabs needs pagerStrip and viewPager, so the views must be found first.
        initViews();
        setupTabs();
    }

    /**
     * Returns false only when the shop id is empty; every other field is still assigned in both
     * cases.
     */
    private boolean parseArguments() {
        shopId = getIntent().getStringExtra("shopId");
        tag = getIntent().getStringExtra("tag");
        // The cast is done only when the extra is present, so a missing "data" leaves
        // releaseActivityBean null, which means tab 0 and no prefilled group-buy list.
        if (getIntent().getSerializableExtra("data") != null) {
            releaseActivityBean = (ReleaseActivityBean) getIntent().getSerializableExtra("data");
        }
        fromRelease = getIntent().getBooleanExtra("fromRelease", false);

        if (TextUtils.isEmpty(shopId)) {
            return false;
        }
        return true;
    }

    private void initViews() {
        setContentView(R.layout.wdb_follow_choose_activity);
        pagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        viewPager = (ForbidSlideViewPager) findViewById(R.id.viewpager);
    }


    private void setupTabs() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the pager and re-applies the title styling with
                // the same call used at start.
                selectedTab = position;
                pagerStrip.setCurrentPosition(position);
                pagerStrip.setCurrentTextBold(1, 0, position);

                Map<String, String> args = new HashMap<>();
                // The position goes into the event as a string, so moving to the third tab sends
                // "2".
                args.put("send_sale_tab", "" + position);
                WDUT.commitClickEvent("send_sale_tab ", args);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // 初始化限时折扣tab
        ChooseActivityFragment discountFragment = new ChooseActivityFragment();
        // The order in which fragments are added fixes the tab indexes: 0 discount, 1 reduction, 2
        // group buy; the initial index from resolveInitialTab refers to this order.
        discountFragment.setActivityParams(shopId, BaseActivityBean.TYPE_ID_DISCOUNT, tag);
        discountFragment.setReturnResult(fromRelease);
        fragments.add(discountFragment);
        tabTitles.add("限时折扣");

        // 初始化满减tab
        ChooseActivityFragment groupFragment = new ChooseActivityFragment();
        groupFragment.setActivityParams(shopId, BaseActivityBean.TYPE_ID_REDUCE, tag);
        groupFragment.setReturnResult(fromRelease);
        fragments.add(groupFragment);
        tabTitles.add("满减");


        // 初始化微店拼团tab
        ChooseActivityFragment groupBuyFragment = new ChooseActivityFragment();
        groupBuyFragment.setReturnResult(fromRelease);
        // Only the group-buy tab is given the activities already chosen in the release bean.
        if (releaseActivityBean != null) {
            groupBuyFragment.setData(releaseActivityBean.activityBeanList);
        }
        groupBuyFragment.setActivityParams(shopId, BaseActivityBean.TYPE_ID_GROUP, tag);
        fragments.add(groupBuyFragment);
        tabTitles.add("微店拼团");

        // fragments and tabTitles are parallel lists, so the title at each index belongs to the
        // fragment at the same index.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));

        pagerStrip.setIndicatorColor(0xFFFE5A4C);
        pagerStrip.setTabTextColorStateList(
                ContextCompat.getColorStateList(this, R.color.wdb_follow_collect_tab_text_color_testb));

        pagerStrip.setViewPager(viewPager);
        // The page listener is attached to the strip, after the strip has been bound to the pager.
        pagerStrip.setOnPageChangeListener(pageChangeListener);

        // 选中指定tab
        viewPager.setCurrentItem(resolveInitialTab());
        pagerStrip.setCurrentTextBold(1, 0, resolveInitialTab());
    }

    /**
     * Without a release bean this returns selectedTab unchanged, which is 0 at start.
     */
    private int resolveInitialTab() {
        if (releaseActivityBean != null) {
            selectedTab = releaseActivityBean.getPulishType();
        }
        return selectedTab;
    }

    /**
     * ActivityStore is told only after the framework finish has run.
     */
    @Override public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * The presenter sees the intent before the launch, and ActivityStore records it after.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    public boolean startActivityIfNeeded(Intent intent, int requestCode,
            Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * A redirect of 0 means there is no replacement, so the requested theme is kept.
     */
    public void setTheme(int themeId)
    {
        int redirectThemeId = this.pluginPresenter.getTheme(themeId);
        if (redirectThemeId != 0) {
            themeId = redirectThemeId;
        }
        super.setTheme(themeId);
    }

    /**
     * The framework receives the presenter-wrapped context instead of the raw one.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(this.pluginPresenter.createContext(newBase));
    }

    /**
     * The presenter is told after the framework teardown has run.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.pluginPresenter.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        this.pluginPresenter.onPause();
    }
}
