/*
 * Single-screen host that shows either the new-user shop list or the follow tab, and swaps to the
 * follow tab once the user has logged in.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FollowTabFragment;
import com.jalnelix.android.wdb.follow.frament.NewUserFollowShopsFragment;
import com.jalnelix.android.wdb.splash.util.SplashStartUtil;
import com.jalnelix.login.WdLogin;

/**
 * FollowMainActivity
 *
 * @description 启动页：如宿主App的首页一样展示关注频道
 */
public class FollowMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_activity_main);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second fragment in the container.
        if (savedInstanceState == null) {
            // 未登录、开屏时选过店铺的新用户：关注页先展示选过的店铺
            boolean newUser = !WdLogin.getInstance().isLogin() && !SplashStartUtil.getInstance().getCollectShopIds().isEmpty();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wdb_follow_main_container, newUser ? new NewUserFollowShopsFragment() : new FollowTabFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 新用户登录后回来：如宿主首页一样换成关注频道
        if (WdLogin.getInstance().isLogin()
                && getSupportFragmentManager().findFragmentById(R.id.wdb_follow_main_container) instanceof NewUserFollowShopsFragment) {
            // This runs on every resume but only acts while the new-user fragment is still shown;
            // after the swap the instanceof check no longer matches.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wdb_follow_main_container, new FollowTabFragment())
                    .commit();
        }
    }
}
