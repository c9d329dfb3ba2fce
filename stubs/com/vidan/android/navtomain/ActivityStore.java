/* Stand-in for the host app's com.vidan.android.navtomain.ActivityStore, which no registry serves: a plain stand-in
   that keeps the activities that have started another one, until they finish. */
package com.vidan.android.navtomain;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityStore {

    private static final Map<Activity, Boolean> STARTED_NEXT = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());

    /** Records that activity has started another activity. */
    public static void recordStartNext(Activity activity) {
        STARTED_NEXT.put(activity, Boolean.TRUE);
    }

    /** Called as activity finishes: forgets it. */
    public static void detectAppTask(Activity activity) {
        STARTED_NEXT.remove(activity);
    }
}
