/*
 * Checks the circle post entry. It is opened through the dynamic/circle_send route with circle c9,
 * and its dialog's picture button launches the image picker, whose result is fed back by hand. The
 * entry must then start the image post route with the circle id and a photosInfo JSON array
 * holding the original path and a compressed copy. It must also finish itself within one second of
 * clock time.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.imagechooser.imageChooser.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/** The circle entry: a picked picture is compressed and handed to the circle's post page with the circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleSendEntranceActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPicturesGoCompressedToTheCirclePost() throws Exception {
        gateway.signIn(null, "shop1");
        // External storage is reported as mounted before the entry opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A real 1200 by 900 JPEG is written to the cache dir, so the compressed copy's width can
        // be checked against it.
        File picture = new File(app.getCacheDir(), "c.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        RouteUtils.route(app, RouteUtils.getRouteURL("dynamic/circle_send", Collections.singletonMap("circleId", "c9")));
        // The route call only starts an activity. Its intent is read and then cleared, so the next
        // started activity read later is the post page, not this entry.
        Intent entry = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        CircleSendEntranceActivity activity = Robolectric.buildActivity(CircleSendEntranceActivity.class, entry).setup().get();
        // Lets posted main-thread work run before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        // The picked list is set before the picker is built, so the picker's result carries this
        // one path.
        ImageGridActivity.setPicked(Collections.singletonList(picture.getPath()));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CircleSendDialog");
        dialog.getView().findViewById(R.id.send_pic).performClick();
        // The picture button starts the picker for a result. Its intent is taken here and the
        // queue cleared.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, chooser.intent).create().get();
        // Hands the picker's result code and intent back to the entry, as onActivityResult would
        // receive them.
        shadowOf(activity).receiveResult(chooser.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Uri post = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("dynamic/assemble_img_send", post.getAuthority());
        assertEquals("c9", post.getQueryParameter("circleId"));
        // The first element of photosInfo describes the one picked picture.
        JSONObject photo = JSON.parseArray(post.getQueryParameter("photosInfo")).getJSONObject(0);
        assertEquals(picture.getPath(), photo.getString("originPath"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getString("compressPath"), bounds);
        // The compressed copy is 300 pixels wide, a quarter of the 1200-pixel source. Only its
        // bounds are decoded, not its pixels.
        assertEquals(300, bounds.outWidth);
        // Moving the clock on by one second lets the entry's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
