/* Stand-in for the maker's live-video module (com.jalnelix.android.wdb.vdlive), which no registry serves: a
   plain stand-in. No live float window is ever shown here, so there is none to dismiss. */
package com.jalnelix.android.wdb.vdlive.floatwindow;

public class LiveFloatUtil {

    private static final LiveFloatUtil INSTANCE = new LiveFloatUtil();

    public static LiveFloatUtil getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
    }
}
