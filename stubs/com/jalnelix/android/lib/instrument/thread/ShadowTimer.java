/* Stand-in for the maker's thread-instrumentation library (com.jalnelix.android.lib.instrument), which no
   registry serves: hands on to java.util.Timer. */
package com.jalnelix.android.lib.instrument.thread;

import java.util.Timer;

public class ShadowTimer {

    public static Timer newTimer(String name) {
        return new Timer(name);
    }
}
