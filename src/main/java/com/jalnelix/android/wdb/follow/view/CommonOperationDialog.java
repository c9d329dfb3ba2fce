/*
 * Builds a bottom dialog from registered actions. The constructor takes the text shown at the top,
 * addAction queues listeners of either interface in call order, and show lays out one 50dp row per
 * action plus a cancel row. Each row's label comes from the BottomSheetActionDef annotation on the
 * action's runtime class, so an action without that annotation gets a blank label. Tapping a row
 * dismisses the dialog before it invokes the action.
 */
package com.jalnelix.android.wdb.follow.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 长按评论的底部操作框：上方是评论内容，下面每个操作一行（名字取自操作类上的 BottomSheetActionDef），最后是取消
 */
public class CommonOperationDialog {

    /**
     * RUNTIME retention is needed because show reads this annotation by reflection while the app
     * runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface BottomSheetActionDef {
        String showName();
    }

    public interface OnActionClickListener {
        void onActionClick(View view);
    }

    public interface OperationAction {
        void onAction(View view);
    }

    private final String content;
    /**
     * Both listener types are held in one list, so the rows keep the order in which addAction was
     * called.
     */
    private final List<Object> actions = new ArrayList<>();

    public CommonOperationDialog(String content) {
        this.content = content;
    }

    public void addAction(OnActionClickListener action) {
        actions.add(action);
    }

    public void addAction(OperationAction action) {
        actions.add(action);
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.wdb_follow_ShareDialogStyle);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView contentView = addRow(layout, content);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setMaxLines(2);
        for (final Object action : actions) {
            // getAnnotation looks at the action object's own class, so an anonymous or lambda
            // listener carries no annotation and its row is blank.
            BottomSheetActionDef def = action.getClass().getAnnotation(BottomSheetActionDef.class);
            addRow(layout, def == null ? "" : def.showName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only the two addAction overloads fill the list, so anything that is not an
                    // OnActionClickListener is an OperationAction.
                    if (action instanceof OnActionClickListener) {
                        ((OnActionClickListener) action).onActionClick(v);
                    } else {
                        ((OperationAction) action).onAction(v);
                    }
                }
            });
        }
        addRow(layout, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        // Window settings are applied after setContentView. They pin the sheet to the bottom of
        // the screen at full width and content height.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Adds a centered 15sp row with a fixed height of 50dp. It returns the row so callers can
     * restyle it or attach a click listener.
     */
    private static TextView addRow(LinearLayout layout, String text) {
        TextView row = new TextView(layout.getContext());
        row.setText(text);
        row.setTextSize(15);
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER);
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.DensityUtil.dip2px(layout.getContext(), 50)));
        return row;
    }
}
