/* Stand-in for the host app's com.vidan.android.navtomain.ActivityStore, which no registry serves: a plain stand-in.
   The host keeps which activities started another one, for its own way back to its main screen; nothing here
   reads that, so both calls do nothing. */
package com.vidan.android.navtomain;

import android.app.Activity;

public class ActivityStore {

    /** Would record that activity has started another activity. */
    public static void recordStartNext(Activity activity) {
    }

    /** Would forget activity as it finishes. */
    public static void detectAppTask(Activity activity) {
    }
}
