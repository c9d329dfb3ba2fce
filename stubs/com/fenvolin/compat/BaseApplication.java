/* Stand-in for the host app's compat library (com.fenvolin.compat), which no registry serves: the host's base
   Application, with only the member this module calls. It counts the activities that are alive (created and not
   yet destroyed). */
package com.fenvolin.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BaseApplication extends Application {
    private int launchedActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                launchedActivityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                launchedActivityCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The number of activities of the app that are alive. */
    public int getLaunchedActivityCount() {
        return launchedActivityCount;
    }
}
