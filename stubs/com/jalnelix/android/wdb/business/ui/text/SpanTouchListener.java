/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A touch listener for a TextView: a tap on
   a ClickableSpan clicks that span, a tap elsewhere calls the OnNoSpanTextClick. */
package com.jalnelix.android.wdb.business.ui.text;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {
    private OnNoSpanTextClick onNoSpanTextClick;

    public void setOnNoSpanTextClick(OnNoSpanTextClick onNoSpanTextClick) {
        this.onNoSpanTextClick = onNoSpanTextClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            ClickableSpan span = text instanceof Spanned ? spanAt(textView, (Spanned) text, event) : null;
            if (span != null) {
                span.onClick(textView);
            } else if (onNoSpanTextClick != null) {
                onNoSpanTextClick.onNoSpanClickListener(v);
            }
        }
        return true;
    }

    /** The clickable span under the touch, or null. */
    static ClickableSpan spanAt(TextView widget, Spanned text, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
