package com.jalnelix.android.wdb.follow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.route.RouteUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Opens a screen the way its route does, and finds the texts it shows. */
public final class Screens {

    private Screens() {
    }

    /** Routes to name with params and starts the activity the route asked for. */
    public static <T extends Activity> T open(Class<T> screen, String name, Map<String, ?> params) {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.route(app, RouteUtils.getRouteURL(name, params));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether view or a visible child of it shows exactly text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
