/*
 * Checks the HomeCategoryTv title bar. When signed in with a seller id, resetDefault(true) shows
 * the publish button, and a click opens a dialog holding create_dynamic. With no seller id the
 * button is gone.
 */
package com.jalnelix.android.wdb.follow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The follow tab's title bar: a shop owner's publish button opens the publish menu; a buyer has none. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryTvTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Signs in with only a seller id, the first argument being null, and builds the bar on a fresh
     * activity each call.
     */
    private View publishButton(String sellerId) {
        gateway.signIn(null, sellerId);
        HomeCategoryTv bar = new HomeCategoryTv(Robolectric.buildActivity(FollowMainActivity.class).setup().get());
        bar.resetDefault(true);
        return bar.findViewById(R.id.release_activity_layout);
    }

    @Test
    public void publishOpensThePublishMenu() {
        View publish = publishButton("shop1");
        assertEquals(View.VISIBLE, publish.getVisibility());
        // Advances the main looper clock by one second so posted work runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        publish.performClick();
        // The publish menu is found as the latest dialog shown.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.create_dynamic));
    }

    @Test
    public void aBuyerCannotPublish() {
        assertEquals(View.GONE, publishButton(null).getVisibility());
    }
}
