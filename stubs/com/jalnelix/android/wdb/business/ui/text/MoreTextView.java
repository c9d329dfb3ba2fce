/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A text that folds to a few lines when
   longer, with a "全文"/"收起" toggle below it; the listener hears each change of the expanded state. */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 6;

    private final TextView showTextView;
    private final TextView toggleView;
    private OnExpandStateChangeListener onExpandStateChangeListener;
    private boolean expanded;
    private boolean collapsible = true;

    private final Runnable updateToggle = new Runnable() {
        @Override
        public void run() {
            int width = showTextView.getWidth() - showTextView.getTotalPaddingLeft() - showTextView.getTotalPaddingRight();
            boolean tooLong = width > 0 && new StaticLayout(showTextView.getText(), showTextView.getPaint(), width,
                    Layout.Alignment.ALIGN_NORMAL, showTextView.getLineSpacingMultiplier(),
                    showTextView.getLineSpacingExtra(), showTextView.getIncludeFontPadding()).getLineCount() > COLLAPSED_LINES;
            toggleView.setVisibility(collapsible && tooLong ? VISIBLE : GONE);
            toggleView.setText(expanded ? "收起" : "全文");
        }
    };

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showTextView = new TextView(context);
        toggleView = new TextView(context);
        toggleView.setTextColor(Color.rgb(0x4A, 0x90, 0xE2));
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                apply();
                if (onExpandStateChangeListener != null) {
                    onExpandStateChangeListener.onExpandStateChanged(expanded);
                }
            }
        });
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows text, fully when expanded, else folded to a few lines. */
    public void setText(CharSequence text, boolean expanded) {
        this.expanded = expanded;
        showTextView.setText(text);
        apply();
    }

    public TextView getShowTextView() {
        return showTextView;
    }

    /** Whether a long text may fold (with its toggle); when false the text always shows whole. */
    public void changeCollapsed(boolean collapsible) {
        this.collapsible = collapsible;
        apply();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.onExpandStateChangeListener = listener;
    }

    private void apply() {
        showTextView.setMaxLines(collapsible && !expanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
        removeCallbacks(updateToggle);
        post(updateToggle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        removeCallbacks(updateToggle);
        post(updateToggle);
    }
}
