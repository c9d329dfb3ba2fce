/*
 * Static checks used by PermissionGet: whether every permission is granted, whether any permission
 * wants a reason shown, and whether a grant-result array is all granted.
 */
package com.fenvolin.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.weidian.framework.annotation.Export;

@Export
public class PermissionUtils {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** target 为 Activity 或 Fragment */
    public static boolean shouldShowRequestPermissionRationale(Object target, String... permissions) {
        for (String permission : permissions) {
            // A target that is neither an androidx Fragment nor an Activity fails the cast here.
            // Returns true on the first permission that needs a reason; an empty list returns
            // false.
            if (target instanceof Fragment ? ((Fragment) target).shouldShowRequestPermissionRationale(permission)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean verifyPermissions(int... grantResults) {
        // An empty result array counts as not granted, as happens when the system request is
        // interrupted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
