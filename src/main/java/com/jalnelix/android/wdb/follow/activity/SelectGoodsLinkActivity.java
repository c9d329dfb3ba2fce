/*
 * Hosts a tabbed goods pager and a SelectBottomFragment, and returns the selected goods to the
 * caller. The selection lives in the selected-goods LiveData of FeedSelectGoodsViewModel.
 * restoreCheckedItems fills it from the "checkedList" JSON of the launching intent or of a 10003
 * result. finish always writes the current LiveData value back under "checkedList" with RESULT_OK,
 * so the back button and a close from the view model both return the selection. Context, theme,
 * lifecycle and start-activity calls go through a PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.ui.PagerSlidingTabStrip;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.SelectBottomFragment;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.viewModel.FeedSelectGoodsViewModel;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.SelectGoodsPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;

@NavAuth
public class SelectGoodsLinkActivity extends DefaultActivity implements View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton backButton;
    private FeedSelectGoodsViewModel viewModel;
    private SelectBottomFragment bottomFragment;
    private SelectGoodsPagerAdapter pagerAdapter;
    /**
     * A field initializer, so the presenter exists before attachBaseContext, which runs ahead of
     * onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_select_goods_link);
        // Scoped to this activity; restoreCheckedItems writes its selected-goods LiveData and
        // finish reads it.
        viewModel = ViewModelProviders.of(this).get(FeedSelectGoodsViewModel.class);
        tabStrip = findViewById(R.id.wdb_tab_strip);
        viewPager = findViewById(R.id.wdb_pager);
        backButton = findViewById(R.id.wdb_back);
        // The pager adapter is given the seller flag, so its pages can differ for sellers.
        pagerAdapter = new SelectGoodsPagerAdapter(getSupportFragmentManager(), AuthorityManager.isWeidianSeller(this));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        backButton.setOnClickListener(this);
        viewPager.setCurrentItem(0);

        WDUT.commitClickEvent("send_pic_additem_inshop");

        bottomFragment = new SelectBottomFragment();
        // The bottom fragment is added under a fixed tag into select_bottom_layout.
        getSupportFragmentManager().beginTransaction().add(R.id.select_bottom_layout, bottomFragment, "select_bottom_fragment").commit();
        // Lets the view model end this screen through finish, which still returns the selection.
        viewModel.setGoodsListener(new FeedEventUpdater.ActivityCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        // Runs after the view model exists, since restoring writes into its LiveData.
        restoreCheckedItems(getIntent());
    }


    /**
     * When the parsed result or its item list is empty according to CollectionUtil, nothing is
     * set, so an empty extra never clears an existing selection.
     */
    private void restoreCheckedItems(Intent data) {
        FollowItemInShopResult result = (FollowItemInShopResult) FastJsonConverUtil.JsonToObject(data.getStringExtra("checkedList"), FollowItemInShopResult.class);
        if (!CollectionUtil.isEmpty(result) && !CollectionUtil.isEmpty(result.getItems())) {
            viewModel.getSelectedGoodsLiveData().setValue(result.getItems());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wdb_back) {
            finish();
        }
    }

    /*
     * 拿到返回的已选列表，进行刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful 10003 result replaces the selection, and in that case super is not
        // called.
        if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            restoreCheckedItems(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Copies the LiveData value into a new list inside a fresh result, then always returns
     * RESULT_OK, whether the user backed out or the view model closed the screen.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        FollowItemInShopResult shopResult = new FollowItemInShopResult();
        shopResult.setItems(new ArrayList<>());
        shopResult.getItems().addAll((Collection) viewModel.getSelectedGoodsLiveData().getValue());
        intent.putExtra("checkedList", FastJsonConverUtil.ObjectToJsonString(shopResult));
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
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
        // A returned 0 means no mapped theme, so the requested id is used.
        int originId = pluginPresenter.getTheme(resid);
        super.setTheme(originId != 0 ? originId : resid);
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
        // This overload notifies only the presenter, not ActivityStore.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
