package com.jalnelix.android.wdb.follow.frament;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * 从底部弹出的对话框，内容由子类给出
 */
public abstract class FollowBaseBottomDialogFragment extends AppCompatDialogFragment {

    public interface OnDialogFragmentDismissListener {
        void onDismiss();
    }

    private OnDialogFragmentDismissListener dismissListener;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public void setOnDialogFragmentDismiss(OnDialogFragmentDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
