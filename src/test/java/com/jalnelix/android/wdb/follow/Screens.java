package com.jalnelix.android.wdb.follow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.route.RouteUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Opens a screen the way its route does, and finds the texts it shows. */
public final class Screens {

    private Screens() {
    }

    /** Starts the activity that the last route asked for. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // This consumes the intent the last route started, so each screen needs its own route
        // before it.
        return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Routes to name with params and starts the activity the route asked for. */
    public static <T extends Activity> T open(Class<T> screen, String name, Map<String, ?> params) {
        // The route starts from the application context, and started picks up the intent.
        RouteUtils.route(RuntimeEnvironment.getApplication(), RouteUtils.getRouteURL(name, params));
        return started(screen).get();
    }

    /** The first visible TextView under view (itself included) that shows exactly text, or null. */
    public static TextView text(View view, String text) {
        // An invisible view hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the whole text, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth first in child order. The first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether view or a visible child of it shows exactly text. */
    public static boolean shows(View view, String text) {
        return text(view, text) != null;
    }
}
