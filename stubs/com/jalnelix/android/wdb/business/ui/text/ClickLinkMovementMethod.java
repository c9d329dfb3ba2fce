/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A LinkMovementMethod that, besides
   clicking links, calls the OnNoSpanTextClick for a tap on the text outside them. */
package com.jalnelix.android.wdb.business.ui.text;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickLinkMovementMethod extends LinkMovementMethod {
    private OnNoSpanTextClick onNoSpanTextClick;

    public void setOnNoSpanTextClick(OnNoSpanTextClick onNoSpanTextClick) {
        this.onNoSpanTextClick = onNoSpanTextClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onNoSpanTextClick != null
                && SpanTouchListener.spanAt(widget, buffer, event) == null) {
            onNoSpanTextClick.onNoSpanClickListener(widget);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
