/*
 * Robolectric tests for GallerySelectActivity against a fake media store. Media answers every
 * query with two fixed video rows. With storage granted, the test waits for the asynchronous load,
 * lays out the list by hand and checks the duration labels. It also checks that a too-short video
 * only shows a toast, while the longer one opens VideoEditActivity with its path. Without the
 * grant, the activity requests the permission, then explains and closes when the explanation is
 * cancelled.
 */
package com.fenvolin.videolib.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.videolib.R;
import com.fenvolin.videolib.process.VideoEditActivity;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery lists the media store's videos once storage is granted, and asks for it otherwise. */
@RunWith(RobolectricTestRunner.class)
public class GallerySelectActivityTest {

    /** The media store: two videos, newest first (path, duration ms, date modified s). */
    public static class Media extends ContentProvider {
        /**
         * Ignores the uri, selection and sort order and returns the same two rows, so the activity
         * sees them in this order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Built from the activity's own projection. MatrixCursor.addRow throws unless the
            // projection has exactly three columns: path, duration and date modified.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A duration of 1000 ms should show as "0:01".
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.mp4", 1000L, 1700000200L});
            // A duration of 70000 ms is 70 s, which should show as "1:10".
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4", 70000L, 1700000100L});
            return cursor;
        }

        /**
         * The other provider methods are unused here and answer empty.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends the activity's media store queries to
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void grantedListsVideosAndRejectsTooShortOne() throws Exception {
        // The grant comes before the activity is built, so it loads at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GallerySelectActivity activity = Robolectric.buildActivity(GallerySelectActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The list fills asynchronously, so the test waits until both rows are in the adapter.
        GatewayRule.await(() -> recycler.getAdapter().getItemCount() >= 2);
        // Measuring and laying out by hand at 1080 by 1920 makes both rows child views that can be
        // read and clicked.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // Child order follows the cursor, so child 0 is b.mp4 and child 1 is a.mp4.
        assertEquals(2, recycler.getChildCount());
        assertEquals("0:01", ((TextView) recycler.getChildAt(0).findViewById(R.id.text_duration)).getText().toString());
        assertEquals("1:10", ((TextView) recycler.getChildAt(1).findViewById(R.id.text_duration)).getText().toString());

        // b.mp4 lasts 1 s, under the 2 s minimum, so a toast appears and nothing opens.
        recycler.getChildAt(0).performClick();
        assertEquals("视频不能短于2s", ShadowToast.getTextOfLatestToast());
        // Null here means no activity was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // a.mp4 lasts 70 s and is accepted, opening the editor with its path under "video_path".
        recycler.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.mp4", edit.getStringExtra("video_path"));
    }

    @Test
    public void deniedAsksThenExplainsAndClosesOnCancel() {
        // No grant is given, so setup is expected to request the storage permission.
        ActivityController<GallerySelectActivity> controller = Robolectric.buildActivity(GallerySelectActivity.class).setup();
        GallerySelectActivity activity = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Pausing and resuming stands for the return from the system dialog, and the permission is
        // still not granted.
        controller.pause().resume(); // back from the system dialog, still refused
        // The activity is expected to show an explanation dialog on that resume.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the explanation should close the activity once the posted work runs.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
