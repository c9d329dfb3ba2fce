/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * the module's base activity. mParams holds the activity's parameters (its intent's extras and its data URI's
 * query); changeLoginStatusNotify hears each sign-in and sign-out, at once while resumed, else on the next resume.
 * mBackListener goes back; logger writes to android.util.Log.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;

import java.util.HashMap;
import java.util.Map;

public class DefaultActivity extends AppCompatActivity {
    protected Map<String, String> mParams = new HashMap<>();
    protected final Logger logger = new Logger(getClass().getSimpleName());
    protected final View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private final LoginStatusWatcher loginWatcher = new LoginStatusWatcher() {
        @Override
        public void observe(LoginStatusNotificationCenter.STATUS status) {
            changeLoginStatusNotify(status);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readParams(getIntent(), mParams);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        loginWatcher.create();
    }

    /** An intent's parameters: its extras and its data URI's query. */
    static void readParams(Intent intent, Map<String, String> params) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                params.put(key, data.getQueryParameter(key));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginWatcher.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginWatcher.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginWatcher.destroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Whether the screen hides the status bar. */
    protected boolean isFullScreen() {
        return false;
    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    }
}
