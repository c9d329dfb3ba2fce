/* Stand-in for the maker's toast library (com.jalnelix.androd.lib.toast), which no registry serves: a small working
   replacement on android.widget.Toast, with only the members this module calls. */
package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnelix.android.lib.protocol.thor.ThorException;

public class ToastManager {

    private static final String NO_NETWORK = "网络不可用，请检查网络设置";

    /** The toast shown when there is no network. */
    public static void appDefaultToast(Context context) {
        appDefaultToast(context, NO_NETWORK);
    }

    public static void appDefaultToast(Context context, int resId) {
        appDefaultToast(context, context.getString(resId));
    }

    /** Shows the failure's description. */
    public static void appDefaultToast(Context context, ThorException exception) {
        if (exception != null) {
            appDefaultToast(context, exception.getDescription());
        }
    }

    /** Shows text as a short toast, on the main thread; an empty text shows nothing. */
    public static void appDefaultToast(Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
