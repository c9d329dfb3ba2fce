/* Stand-in for the maker's log library (com.libra), which no registry serves: hands on to android.util.Log. */
package com.libra;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
