/*
 * Shows text that is cut to trimLines lines with an inline bold "展开" label, or shown in full under
 * a lazily created button. setText and setTextAndExpanded store the full text and register a
 * one-shot pre-draw check. If the laid-out text has more lines than trimLines, that check creates
 * the button and calls setExpanded. setExpanded builds the cut text with a StaticLayout when
 * expanded is true and shows the full text when it is false. A click anywhere on the view either
 * toggles that flag or calls collapse, depending on expandOnce, and then notifies the listener.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.text.HttpTextView;
import com.jalnelix.android.wdb.follow.R;

/**
 * 可展开的TextView
 */

public class MoreTextView2 extends LinearLayout {

    /**
     * True shows the cut text with the inline label; false shows the full text with the button
     * visible.
     */
    private boolean expanded = true;
    private CharSequence fullText;

    private AppCompatTextView textView;
    private TextView expandButton;

    private String expandText;
    private String collapseText;

    private ExpandStateChangeListener expandStateListener;

    /**
     * textSize and expandTextSize go to setTextSize as sp; expandTextSize is also used as dp in
     * the inline label's AbsoluteSizeSpan.
     */
    private int textSize, textColor;
    private int expandTextSize, expandTextColor;

    /**
     * -1 makes setExpanded skip cutting; the pre-draw check only acts when this is above zero.
     */
    private int trimLines;

    private float lineSpacingMultiplier;
    /**
     * 为true时点击切换展开/收起状态，为false时点击后直接完全展开且不能再收起
     */
    private boolean expandOnce;
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is disabled only for the length of the switch and is re-enabled
            // before the listener hears the new state.
            view.setEnabled(false);
            if (expandOnce) {
                setExpanded(!expanded);
            } else {
                collapse();
            }
            view.setEnabled(true);
            if (expandStateListener != null) {
                expandStateListener.onExpandStateChanged(expanded);
            }
        }
    };
    private boolean trimmed;

    public MoreTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }


    public MoreTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MoreTextView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context mContext, AttributeSet mAttrs) {
        // An HttpTextView is the text child; the field is typed as AppCompatTextView.
        textView = new HttpTextView(mContext);

        setOrientation(VERTICAL);

        final TypedArray typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.wdb_follow_moreText2);
        // Defaults when the attributes are absent: gray at 15, black at 15 for the label, and 6
        // lines.
        textColor = typedArray.getColor(R.styleable.wdb_follow_moreText2_wdb_follow_moreText2_showTextColor, Color.GRAY);
        textSize = typedArray.getInteger(R.styleable.wdb_follow_moreText2_wdb_follow_moreText2_text_size, 15);

        expandTextColor = typedArray.getColor(R.styleable.wdb_follow_moreText2_wdb_follow_moreText2_moreTextColor, Color.BLACK);
        expandTextSize = typedArray.getInteger(R.styleable.wdb_follow_moreText2_wdb_follow_moreText2_more_text_size, 15);

        lineSpacingMultiplier = 1.2f;
        expandOnce = true;

        // Both labels are still null at this point in init, so the default labels are set here.
        if (TextUtils.isEmpty(expandText)) {
            expandText = "展开";
        }
        if (TextUtils.isEmpty(collapseText)) {
            collapseText = "收起";
        }
        trimLines = typedArray.getInteger(R.styleable.wdb_follow_moreText2_wdb_follow_moreText2_trim_lines, 6);

        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setMaxLines(trimLines);
        textView.setLineSpacing(0, lineSpacingMultiplier);
        textView.setGravity(Gravity.TOP | Gravity.LEFT);
        // maxLines can leave the TextView scrollable inside, and each scroll is reset to the top.
        // API 23+ uses the view's scroll listener; older versions use a ViewTreeObserver listener
        // that is tied to attach and detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > 0) {
                        // 禁止文本内部滚动，始终回到顶部
                        textView.scrollTo(0, 0);
                    }
                }
            });
        } else {
            final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (textView.getScrollY() != 0) {
                        textView.scrollTo(0, 0);
                    }
                }
            };
            textView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    textView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    textView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                }
            });
        }

        addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clicks anywhere in the layout go to clickListener, not only clicks on the button.
        setOnClickListener(clickListener);
    }


    public void setText(CharSequence text) {
        // Keeps whatever expanded state is current.
        setTextAndExpanded(text, expanded);
    }

    public void toggle() {
        // Does the same as clickListener, but disables this view during the switch.
        setEnabled(false);
        if (expandOnce) {
            setExpanded(!expanded);
        } else {
            collapse();
        }
        setEnabled(true);
        if (expandStateListener != null) {
            expandStateListener.onExpandStateChanged(expanded);
        }
    }

    public void setTextAndExpanded(CharSequence text, boolean expanded) {
        this.fullText = text;
        this.expanded = expanded;
        // The pre-draw check is registered before the text changes, so it runs after the new text
        // is laid out.
        ensureTrimAfterLayout();
        textView.setText(text);
    }


    public void setExpandOnce(boolean expandOnce) {
        //expandOnce的值和参数值是相反的关系,这个不做非法判断
        this.expandOnce = !expandOnce;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setExpanded(boolean expanded) {
        // Does nothing until the pre-draw check has created the button, that is, until the text is
        // seen to overflow.
        if (expandButton == null) {
            return;
        }

        this.expanded = expanded;

        if (this.expanded) {
            textView.setMaxLines(trimLines);
            CharSequence text = fullText;
            int trimLines = this.trimLines;
            if (trimLines != -1) {
                Layout layout = createLayout(text);
                int lineCount = layout.getLineCount();
                if (lineCount > trimLines) {
                    CharSequence displayable = fullText.subSequence(0, layout.getLineEnd(trimLines - 1));
                    if (!TextUtils.isEmpty(displayable)) {
                        displayable = displayable.subSequence(0, Math.max(0, displayable.length() - 5));
                    }
                    text = new SpannableStringBuilder(displayable).append("... 展开");
                    trimmed = true;
                }
            }
            // The last two characters get the label color, bold and size, and after a cut these
            // are "展开".
            SpannableStringBuilder md = new SpannableStringBuilder();
            md.append(text);
            md.setSpan(new ForegroundColorSpan(expandTextColor), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // expand颜色
            md.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // expand粗体
            md.setSpan(new AbsoluteSizeSpan(expandTextSize, true), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // expand字号
            textView.setText(md);

            // The inline label replaces the button while the text is cut.
            expandButton.setVisibility(GONE);
        } else {
            // Full text with no line limit, and the button below it shows collapseText.
            textView.setText(fullText);
            textView.setMaxLines(Integer.MAX_VALUE);
            expandButton.setVisibility(VISIBLE);
        }
        textView.setGravity(Gravity.TOP | Gravity.LEFT);
        // Right padding comes from dip2px with 10.
        expandButton.setPadding(0, 0, AppUtil.DensityUtil.dip2px(getContext(), 10), 0);
        expandButton.setText(this.expanded ? expandText : collapseText);
    }

    /**
     * Measures with the TextView's paint over this view's width minus padding, with a 1.5 spacing
     * multiplier; getWidth() is 0 until this view has been laid out.
     */
    private Layout createLayout(CharSequence text) {
        return new StaticLayout(text, textView.getPaint(),
                getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false);
    }

    public void collapse() {
        // Shows the full text and hides the button without a click handler, until a later setText
        // makes the pre-draw check show it again.
        textView.setMaxLines(Integer.MAX_VALUE);
        if (expanded) {
            setExpanded(false);
        }
        if (expandButton != null) {
            expandButton.setOnClickListener(null);
            expandButton.setVisibility(GONE);
        }
    }

    private void ensureTrimAfterLayout() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //确保onPreDraw只回调一次，第一次该方法调用后，就移除掉监听
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Runs once before the next draw and compares the laid-out line count with
                // trimLines.
                int lineCount = textView.getLineCount();
                if (trimLines > 0 && trimLines < lineCount) {
                    trimmed = true;
                    // The button is created on the first overflow and added after the text,
                    // aligned to the bottom right.
                    if (expandButton == null) {
                        expandButton = new TextView(getContext());
                        expandButton.setTextSize(expandTextSize);
                        expandButton.setTextColor(expandTextColor);
                        expandButton.setTypeface(expandButton.getTypeface(), Typeface.BOLD);
                        expandButton.setText(expandText);
                        final LayoutParams expandParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        expandParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        expandButton.setLayoutParams(expandParams);
                        addView(expandButton, expandParams);
                    }
                    expandButton.setText(expandText);
                    expandButton.setVisibility(VISIBLE);

                    // Now that the button exists, the stored state is applied, which cuts the text
                    // when expanded is true.
                    setExpanded(expanded);
                } else {
                    if (expandButton != null) {
                        expandButton.setVisibility(GONE);
                    }
                }
                //表示正常的绘制
                return true;
            }
        });
    }

    public ExpandStateChangeListener getOnExpandStateChangeListener() {
        return expandStateListener;
    }

    public void setOnExpandStateChangeListener(final ExpandStateChangeListener l) {
        this.expandStateListener = l;
    }

    public void setTrimLines(int trimLines) {
        // Takes effect on maxLines at once, but the cut and the button are only checked again on
        // the next setText.
        this.trimLines = trimLines;
        textView.setMaxLines(this.trimLines);
    }

    public interface ExpandStateChangeListener {
        /**
         * Called when the expand state changes.
         *
         * @param isExpanded Indicates if the view is expanded now.
         */
        void onExpandStateChanged(boolean isExpanded);
    }
}
