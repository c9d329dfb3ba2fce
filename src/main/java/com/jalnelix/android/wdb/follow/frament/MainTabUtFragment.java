/*
 * Fragment base class that, on each start, checks the host activity's intent. If the intent is
 * flagged as new and carries a URI, its parameters are published through a LiveData that
 * subclasses can observe.
 */
package com.jalnelix.android.wdb.follow.frament;

import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import android.view.View;

import com.fenvolin.util.Urls;
import com.jalnelix.android.wdb.business.common.base.UTFragment;

public class MainTabUtFragment extends UTFragment {

    /**
     * Holds the parsed URI parameters. Subclasses observe it to react to a new intent.
     */
    protected MutableLiveData<ArrayMap<String, String>> paramsLiveData = new MutableLiveData<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initParam(Intent intent) {
        if (intent != null && intent.getBooleanExtra("isNewIntent", false)) {
            Uri uri = intent.getData();
            if (uri != null) {
                ArrayMap<String, String> urlParams = Urls.getEncodeParams(uri.toString(), true);
                paramsLiveData.setValue(urlParams);
                // The flag is cleared so later starts do not parse the same intent again. It is
                // cleared only when a URI was present.
                intent.putExtra("isNewIntent", false);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        initParam(getActivity().getIntent());
    }
}
