package com.jalnelix.android.wdb.follow.frament;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.fenvolin.util.Urls;
import com.jalnelix.android.wdb.business.common.base.UTFragment;

public class MainTabUtFragment extends UTFragment {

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
