/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept in the app's shared preferences file "wdb_tool". */
public class FileUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wdb_tool", Context.MODE_PRIVATE);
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
}
