/*
 * Shows a list of item ids in a bottom dialog over an otherwise bare screen, and closes the screen
 * when that dialog goes away. onCreate reads the "itemIdList" parameter, URL-decodes it and parses
 * it as a JSON array of strings, and finishes the activity if any of this fails. onStart then
 * builds the dialog once from those ids. Dismissing the dialog or pressing back leads to the
 * activity finishing. Lifecycle, theme, context and activity-start calls are also passed to a
 * PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.frament.FollowBaseBottomDialogFragment;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MultipleActivity extends DefaultActivity {

    /**
     * Created once in onStart and null until then, which is how onStart tells a first start from a
     * return to the screen.
     */
    FeedMultipleItemDialogFragment dialogFragment;
    PluginPresenter pluginPresenter;
    private List<String> itemIds;

    /**
     * The presenter is made in the constructor because attachBaseContext runs before onCreate and
     * already uses it.
     */
    public MultipleActivity() {
        pluginPresenter = new PluginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // Passing 0, 0 turns off the enter animation, and finish does the same for the exit, so
        // the activity itself opens and closes without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.wdb_follow_activity_common_item_list);
        try {
            String idstr = (String) mParams.get("itemIdList");
            // The id list arrives URL-encoded; for example %5B%221%22%5D becomes ["1"] before
            // parsing. A missing parameter makes decode throw, and the catch finishes the
            // activity.
            idstr = URLDecoder.decode(idstr, "UTF-8");
            itemIds = FastJsonConverUtil.JsonToArray(idstr, String.class);
            if (itemIds == null) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dialogFragment == null) {
            // The ids are copied into an ArrayList because Bundle.putStringArrayList accepts only
            // that type.
            Bundle bundle = new Bundle();
            ArrayList<String> ids = new ArrayList<>();
            ids.addAll(itemIds);
            bundle.putStringArrayList("itemIds", ids);
            dialogFragment = FeedMultipleItemDialogFragment.newIntance(bundle);
            dialogFragment.show(this);
            // Closing the dialog in any way also finishes the activity.
            dialogFragment.setOnDialogFragmentDismiss(new FollowBaseBottomDialogFragment.OnDialogFragmentDismissListener() {
                @Override
                public void onDismiss() {
                    // 关闭当前页面
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isAdded skips fragments that are not attached. The state-loss variant avoids the
        // exception a normal dismiss throws after the activity state has been saved.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        pluginPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A zero from the presenter means it has no replacement theme, so the requested one is
        // kept.
        int theme = pluginPresenter.getTheme(resId);
        super.setTheme(theme != 0 ? theme : resId);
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
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
                                         Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
