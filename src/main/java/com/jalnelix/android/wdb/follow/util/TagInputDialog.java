/*
 * Shows a one-line text dialog prefilled with tag and, on confirm, passes the trimmed text to the
 * listener. The dialog is already showing when it is returned, so a caller can keep the reference
 * to dismiss it later.
 */
package com.jalnelix.android.wdb.follow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入自定义标签的对话框：确定时把输入的标签（去掉首尾空格，空的不算）交给监听器
 */
public class TagInputDialog {

    public interface OnTagInputListener {
        void onTagInput(String tag);
    }

    public static AlertDialog show(Activity activity, String tag, final OnTagInputListener listener) {
        final EditText input = new EditText(activity);
        input.setSingleLine();
        input.setHint("输入标签");
        input.setText(tag);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("创建标签")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input made only of whitespace trims to empty and is dropped. Nothing is
                        // passed on when listener is null, and the cancel button just closes the
                        // dialog.
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text) && listener != null) {
                            listener.onTagInput(text);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
