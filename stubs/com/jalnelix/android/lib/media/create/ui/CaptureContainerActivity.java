/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: the capture
   screen. Capturing needs the camera, so it shows nothing; finishSelf closes it if it is open. */
package com.jalnelix.android.lib.media.create.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class CaptureContainerActivity extends Activity {

    private static WeakReference<CaptureContainerActivity> current = new WeakReference<>(null);

    public static void finishSelf(Context context) {
        CaptureContainerActivity activity = current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
    }
}
