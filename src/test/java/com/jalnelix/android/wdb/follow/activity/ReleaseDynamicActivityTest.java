/*
 * Exercises the picture dynamic screen end to end under Robolectric. The screen is opened through
 * its route, and pictures written to the cache folder are picked through a primed image chooser.
 * The release button is then checked against the gateway. A successful run expects one upload per
 * picture, then an add-feed call carrying the text, the uploaded urls and the item id, then a
 * share dialog and a local publish broadcast. Cancelling that dialog finishes the screen and
 * starts FollowMainActivity. The other tests cover an empty post, refused with a toast and no
 * upload, and a server error, which leaves the text, the pictures and the button as they were.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedSendShareDialog;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.imagechooser.imageChooser.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Publishing a dynamic: pictures picked and compressed, uploaded, then the feed added. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();
    /**
     * The application is used to route, to write the test pictures and to register the broadcast
     * receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        gateway.signIn(null, "shop1");
        // Marks external storage mounted before each test, so the screen runs with storage
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the screen as its route "dynamic/feed_img_send" does. */
    private ReleaseDynamicActivity open(Map<String, String> params) {
        // Routing through RouteUtils builds the same intent a real caller would. The intent is
        // taken from the application and the queue cleared, so later reads see only what the
        // screen itself starts.
        RouteUtils.route(app, RouteUtils.getRouteURL("dynamic/feed_img_send", params));
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        // setup drives create, start and resume, so the grid and buttons exist when this returns.
        return Robolectric.buildActivity(ReleaseDynamicActivity.class, intent).setup().get();
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A 1200 by 900 JPEG at quality 100 gives a real, decodable image, larger than a
        // thumbnail, for the compression step.
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The stream is closed before the path is returned, so the file is complete when the
        // screen reads it.
        out.close();
        return file.getPath();
    }

    /** Picks the pictures in the chooser that the grid's add cell opens; waits until they are compressed. */
    private RecyclerView pick(ReleaseDynamicActivity activity, String... paths) throws Exception {
        final RecyclerView grid = activity.findViewById(R.id.gridview);
        // Primes the chooser with these paths, so the picker returns them without any user
        // interaction.
        ImageGridActivity.setPicked(Arrays.asList(paths));
        // Position 0 is the grid's add cell while nothing is picked; clicking its image starts the
        // chooser for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        // Only create is run on the picker; its result is read from its shadow and delivered back
        // by hand.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, chooser.intent).create().get();
        shadowOf(activity).receiveResult(chooser.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The grid shows one cell per picture plus the add cell, so two pictures make three cells;
        // the wait ends once compression is done and all of them show.
        final int cells = paths.length + 1;
        GatewayRule.await(() -> grid.getAdapter().getItemCount() == cells);
        return grid;
    }

    @Test
    public void publishUploadsThePicturesThenAddsTheFeed() throws Exception {
        // A one-element array lets the anonymous receiver record the broadcast from inside its
        // callback.
        final boolean[] told = new boolean[1];
        IntentFilter published = new IntentFilter("com.android.action.publish.success");
        // The default category is added so that a publish intent carrying that category still
        // matches this filter.
        published.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, published);
        Map<String, String> goods = new HashMap<>();
        goods.put("itemId", "77");
        goods.put("itemName", "春装");
        ReleaseDynamicActivity activity = open(goods);
        pick(activity, picture("a.jpg"), picture("b.jpg"));
        ((EditText) activity.findViewById(R.id.edit_text)).setText("新到的春装");
        // One /upload reply serves both pictures, which is why both urls in picUrls are the same.
        gateway.answer("/upload", "{\"url\":\"https://img.example/p.jpg\"}");
        gateway.answer("feed.addFeed", "{\"feedId\":\"f1\",\"h5Share\":\"https://h5.example/f1\"}");
        activity.findViewById(R.id.release_btn).performClick();

        // There are two takes, one per picture, and each must find a non-empty upload body.
        assertTrue(gateway.take("/upload").length() > 0);
        assertTrue(gateway.take("/upload").length() > 0);
        JSONObject sent = JSON.parseObject(gateway.take("feed.addFeed"));
        assertEquals("新到的春装", sent.getString("content"));
        assertEquals(Arrays.asList("https://img.example/p.jpg", "https://img.example/p.jpg"),
                sent.getJSONArray("picUrls").toJavaList(String.class));
        // The itemId given to the route arrives as the only entry in itemIds.
        assertEquals(Collections.singletonList("77"), sent.getJSONArray("itemIds").toJavaList(String.class));
        GatewayRule.await(() -> ShadowDialog.getLatestDialog() instanceof FeedSendShareDialog);
        GatewayRule.await(() -> told[0]);
        // Cancel on the share dialog is what finishes the screen and starts FollowMainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(FollowMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDynamicIsRefused() {
        // A null map opens the screen with no goods; with neither pictures nor text, the release
        // is refused locally.
        ReleaseDynamicActivity activity = open(null);
        activity.findViewById(R.id.release_btn).performClick();
        assertEquals("图片和描述不能为空", ShadowToast.getTextOfLatestToast());
        // No upload was even attempted, so the refusal comes before any network step.
        assertFalse(gateway.called("/upload"));
    }

    @Test
    public void serverErrorKeepsTheScreenAndTheDraft() throws Exception {
        ReleaseDynamicActivity activity = open(null);
        RecyclerView grid = pick(activity, picture("a.jpg"));
        EditText text = activity.findViewById(R.id.edit_text);
        text.setText("草稿");
        gateway.answer("/upload", "{\"url\":\"https://img.example/p.jpg\"}");
        // The upload succeeds but the add call fails with code 500 and a message, which the screen
        // is expected to show as a toast.
        gateway.fail("feed.addFeed", 500, "服务繁忙");
        activity.findViewById(R.id.release_btn).performClick();

        // Consumes the failed add request, which shows the call was made before the toast is
        // awaited.
        gateway.take("feed.addFeed");
        GatewayRule.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("草稿", text.getText().toString());
        // Two cells, the one picture and the add cell, so the picked picture survived the failure.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The release button is enabled again, so a retry is possible.
        assertTrue(activity.findViewById(R.id.release_btn).isEnabled());
    }
}
