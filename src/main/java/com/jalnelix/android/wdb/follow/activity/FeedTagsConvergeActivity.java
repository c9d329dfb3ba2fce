/*
 * Shows a feed page for one tag, with a collapsing header, one or two tabs of FocusFragment lists,
 * a share action and a button that opens the feed-send dialog. onCreate resolves tagName from the
 * intent or from mParams, builds the views, wires pull-to-refresh and starts loadData. loadData
 * fetches a FocusTagDetail and fills the header and share fields from it. It then either rebuilds
 * the tabs, when needsReload finds that the tab count no longer matches the non-empty lists, or
 * asks the current tab to refresh. verticalOffset and currentTab are shared between the app bar
 * listener, the tab listener and loadData to keep the pull-to-refresh container's offset in step.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vdtrick.VDTrick;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.PagerSlidingTabStrip;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.origin.ForbidSlideViewPager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FocusFragment;
import com.jalnelix.android.wdb.follow.model.FocusTagDetail;
import com.jalnelix.android.wdb.follow.request.FeedSearchByTagRequest;
import com.jalnelix.android.wdb.follow.util.FollowDynamicDialogUtil;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.view.ShareDialog;
import com.jalnelix.lib.pulltorefresh.base.WdViewContainer;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.TabPagerAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedTagsConvergeActivity extends DefaultActivity implements View.OnClickListener,ShareDialog.OnShareListener {

    private CollapsingToolbarLayout collapsingToolbar;
    private TextView title; //标题
    private TextView bigTitle;
    private AppBarLayout appBarLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleContent;
    private WDImageView topBackgroundImage;
    private View joinLayout;
    private Button addButton;
    private String shareUrl; //分享地址
    private String shareTitle; //分享title
    private String shareDesc; //分享描述
    private String shareImage;
    /**
     * Last offset reported by the app bar, 0 when fully expanded and negative as it collapses; it
     * is added to a tab's own scroll offset when the tab changes.
     */
    private int verticalOffset;
    private String tagName;
    private PagerSlidingTabStrip tabStrip;
    private ForbidSlideViewPager viewPager;
    /**
     * Parallel to tabFragments: the title at index n labels the fragment at index n, and both are
     * cleared and refilled together.
     */
    private List<String> tabTitles = new ArrayList<>();

    private List<FocusFragment> tabFragments = new ArrayList<>();

    /**
     * Index of the selected tab, kept across tab rebuilds so loadData can reselect it and refresh
     * only that fragment.
     */
    private int currentTab = 0;
    private WDLoadingLayout loadingLayout;
    /**
     * Set only when mParams carries show_dynamic_dialog equal to "1"; initViews consumes it once
     * by simulating a tap on the add button.
     */
    private boolean showDynamicDialog = false;
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private WdViewContainer viewContainer;

    /**
     * Every message it receives, whatever its content, opens the feed-send dialog on the main
     * thread; onClick passes it to CollectionUtil.checkLogin.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            openFeedSendDialog();
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The plugin presenter is started before super.onCreate, matching attachBaseContext and
        // setTheme, which also go through it.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_tags_converge_layout);
        // An intent extra wins; mParams, inherited from DefaultActivity, is read only when the
        // extra is null or empty.
        tagName = getIntent().getStringExtra("tagName");
        viewContainer = findViewById(R.id.view_container);
        if (mParams != null) {
            if(TextUtils.isEmpty(tagName)){
                tagName = (String) mParams.get("tagName");
            }
            showDynamicDialog = "1".equals(mParams.get("show_dynamic_dialog"));
        }
        // Views must exist before loadData, because its callbacks write straight into them.
        initViews();
        initRefresh();
        loadData(true);

        try {
            // Failures from the keyword matcher are printed and swallowed, so they never stop page
            // creation.
            VDTrick.INSTANCE.getDelegate().matchKeyword(this, tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports tagName as the page's topicName property each time the page comes to the front.
        Map<String, String> pageProperties = new HashMap<>(2);
        pageProperties.put("topicName", tagName);
        WDUT.updatePageProperties(pageProperties);
    }

    private void initViews() {
        title = findViewById(R.id.title);
        bigTitle = findViewById(R.id.title_bigger);
        appBarLayout = findViewById(R.id.bar_layout);
        topBackgroundImage = findViewById(R.id.top_background_img);
        tabStrip = findViewById(R.id.pagerStrip);
        viewPager = findViewById(R.id.viewpager);
        collapsingToolbar = findViewById(R.id.coordinator_layout);
        addButton = findViewById(R.id.empty_add_btn);
        backButton = findViewById(R.id.back_img);
        shareButton = findViewById(R.id.share_img);
        titleContent = findViewById(R.id.title_content);
        joinLayout = findViewById(R.id.join_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object o) {
                loadData(true);
            }
        });
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Strips surrounding whitespace and line breaks so a multi-line tag renders on one line;
        // the large title gets a leading "#".
        if(!TextUtils.isEmpty(tagName)){
            bigTitle.setText("#" + tagName.trim().replace("\n", ""));
            title.setText(tagName.trim().replace("\n", ""));
        }

        if (collapsingToolbar != null) {
            collapsingToolbar.setContentScrimColor(Color.parseColor("#ffffff"));
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                verticalOffset = i;
                viewContainer.setVerticalOffset(i);
                // Collapsed past half the toolbar height: with a height of 600 the threshold is
                // -300, so an offset of -350 shows the small title and the normal icons, while
                // -200 keeps the large title.
                if (i <= -(collapsingToolbar.getHeight() / 2)) {
                    title.setVisibility(View.VISIBLE);
                    bigTitle.setVisibility(View.GONE);
                    shareButton.setImageResource(R.drawable.wdb_follow_focus_detial_share_normal);
                    backButton.setImageResource(R.drawable.wdb_follow_focus_detail_back_normal);
                } else {
                    title.setVisibility(View.GONE);
                    bigTitle.setVisibility(View.VISIBLE);
                    shareButton.setImageResource(R.drawable.wdb_follow_focus_detial_share);
                    backButton.setImageResource(R.drawable.wdb_follow_focus_detial_back);
                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //埋点
                Map<String, String> map = new HashMap<>();
                // Tracking sends type "1" for the first tab and "0" for any other.
                if (i == 0) {
                    map.put("type", "1");
                } else {
                    map.put("type", "0");
                }
                WDUT.commitClickEvent("follow_topic_tab", map);

                currentTab = i;
                // The pull-to-refresh container needs the combined offset of the new tab's scroll
                // and the app bar, or its pull-down detection would use the previous tab's
                // position.
                viewContainer.setVerticalOffset(tabFragments.get(i).getScrollOffset() + verticalOffset);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        initStatusBar();
        // Runs after the click listeners are set, so the simulated tap goes through onClick and
        // its login check; the flag is cleared so it fires once.
        if (showDynamicDialog) {
            addButton.performClick();
            showDynamicDialog = false;
        }
    }

    private void initRefresh() {
        viewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down refresh passes false so the full-screen loading layout is not shown
                // over the content.
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
    }

    /**
     * showLoading is true for the first load and retries and false for pull-down refresh. Both
     * outcomes end with onRefreshComplete so a pull-down gesture always finishes.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        final FeedSearchByTagRequest feedSearchByTagRequest = new FeedSearchByTagRequest();
        feedSearchByTagRequest.tagName = tagName;
        FollowApiClient.getInstance().searchFeedByTag(feedSearchByTagRequest, new ThorCallback<FocusTagDetail>() {
            @Override
            public void onSuccess(ThorStatus status, FocusTagDetail focusTagDetail) {
                // Header and share fields are overwritten on every successful load, including
                // pull-down refreshes.
                topBackgroundImage.showImgWithUri(focusTagDetail.tagInfo.backImage);
                shareUrl = focusTagDetail.tagInfo.h5ShareUrl;
                shareTitle = focusTagDetail.tagInfo.h5ShareTitle;
                shareDesc = focusTagDetail.tagInfo.h5ShareDesc;
                shareImage = focusTagDetail.tagInfo.h5ShareImg;
                titleContent.setText(focusTagDetail.tagInfo.tagDetailDesc);
                hideLoading();
                viewPager.setVisibility(View.VISIBLE);
                joinLayout.setVisibility(View.VISIBLE);
                // Rebuilding the tabs gives the first slot to a fragment with is_select true only
                // when selectedFeedList has items, and always adds an is_select false fragment, so
                // there are one or two tabs.
                if (needsReload(focusTagDetail)) {
                    tabTitles.clear();
                    tabFragments.clear();
                    if(focusTagDetail.selectedFeedList!=null && focusTagDetail.selectedFeedList.size()>0){
                        tabStrip.setVisibility(View.VISIBLE);
                        FocusFragment fragment = new FocusFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tagName", tagName);
                        bundle.putBoolean("is_select", true);
                        fragment.setArguments(bundle);
                        tabFragments.add(fragment);
                        tabTitles.add("精选");
                    }else{
                        tabStrip.setVisibility(View.GONE);
                    }
                    FocusFragment fragment1 = new FocusFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tagName", tagName);
                    bundle1.putBoolean("is_select", false);
                    fragment1.setArguments(bundle1);
                    tabFragments.add(fragment1);
                    tabTitles.add("最新");
                    // Swiping between pages is turned off, so tabs change only through the tab
                    // strip.
                    viewPager.setCanScroll(false);
                    viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles));

                    tabStrip.setViewPager(viewPager);
                    // Restores the tab that was selected before the rebuild.
                    tabStrip.setCurrentPosition(currentTab);
                    viewPager.setCurrentItem(currentTab);
                } else if (tabFragments.size() > currentTab) {
                    tabFragments.get(currentTab).onPullDownToRefresh();
                }

                viewContainer.onRefreshComplete();
            }

            @Override
            public void onFailure(ThorException e) {
                loadingLayout.setVisibility(View.VISIBLE);
                // Falls back to a local string when the error carries no description; the list and
                // join area are hidden so only the error and retry view remain.
                loadingLayout.showError(TextUtils.isEmpty(e.getDescription()) ? getResources().getString(R.string.wdb_follow_default_fail) : e.getDescription(), R.drawable.wdb_follow_network_disable);
                viewPager.setVisibility(View.GONE);
                joinLayout.setVisibility(View.GONE);

                viewContainer.onRefreshComplete();
            }
        });
    }

    /**
     * 已有的tab数与返回的非空列表数不一致时需要重建tab
     */
    private boolean needsReload(FocusTagDetail focusTagDetail) {
        // A missing response or no tabs yet always forces a build.
        if (focusTagDetail == null || tabFragments == null || tabFragments.isEmpty()) {
            return true;
        }
        // Counts how many of the two lists have items. With 5 feeds and 2 selected the count is 2,
        // so two existing tabs are kept; if the selected list turns empty the count drops to 1 and
        // the tabs are rebuilt.
        int listCount = (focusTagDetail.feedList != null && !focusTagDetail.feedList.isEmpty() ? 1 : 0)
                + (focusTagDetail.selectedFeedList != null && !focusTagDetail.selectedFeedList.isEmpty() ? 1 : 0);
        return tabFragments.size() != listCount;
    }

    /**
     * Does nothing below API 19. On API 21 and up the layout extends under a transparent status
     * bar. On API 19 and 20 the bar is made translucent and a spacer view of its height is added.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果系统版本高于19，采用沉浸式仿透明
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //去除默认的颜色设置
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //上色
            getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加view
            addTranslucentView(this, 0);
        }
    }

    /**
     * Reuses the view with wdb_follow_translucent_view as its id if present, so repeated calls
     * never stack spacers; statusBarAlpha 0 gives fully transparent black.
     */
    private void addTranslucentView(Activity activity, int statusBarAlpha) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View existTranslucentView = (View) contentView.findViewById(R.id.wdb_follow_translucent_view);
        if (existTranslucentView != null) {
            if (existTranslucentView.getVisibility() == View.GONE) {
                existTranslucentView.setVisibility(View.VISIBLE);
            }
            existTranslucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else {
            View translucentView = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            translucentView.setLayoutParams(layoutParams);
            translucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
            translucentView.setId(R.id.wdb_follow_translucent_view);
            contentView.addView(translucentView);
        }
    }

    /**
     * 得到状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension by name from the android package.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.share_img) {
            CollectionUtil.showShareDialog(this, FeedTagsConvergeActivity.this, true, false, false);
        } else if (id == R.id.empty_add_btn) {
            // Opens the dialog right away only when checkLogin returns true; otherwise the dialog
            // is left to the handler.
            if (CollectionUtil.checkLogin(this, handler)) {
                openFeedSendDialog();
            }
        }
    }

    private void openFeedSendDialog() {
        FollowDynamicDialogUtil.openFeedSendDialogOld(FeedTagsConvergeActivity.this,
                tagName,
                "动态如何被精选：\n" +
                        "1、字数控制在6-10行内，多行文字请换行；\n" +
                        "2、图/文/商品/标签密切相关，符合店铺定位；\n" +
                        "3、图片清晰无水印/马赛克，3/4/6/9张为佳。\n");
        // The join click is tracked each time the dialog is opened, whether from a tap, the
        // simulated tap or the handler.
        WDUT.commitClickEvent("follow_topic_join");
    }

    @Override
    public void onShare(int shareTo) {
        // Title, description and image fall back to tagName, a fixed text and a fixed image when
        // the loaded values are empty; shareUrl is passed as loaded, with no fallback.
        String shareTitleNow = !TextUtils.isEmpty(shareTitle) ? shareTitle : tagName;
        String shareDescNow = !TextUtils.isEmpty(shareDesc) ? shareDesc : "分享集市有意思的话题";
        String shareImageNow = !TextUtils.isEmpty(shareImage) ?
                shareImage : "https://img.cdn.example/share_topic_default_200_200.png";
        ShareJump.share(AppUtil.getAppContext(), shareTitleNow,shareDescNow, shareImageNow, shareUrl, shareTo);
    }

    private void showLoading() {
        // Both loading helpers skip silently when the layout is missing.
        if (loadingLayout == null) return;
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    private void hideLoading() {
        if (loadingLayout == null)
            return;
        loadingLayout.endLoadingAnim();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by the plugin presenter before the activity uses it for
        // resources.
        super.attachBaseContext(pluginPresenter.createContext(base));
    }

    @Override
    public void finish() {
        super.finish();
        // The activity store is told about the task after the activity has been finished.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = pluginPresenter.getTheme(resid);
        // A theme of 0 from the presenter means no override, so the requested theme is kept.
        super.setTheme(theme != 0 ? theme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before it is launched; this overload and the other launch
        // methods except the options overload of startActivityForResult also record the launch in
        // ActivityStore.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
