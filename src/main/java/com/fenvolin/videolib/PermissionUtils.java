/*
 * Shows a blocking dialog that lists the permissions a video screen needs, then either continues
 * the WDPermission request or closes the activity.
 */
package com.fenvolin.videolib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;

import java.util.List;

public class PermissionUtils {

    /**
     * 说明为何需要权限：允许则再次申请，取消则关闭界面
     */
    public static void shownRationaleDlg(final WDPermission wdPermission, List<Permission> permissions, final Activity activity) {
        StringBuilder message = new StringBuilder("视频功能需要以下权限，请允许：");
        for (Permission permission : permissions) {
            // Keeps only the part after the last dot, so "android.permission.CAMERA" becomes
            // "CAMERA"; a name without a dot is shown whole.
            message.append('\n').append(permission.name.substring(permission.name.lastIndexOf('.') + 1));
        }
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it and the
        // user must pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining leaves the screen instead of running it without the
                        // permissions.
                        activity.finish();
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting asks the system again through the same WDPermission object.
                        wdPermission.proceed();
                    }
                })
                .show();
    }
}
