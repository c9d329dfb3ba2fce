/*
 * Checks that the test runtime uses the manifest's application class. It then drives the launcher
 * screen through a full lifecycle with Robolectric, looks up the fragment placed in the main
 * container, and expects a FollowTabFragment. Finally it takes the screen down through pause, stop
 * and destroy.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertTrue;

import com.jalnelix.android.wdb.follow.FollowApplication;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FollowTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher runs through the manifest's application and shows the follow tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowMainActivityTest {

    @Test
    public void launcherStartsThroughTheApplication() {
        // This holds only when Robolectric creates the application named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FollowApplication);
        ActivityController<FollowMainActivity> controller = Robolectric.buildActivity(FollowMainActivity.class).setup();
        assertTrue(controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.wdb_follow_main_container) instanceof FollowTabFragment);
        // Runs the rest of the lifecycle so the screen's teardown code is exercised too.
        controller.pause().stop().destroy();
    }
}
