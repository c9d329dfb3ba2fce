/* Stand-in for the maker's log library (com.fenvolin.lib.log), which no registry serves: a small working
   replacement on android.util.Log, with only the members this module calls. */
package com.fenvolin.lib.log;

import android.util.Log;

public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void e(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
