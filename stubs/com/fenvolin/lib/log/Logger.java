/* Stand-in for the maker's logging library (com.fenvolin.lib.log), which no registry serves: writes to
   android.util.Log under its tag. */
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
