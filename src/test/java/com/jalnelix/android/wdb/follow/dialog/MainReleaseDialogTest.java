/*
 * Opens the publish menu the way the publish buttons do, on top of a FollowMainActivity built
 * before each test and torn down after it. choose opens the menu, clicks one entry, idles the main
 * looper and returns the next activity the host started. The first test checks that the picture,
 * activity and note entries lead to their screens, and that the video entry leads to its screen
 * through a second dialog. The second test checks that a user whose config says not certified is
 * sent to the certify url instead.
 */
package com.jalnelix.android.wdb.follow.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;
import com.jalnelix.android.wdb.follow.util.FollowDynamicDialogUtil;
import com.jalnelix.android.wdb.follow.util.FollowLoginUtil;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The publish menu, opened as the publish buttons open it: each choice starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainReleaseDialogTest {
    /**
     * The package prefix of the screens, so the expected class names stay short.
     */
    private static final String SCREENS = "com.jalnelix.android.wdb.follow.activity.";
    @Rule
    public GatewayRule gateway = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FollowMainActivity> controller;
    private FollowMainActivity host;

    @Before
    public void openHost() {
        gateway.signIn(null, "shop1");
        // setup takes the host through create, start and resume, so it can show dialogs and
        // fragments.
        controller = Robolectric.buildActivity(FollowMainActivity.class).setup();
        host = controller.get();
    }

    @After
    public void close() {
        // Each test's host is paused, stopped and destroyed, so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    private Intent choose(int choice) {
        // Each call opens a fresh menu, and the latest dialog is the one just shown.
        FollowDynamicDialogUtil.openFeedSendDialogOld(host);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Idling runs the click's posted work, so the start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so consecutive choose calls each
        // see only their own start.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachChoiceStartsItsScreen() {
        assertEquals(SCREENS + "ReleaseDynamicActivity", choose(R.id.create_dynamic).getComponent().getClassName());
        assertEquals(SCREENS + "ChooseActivityActivity", choose(R.id.create_shop_activity).getComponent().getClassName());
        assertEquals(SCREENS + "SelectSellerNoteActivity", choose(R.id.create_shop_note).getComponent().getClassName());

        // The video entry shows FeedVideoSendDialog, whose upload choice is what starts
        // PostVideoActivity.
        choose(R.id.create_liteav_dynamic);
        DialogFragment video = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("FeedVideoSendDialog");
        video.getDialog().findViewById(R.id.to_upload_video).performClick();
        Intent post = shadowOf(host).getNextStartedActivity();
        assertEquals(SCREENS + "PostVideoActivity", post.getComponent().getClassName());
        // The upload choice passes to_upload_video to PostVideoActivity through the to_sdk_route
        // extra.
        assertEquals("to_upload_video", post.getStringExtra("to_sdk_route"));
    }

    @Test
    public void videoAsksAnUncertifiedUserToCertifyFirst() throws Exception {
        // The user config reply says the user is not certified and gives the url the notice should
        // open.
        gateway.answer("feed.getUserConfig", "{\"realCertify\":false,\"realCertifyUrl\":\"https://certify.example/id\"}");
        FollowLoginUtil.getInstance().onLogin();
        // The wait holds until the config fetched on login is stored with the not-certified flag.
        GatewayRule.await(() -> !FollowUserConfigManaer.isRealCertify(app));

        choose(R.id.create_liteav_dynamic);
        // Instead of the video dialog, a CommonDialog fragment holds the notice.
        AlertDialog notice = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("CommonDialog")).getDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive click start its intent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent certify = shadowOf(app).getNextStartedActivity();
        // The certify page opens as an ACTION_VIEW intent on the url from the config.
        assertEquals(Intent.ACTION_VIEW, certify.getAction());
        assertEquals("https://certify.example/id", certify.getDataString());
    }
}
