/*
 * Checks WDBRoute.homeTop: the name follow starts FollowMainActivity by component, while another
 * name, home here, starts an ACTION_VIEW intent whose data is that page's URI.
 */
package com.jalnelix.android.wdb.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Routing: the follow tab's route starts the module's start screen; another app's page is an ACTION_VIEW. */
@RunWith(RobolectricTestRunner.class)
public class WDBRouteTest {

    @Test
    public void homeTopFollowOpensTheStartAndOtherPagesAreViewIntents() {
        Application app = RuntimeEnvironment.getApplication();
        WDBRoute.homeTop(app, "follow");
        // getNextStartedActivity consumes the recorded intent, so the second call sees only the
        // home route's intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FollowMainActivity.class.getName(), started.getComponent().getClassName());

        WDBRoute.homeTop(app, "home");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("wdb://home", started.getDataString());
    }
}
