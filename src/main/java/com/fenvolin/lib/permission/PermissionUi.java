/*
 * Static helpers that show the permission-flow UI: a short toast, a system alert that lets the
 * user choose whether the platform permission prompt is shown, and the custom settings dialog. The
 * rational dialog forwards its buttons to a RationalRequest, while the force dialog reports to an
 * OnRequestDismissListener.
 */
package com.fenvolin.lib.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvolin.lib.permission.request.RationalRequest;
import com.weidian.framework.annotation.Export;

@Export
public class PermissionUi {

    public static void showToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRationalDialog(Context context, String title,
                                          String message, boolean needDeny,
                                          boolean needAllow, final RationalRequest rationalRequest){
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);

        // Each button is optional. With both flags false the alert has no buttons, and the
        // rational request is then never proceeded or cancelled from here.
        if(needDeny){
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rationalRequest.cancel();
                }
            });
        }

        if(needAllow){
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rationalRequest.proceed();
                }
            });
        }

        builder.show();
    }

    public static void showForceDialog(Context context, String title,
                                          String message, String confirmText,
                                          String cancelText, final OnRequestDismissListener listener){
        // One listener is shared by both buttons: the settings button calls onSetting and the
        // cancel button calls onDismiss.
        PermissionTipDialog dialog = new PermissionTipDialog(context);
        dialog.setPositive(confirmText, listener)
                .setNegative(cancelText, listener)
                .setContent(message);
        dialog.setTipTitle(title);
        // Outside touches are ignored and the dialog swallows the first back press, so the cancel
        // button is the user's way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills in the default title and both button labels.
     */
    public static void showForceDialog(Context context, String message, final OnRequestDismissListener listener){
        showForceDialog(context, "权限申请", message, "去设置", "取消", listener);
    }

    public static void showForceDialog(Context context, String message){
        showForceDialog(context, "权限申请", message, "去设置", "取消", null);
    }

    @Export
    public interface OnRequestDismissListener {

        void onDismiss();

        void onSetting();

    }

}
