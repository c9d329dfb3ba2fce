package com.jalnelix.android.wdb.follow.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FollowTabFragment;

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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wdb_follow_main_container, new FollowTabFragment())
                    .commit();
        }
    }
}
