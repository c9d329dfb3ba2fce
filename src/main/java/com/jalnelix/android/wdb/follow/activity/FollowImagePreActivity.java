/*
 * Shows a full-screen, swipeable gallery of images whose URL list and starting index come from the
 * launching intent through panelLayout. initViews builds one zoomable drawee per URL up front,
 * hands the list to FollowImagePageAdapter and jumps to the start page; setupListeners then keeps
 * panelLayout in step with the pager. Page changes go to panelLayout.selectPage and are reported
 * as a slide event. Swiping past the pager's ends either opens the image info panel or closes the
 * page. Lifecycle, theme and activity-start calls are also relayed to pluginPresenter and
 * ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.adwidget.InterceptViewPager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.view.PreImagePanelLayout;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.zoomable.RegionDecodeZoomableDrawee;

import com.jalnelix.android.wdb.follow.adapter.FollowImagePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注图片大图页面
 */
public class FollowImagePreActivity extends DefaultActivity implements IForbidPage {

    private InterceptViewPager viewPager;
    private FollowImagePageAdapter adapter;
    private PreImagePanelLayout panelLayout;
    private List<RegionDecodeZoomableDrawee> drawees;
    /**
     * Created in a field initializer so it already exists when attachBaseContext runs, which
     * happens before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pluginPresenter.onCreate runs before super.onCreate.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_comment_imagepage);
        // initViews must run first: the listeners below dereference viewPager and panelLayout,
        // which are only looked up there.
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps panelLayout's position equal to the pager's, which isFirstItem and
                // isLastItem below depend on.
                panelLayout.selectPage(position);
                WDUT.commitClickEvent("item_picture_slide");
            }
        });
        viewPager.setOnSlideEndCallBackListener(new InterceptViewPager.OnSlideEndCallBackListener() {
            @Override
            public boolean onSlideRightEnd() {
                // With no image info there is nothing to open, so false is returned and nothing
                // else happens; otherwise the info panel opens and true is returned.
                if (panelLayout.getImageInfo() == null) {
                    return false;
                }
                panelLayout.openImageInfo();
                return true;
            }

            @Override
            public boolean onSlideLeftEnd() {
                finish();
                return true;
            }

            @Override
            public boolean isFirstItem(int index) {
                // The index argument is ignored; the answer comes from panelLayout's position,
                // which onPageSelected keeps current.
                return panelLayout.getPosition() == 0;
            }

            @Override
            public boolean isLastItem(int index) {
                // For example, with 5 URLs the pager counts as on its last item when the position
                // is 4.
                return panelLayout.getPosition() == panelLayout.getListUrl().size() - 1;
            }
        });
    }

    private void initViews() {
        viewPager = findViewById(R.id.wdb_pager);
        panelLayout = findViewById(R.id.pre_view_item_layout);

        // Must precede loadDrawees, which reads the URL list that initData fills from the intent.
        panelLayout.initData(getIntent());
        drawees = new ArrayList<>();
        // Every page's image starts loading here, one drawee per URL; a null or empty URL list
        // leaves drawees empty and the pager has no pages.
        loadDrawees();
        adapter = new FollowImagePageAdapter(drawees, this);
        viewPager.setAdapter(adapter);
        // Opens on the image index that panelLayout read from the intent.
        viewPager.setCurrentItem(panelLayout.getPosition());

        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // drawees is built in URL order, so the pager's current index picks the drawee
                // shown on screen.
                panelLayout.onImageLongClick((SimpleDraweeView) drawees.get(viewPager.getCurrentItem()));
                return true;
            }
        });
    }

    private void loadDrawees() {
        List<String> listUrl = panelLayout.getListUrl();
        if (listUrl == null || listUrl.isEmpty()) {
            return;
        }
        for (int i = 0; i < listUrl.size(); i++) {
            RegionDecodeZoomableDrawee image = new RegionDecodeZoomableDrawee(this);
            image.load(listUrl.get(i));
            drawees.add(image);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen flags are applied again each time the window regains focus, not just
        // once.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Lays the content out under the system bars and hides the status bar.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and system-service lookup of this activity goes through the context
        // returned by pluginPresenter.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so ActivityStore sees an activity that is already finishing.
        ActivityStore.detectAppTask(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int pluginTheme = pluginPresenter.getTheme(resid);
        // A plugin theme of 0 means none was found, so the requested resid is used as is.
        super.setTheme(pluginTheme == 0 ? resid : pluginTheme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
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
