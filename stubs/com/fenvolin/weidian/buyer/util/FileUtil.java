/* Stand-in for the host app's buyer utilities (com.fenvolin.weidian.buyer.util), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.fenvolin.weidian.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/** Small values kept in the app's shared preferences file "wdb_buyer". */
public class FileUtil {

    public interface Action<T> {
        void call(T object);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wdb_buyer", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Hands the stored string (null when there is none) to action. */
    public static void loadString(Context context, String key, Action<String> action) {
        action.call(loadString(context, key));
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long loadLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void clearValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static boolean isSdcardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
