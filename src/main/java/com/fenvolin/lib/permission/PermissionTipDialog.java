/*
 * Builds a tip dialog with a title, a message and two text buttons, used to send the user to this
 * app's system settings page. The constructor inflates the layout and binds the views before any
 * setter runs, so setters called afterwards never see null fields. Both button setters attach the
 * click behaviour and return the dialog for chaining. The first back-key press is swallowed, so
 * the user closes the dialog through a button.
 */
package com.fenvolin.lib.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weidian.framework.annotation.Export;

@Export
public class PermissionTipDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvNegative;
    private TextView mTvPositive;

    public PermissionTipDialog(Context context) {
        super(context);

        // The no-title feature has to be requested before setContentView, otherwise the window
        // feature call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_permission_tip_dialog);
        init();
    }

    private void init() {
        mTvTitle = (TextView)findViewById(R.id.permission_tip_title);
        mTvContent = (TextView)findViewById(R.id.permission_tip_content);
        mTvNegative = (TextView)findViewById(R.id.permission_tip_setting);
        mTvPositive = (TextView)findViewById(R.id.permission_tip_cancel);

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both down and up back events with repeat count 0 are consumed, so a single press
                // never reaches the default cancel handling; only auto-repeated events fall
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setTipTitle(String title){
        mTvTitle.setText(title);
    }

    public void setContent(String content){
        mTvContent.setText(content);
    }

    public PermissionTipDialog setNegative(CharSequence text, final PermissionUi.OnRequestDismissListener listener){
        mTvNegative.setText(text);
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the dialog already closed;
                // with a null listener the click just closes it.
                PermissionTipDialog.this.dismiss();
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });
        return this;
    }

    public PermissionTipDialog setPositive(CharSequence text, final PermissionUi.OnRequestDismissListener listener){
        mTvPositive.setText(text);
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入Info
                Intent intent = new Intent();
                // Opens the system details page for this package (package:<own package name>). The
                // dialog is not dismissed here, and onSetting is called after the launch.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                getContext().startActivity(intent);
                if(listener != null){
                    listener.onSetting();
                }
            }
        });
        return this;
    }

}
