/*
 * Base dialog that shows a given layout pinned to the bottom edge at full screen width over a
 * transparent background. Back press or an outside touch cancels it, and because it is its own
 * click listener, any view wired to it closes the dialog.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.jalnelix.android.wdb.follow.R;

/**
 * 自底向上弹出的Dialog
 */
public class FollowBaseToUpDialog extends Dialog implements View.OnClickListener {

    public FollowBaseToUpDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, R.style.wdb_follow_ShareDialogStyle);
        setContentView(layoutId);
        init();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Attributes are read, edited and written back after setContentView, so the window already
        // holds the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(R.color.wdb_follow_trans);
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}
