/*
 * Shows a list of images full screen in a swipeable pager, lets the user delete them one at a
 * time, and hands the deleted URLs back to the caller. onCreate reads the "position" and "listUrl"
 * extras and builds one zoomable drawee per URL. On every delete, urls, the adapter's pages and
 * currentPosition are kept in step. Each exit path (back button, back key, deleting the last
 * image) returns RESULT_OK with the "urls" extra listing what was removed. Lifecycle, theme,
 * context and launch overrides forward to PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.view.FollowInterceptViewPager;
import com.jalnelix.swipeback.ISwipeBack;
import com.jalnelix.swipeback.util.SwipeWindowHelper;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;
import com.weidian.wdimage.imagelib.view.zoomable.RegionDecodeZoomableDrawee;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImagePagerAdapter;

public class DynamicImageActivity extends Activity implements IForbidPage, ISwipeBack {

    /**
     * Built with the activity itself at construction, so attachBaseContext can already use it
     * before onCreate runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    private TextView pageNumberView;

    private FollowInterceptViewPager viewPager;

    private ImagePagerAdapter adapter;

    private List<RegionDecodeZoomableDrawee> drawees;

    private ArrayList<String> urls;

    private int initialPosition;

    /**
     * Index of the page on screen; updated by the page listener, clamped after a delete, and used
     * to pick which URL and page to remove.
     */
    private int currentPosition;

    /**
     * URLs removed in this session, in deletion order; sent back under the "urls" extra.
     */
    private final ArrayList<String> deletedUrls = new ArrayList<>();

    private SwipeWindowHelper swipeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_dynamic_img);
        initViews();
        setupPageListener();
        // Created once the views exist; dispatchTouchEvent and onDestroy use it without a null
        // check.
        swipeHelper = new SwipeWindowHelper(this, this);
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 0 of 4 pages shows "1/4".
                pageNumberView.setText((position + 1) + "/" + adapter.getCount());
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        initialPosition = getIntent().getIntExtra("position", 0);
        currentPosition = initialPosition;
        // May be null when the extra is absent; loadPhotos then creates no pages.
        urls = getIntent().getStringArrayListExtra("listUrl");
        viewPager = findViewById(R.id.wdb_pager);
        pageNumberView = findViewById(R.id.page_number_new);
        drawees = new ArrayList<>();
        loadPhotos();
        adapter = new ImagePagerAdapter(drawees, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialPosition);
        pageNumberView.setText((initialPosition + 1) + "/" + drawees.size());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The back button finishes with the same result as the back key, an empty list if
                // nothing was deleted.
                intent.putStringArrayListExtra("urls", deletedUrls);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCurrentPhoto();
            }
        });
    }

    private void loadPhotos() {
        if (urls != null && !urls.isEmpty()) {
            for (int i = 0; i < urls.size(); i++) {
                RegionDecodeZoomableDrawee drawee = new RegionDecodeZoomableDrawee(this);
                String location = urls.get(i);
                // Loading stops at the first null entry, so any later URLs get no page.
                if(location == null) return;
                if(location.indexOf(":") == -1)//本地路径
                {
                    location = "file://" + location;
                }
                drawee.showPhoto(Uri.parse(location));
                drawees.add(drawee);
            }
        }
    }

    private void deleteCurrentPhoto() {
        // With more than one page, the image is removed from urls and from the adapter at the same
        // index so both stay aligned, and the screen stays open.
        if (adapter.getCount() > 1) {
            deletedUrls.add(urls.get(currentPosition));
            urls.remove(currentPosition);
            adapter.removeImage(currentPosition);
            // Clamp to the new last page: deleting index 2 of 3 leaves 2 pages, so currentPosition
            // becomes min(2, 1) = 1 and the label reads "2/2"; deleting index 0 keeps 0.
            currentPosition = Math.min(currentPosition, adapter.getCount() - 1);
            viewPager.setCurrentItem(currentPosition);
            pageNumberView.setText((currentPosition + 1) + "/" + adapter.getCount());
        } else {
            // Deleting the only image records it and closes the screen rather than leaving an
            // empty pager.
            if (urls.size() > 0) {
                deletedUrls.add(urls.get(currentPosition));
                urls.clear();
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("urls", deletedUrls);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("urls", deletedUrls);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one the plugin presenter builds from it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe-back helper sees each touch first; when it consumes one, the normal window
        // dispatch is skipped.
        return swipeHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        swipeHelper.destroy();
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
        // A non-zero theme id from the plugin presenter replaces the requested one; zero keeps the
        // requested theme.
        int result = pluginPresenter.getTheme(resid);
        if (result != 0) {
            resid = result;
        }
        super.setTheme(resid);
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

    /**
     * Runs the framework dispatch directly, bypassing the swipe-back helper used in
     * dispatchTouchEvent.
     */
    public void superEventDispatch(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
    }

}
