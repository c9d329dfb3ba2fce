/*
 * Shows a bottom-anchored text entry popup over an activity and reports what the user submits, and
 * separately watches the activity's window to tell callers when the soft keyboard appears or
 * disappears. showInputBar inflates the bar, wires the cancel button, the send button and the
 * keyboard send action, and keeps the text to ten characters with a remaining-count label. It then
 * schedules the keyboard and the popup to appear on later main-thread turns. Showing the popup
 * dims the activity window through backgroundAlpha, and the popup's dismiss listener closes the
 * keyboard and restores full opacity, so every way of closing runs the same cleanup.
 */
package com.jalnelix.android.wdb.follow.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.follow.R;

public class AddTagManager {

    /**
     * Returns the popup at once, before it is visible, or null when activity is null. A null hint
     * becomes an empty string, and a null inputBarCallback makes send only dismiss.
     */
    public static PopupWindow showInputBar(final Activity activity, String hint, final InputBarCallback inputBarCallback) {
        PopupWindow popupWindow = null;
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.wdb_follow_layout_add_tag, null);
            // The final true makes the popup focusable, which the EditText needs in order to take
            // keyboard input.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            });
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A non-null background is what lets setOutsideTouchable close the popup on a tap
            // outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            final EditText contentEdt = (EditText) view.findViewById(R.id.edt_input_bar);
            final TextView sendTv = (TextView) view.findViewById(R.id.tv_send);
            TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
            final TextView txtNum = (TextView) view.findViewById(R.id.txt_num);
            // Final copy so the anonymous listeners below can reach the popup.
            final PopupWindow finalPopupWindow = popupWindow;
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                        finalPopupWindow.dismiss();
                    }

                }
            });
            // Delivers the trimmed text, so input of only spaces arrives as an empty string, then
            // dismisses, which runs the shared cleanup in the dismiss listener.
            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputBarCallback != null) {
                        inputBarCallback.onSend(contentEdt.getText().toString().trim());
                    }
                    if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                        finalPopupWindow.dismiss();
                    }

                }
            });

            contentEdt.setHint(hint == null ? "" : hint);
            contentEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (inputBarCallback != null) {
                            inputBarCallback.onSend(contentEdt.getText().toString().trim());
                        }

                        if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                            finalPopupWindow.dismiss();
                        }

                        // Returning true consumes the send action; any other action id returns
                        // false and is left to default handling.
                        return true;
                    }

                    return false;
                }
            });
            final int MAX_TXT_NUM = 10;//最大字数
            /**
             * 实现最大字数限制、剩余字数提示、发送按钮不可用等功能
             */
            contentEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count is capped so the label never goes below zero: with 12 characters
                    // it shows "0字" rather than "-2字".
                    int number = Math.min(s.length(), MAX_TXT_NUM);
                    int selectionStart = contentEdt.getSelectionStart();
                    int selectionEnd = contentEdt.getSelectionEnd();
                    txtNum.setText(MAX_TXT_NUM - number + "字");
                    // Send is enabled for any non-empty raw text, so whitespace-only input can
                    // still be sent and is delivered empty after trimming.
                    sendTv.setEnabled(s.length() > 0);
                    if (s.length() > MAX_TXT_NUM) {
                        int excess = s.length() - MAX_TXT_NUM;
                        // Removes the excess just before the cursor, that is from the most
                        // recently typed or pasted text. With 9 characters, the cursor at 5 and 3
                        // characters pasted, the length is 12 and selectionEnd is 8, so excess 2
                        // and deleteStart 6 drop the last two pasted characters. Math.max keeps
                        // the start at 0 or above.
                        int deleteStart = Math.max(0, selectionEnd - excess);
                        s.delete(deleteStart, deleteStart + excess);
                        // Setting the text fires this watcher again with exactly MAX_TXT_NUM
                        // characters, which skips this branch and stops the repetition. The cursor
                        // is then placed at the end.
                        contentEdt.setText(s);
                        contentEdt.setSelection(MAX_TXT_NUM);
                    }

                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Cancel, send, the keyboard action and an outside tap all end here, closing
                    // the keyboard and undoing the 0.5 dim.
                    WindowSoftInputManager.closeSoftInput(activity);
                    backgroundAlpha(activity, 1f);

                }
            });
            // Posted so the keyboard toggle runs after the current call returns rather than while
            // the views are still being set up.
            contentEdt.post(new Runnable() {
                @Override
                public void run() {
                    WindowSoftInputManager.toggleSoftInput(activity);
                }
            });


            // Showing is deferred to a later pass of the decor view's queue, so the popup appears
            // and the window dims only after showInputBar has returned.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    finalPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    backgroundAlpha(activity, 0.5f);

                }
            });

        }
        return popupWindow;


    }

    /**
     * 改变窗口透明度
     *
     * @param alpha
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // Alpha applies to the whole activity window, so 0.5 dims everything behind the popup and
        // 1f restores it.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * 监听软键盘是否隐藏或显示
     *
     * @param activity
     */
    public static void monitorSoftInputState(final Activity activity, final SoftInputCallback callback) {
        if (activity != null) {
            // The listener added here runs on every global layout of the decor view, so callers
            // can receive onShow or onHide repeatedly for the same keyboard state.
            final ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                    // Gap between the root view's height and the bottom of the visible frame. With
                    // a 1920-pixel root and a visible frame ending at 1200, the gap is 720, which
                    // is over 120, so onShow fires; a gap of 120 or less counts as hidden.
                    int heightDifference = screenHeight - r.bottom;
                    Log.e("zxy", "heightDifference:" + heightDifference);
                    if (heightDifference <= 120) {
                        if (callback != null) {
                            callback.onHide();
                        }
                    } else {
                        if (callback != null) {
                            callback.onShow();
                        }
                    }

                }
            });
        }
    }

    /**
     * Receives the trimmed entry when the user sends.
     */
    public interface InputBarCallback {
        void onSend(String text);
    }

    public interface SoftInputCallback {
        void onShow();

        void onHide();
    }
}
