/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

public class AppUtil {

    private static Context appContext;

    /** Called once by the application at launch. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean hasNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTypeface(int style, TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(style));
    }

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static class DensityUtil {

        public static int dip2px(Context context, float dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }

        public static int px2dip(Context context, float px) {
            return Math.round(px / context.getResources().getDisplayMetrics().density);
        }
    }
}
