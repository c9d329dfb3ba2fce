/*
 * Robolectric tests for PermissionGet driving a camera request that should show a rationale. setUp
 * makes the request, and its onReqRational opens a rationale dialog through PermissionUi. Each
 * test clicks that dialog or feeds a permission result, then checks the callbacks recorded in
 * events in call order. The last test adds a VideoStoragePermissionRequest and checks its own tip
 * dialog on denial.
 */
package com.fenvolin.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenvolin.lib.permission.request.PermissionRequest;
import com.fenvolin.lib.permission.request.RationalRequest;
import com.fenvolin.videolib.recorder.VideoStoragePermissionRequest;
import com.jalnelix.android.wdb.follow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A request for a refused permission explains why, then reports granted or denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGetTest {

    /**
     * A fresh activity for each test, built in setUp.
     */
    private Activity activity;
    /**
     * Records the callbacks in order, so its toString shows both which callbacks ran and how many.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Uses request code 301, which the grant test passes back in onRequestPermissionsResult.
     */
    private PermissionRequest camera;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks CAMERA as needing a rationale. The tests expect the request in setUp to stop at
        // the rationale dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        camera = new PermissionRequest(activity, 301, Manifest.permission.CAMERA) {
            @Override
            public void onReqSuccess() {
                events.add("granted");
            }

            @Override
            public void onReqRational(RationalRequest rationalRequest) {
                // Both flags are true, and the rationale request is passed so the dialog's buttons
                // can continue or cancel it.
                PermissionUi.showRationalDialog(activity, "权限申请", "拍摄需要相机权限", true, true, rationalRequest);
            }

            @Override
            public void onReqDenied() {
                events.add("denied");
            }
        };
        PermissionGet.getInstance().request(activity, camera);
    }

    @Test
    public void allowThenGrantCallsGranted() {
        // Accepting the rationale is expected to go on to the system request, which the next lines
        // check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only the result for code 301 reaches the camera request's onReqSuccess.
        PermissionGet.getInstance().onRequestPermissionsResult(301, new int[]{PackageManager.PERMISSION_GRANTED});
        // "[granted]" shows exactly one callback and no denial.
        assertEquals("[granted]", events.toString());
    }

    @Test
    public void refuseCallsDenied() {
        // Confirms the dialog shows the message given in onReqRational.
        assertEquals("拍摄需要相机权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Refusing the rationale should report a denial without a grant.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", events.toString());
    }

    @Test
    public void videoStorageDeniedForGoodShowsTipAndClosesOnCancel() {
        // A second request on top of the camera one. It is answered below with request code 201.
        PermissionGet.getInstance().request(activity, new VideoStoragePermissionRequest(activity) {
            @Override
            public void onReqSuccess() {
                events.add("granted");
            }
        });
        // A denial for this request is expected to bring up its own tip dialog instead of a
        // callback.
        PermissionGet.getInstance().onRequestPermissionsResult(201, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.permission_tip_content)).getText().toString().contains("权限"));
        // Tapping the tip's permission_tip_setting view is expected to finish the activity.
        tip.findViewById(R.id.permission_tip_setting).performClick();
        assertTrue(activity.isFinishing());
        // "[]" proves that neither request reported anything.
        assertEquals("[]", events.toString());
    }
}
