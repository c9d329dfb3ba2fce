/*
 * Base for dialogs that sit full-width at the bottom of the screen; a subclass supplies only the
 * content view. This class strips the title bar when the dialog is built. Once the dialog starts,
 * it makes the window transparent and bottom-anchored. Every dismissal is reported to an optional
 * listener, which can be set at any time before dismissal; only the most recent listener is kept.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * 底部弹出层的基类：内容由子类的 createContentView 提供，关闭时通知监听器
 */
public abstract class FollowBaseBottomDialogFragment extends DialogFragment {

    public interface OnDialogFragmentDismissListener {
        void onDismiss();
    }

    private OnDialogFragmentDismissListener dismissListener;

    /**
     * Called from onCreateView each time the view is created; the returned view becomes the
     * dialog's content.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public void setOnDialogFragmentDismiss(OnDialogFragmentDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is added to the window, so it happens
        // here, ahead of onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown without a dialog, so the window is looked
        // up with a null check.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Width matches the screen and height wraps the content, so the sheet's height comes
            // from the subclass's layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no listener set, dismissal only runs the superclass handling.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
