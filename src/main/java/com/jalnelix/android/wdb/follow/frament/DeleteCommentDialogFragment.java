/*
 * Shows a full-width dialog pinned to the bottom of the screen with delete and cancel buttons.
 * Delete dismisses the dialog and then runs the OnDeleteListener registered through
 * setOnDeleteListener, while cancel only dismisses it.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.android.wdb.follow.R;

public class DeleteCommentDialogFragment extends DialogFragment {

    private OnDeleteListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom style supplies the bottom-dialog look, and the window size is set in onStart.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.wdb_follow_bottom_dialog_style);
    }

    private View contentView;

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; the null background lets the
        // layout's own background fill the full width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(null); // 去掉dialog窗口的默认背景
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content is set, so this runs here rather
        // than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        return createContentView(inflater, container);
    }


    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.wdb_follow_comment_del_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView makes sure the buttons are wired only once per instance.
        if (contentView == null) {
            contentView = view;

            TextView deleteBtn = contentView.findViewById(R.id.delete_btn);
            TextView cancelBtn = contentView.findViewById(R.id.cancel_btn);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is optional; without one, delete just closes the dialog.
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Set it before the dialog is shown; it is held only in a field, so a recreated fragment
     * starts with no listener.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
