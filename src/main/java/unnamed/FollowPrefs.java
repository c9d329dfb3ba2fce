/*
 * Reads and writes boolean and string values in one private SharedPreferences file that every
 * method here opens by the same name. A key written by a put method can therefore be read by the
 * getter of the same type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FollowPrefs {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences pref   = context.getSharedPreferences("com.jalnelix.android.wdb.follow", Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so the
     * caller gets no success result.
     */
    public static void putBooleanAsync(Context context, final String key, final boolean value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("com.jalnelix.android.wdb.follow", Context.MODE_PRIVATE)
                        .edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences pref   = context.getSharedPreferences("com.jalnelix.android.wdb.follow", Context.MODE_PRIVATE);
        // A missing key returns an empty string, not null.
        return pref.getString(key, "");
    }
    /**
     * commit writes to disk on the calling thread before returning; its boolean result is not
     * used.
     */
    public static void putBoolean(Context context, final String key, final boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.jalnelix.android.wdb.follow", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Strings are also stored with a blocking commit, like putBoolean.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.jalnelix.android.wdb.follow", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }


}
