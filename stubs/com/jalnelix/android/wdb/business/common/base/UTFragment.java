/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * a base fragment whose page the tracking library reports (tracking is a plain stand-in, so it adds nothing here).
 * A tab of the host's main screen is handed the host's intent: checkIfNewIntent puts a new intent's parameters
 * (extras and data URI query) in mParams and tells the observers added with addObserverNewIntent.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class UTFragment extends DefaultFragment {
    protected ArrayMap<String, String> mParams = new ArrayMap<>();
    private final MutableLiveData<Boolean> newIntent = new MutableLiveData<>();
    private Intent lastIntent;

    public void checkIfNewIntent(Intent intent) {
        if (intent == null || intent == lastIntent) {
            return;
        }
        lastIntent = intent;
        putParams(intent);
        newIntent.setValue(true);
    }

    /** Puts the intent's parameters (extras and data URI query) in mParams. */
    protected void initParam(Intent intent) {
        putParams(intent);
    }

    private void putParams(Intent intent) {
        mParams.clear();
        DefaultActivity.readParams(intent, mParams);
    }

    public void addObserverNewIntent(Observer<Boolean> observer) {
        newIntent.observe(this, observer);
    }
}
