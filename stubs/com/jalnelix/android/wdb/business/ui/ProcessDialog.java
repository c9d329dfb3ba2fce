/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A progress dialog: a spinner and a
   message, built in code. */
package com.jalnelix.android.wdb.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProcessDialog extends Dialog {
    private final TextView messageView;

    public ProcessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    /** Sets the message and shows the dialog (if it is not showing yet). */
    public void showMessage(CharSequence message) {
        messageView.setText(message);
        if (!isShowing()) {
            show();
        }
    }
}
