/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls.
   It keeps the pages it sees (each resumed activity that is not an IForbidPage, once init has been called, and each
   object given page properties) with their properties, so that the current page and its previous page can be read. */
package com.jalnelix.android.lib.ut;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public class WDUT {

    private static final String TAG = "WDUT";
    private static final Map<Object, Page> PAGES = new WeakHashMap<>();
    private static Page current;

    /** Called once by the application at launch: from then on each resumed activity becomes the current page. */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof IForbidPage)) {
                    synchronized (WDUT.class) {
                        current = pageOf(activity);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static synchronized Page pageOf(Object object) {
        Page page = PAGES.get(object);
        if (page == null) {
            page = new Page(object.getClass().getSimpleName(), getCurPage());
            PAGES.put(object, page);
        }
        return page;
    }

    private static void log(String kind, Object event) {
        Log.d(TAG, kind + " page=" + getCurPage() + " " + event);
    }

    public static synchronized Page getCurrentPageObject() {
        return current;
    }

    /** The current page's name; "" before any page is shown. */
    public static synchronized String getCurPage() {
        return current == null ? "" : current.getPageName();
    }

    public static String getPageName(Object page) {
        return pageOf(page).getPageName();
    }

    public static void appendPageProperty(Object page, Map<String, ?> properties) {
        if (properties != null) {
            synchronized (WDUT.class) {
                pageOf(page).getProperties().putAll(properties);
            }
        }
    }

    /** Reports the properties given to page so far. */
    public static void postSyncPageProperty(Object page) {
        Page p = pageOf(page);
        Log.d(TAG, "pageProperties page=" + p.getPageName() + " " + p.getProperties());
    }

    /** Adds properties to the current page and reports them. */
    public static void updatePageProperties(Map<String, ?> properties) {
        synchronized (WDUT.class) {
            if (current != null && properties != null) {
                current.getProperties().putAll(properties);
            }
        }
        log("pageProperties", properties);
    }

    public static void commitClickEvent(String name) {
        commitClickEvent(name, null);
    }

    public static void commitClickEvent(String name, Map<String, ?> args) {
        log("click", name + " " + args);
    }

    public static void trackClickEvent(String name) {
        trackClickEvent(name, (Map<String, ?>) null);
    }

    public static void trackClickEvent(String name, Map<String, ?> args) {
        log("click", name + " " + args);
    }

    public static void trackClickEvent(String name, JSONObject args) {
        log("click", name + " " + args);
    }

    public static void trackExposure(JSONObject args) {
        log("exposure", args);
    }

    public static void trackExposure(String page, Map<String, ?> args) {
        Log.d(TAG, "exposure page=" + page + " " + args);
    }

    public static void trackEvent(UTEventInfo event) {
        log("event", event);
    }

    public static void commitEvent(TraceInfo.TraceBuilder builder) {
        log("trace", builder.build());
    }
}
