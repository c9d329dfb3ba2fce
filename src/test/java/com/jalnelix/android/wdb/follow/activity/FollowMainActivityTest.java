package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalnelix.android.wdb.follow.FollowApplication;
import com.jalnelix.android.wdb.follow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher runs through the manifest's application and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class FollowMainActivityTest {

    @Test
    public void launcherStartsThroughTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FollowApplication);
        FollowMainActivity activity = Robolectric.buildActivity(FollowMainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.wdb_follow_main_container));
    }
}
