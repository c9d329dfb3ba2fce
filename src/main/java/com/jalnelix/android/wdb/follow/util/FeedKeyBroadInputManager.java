/*
 * Shows a bottom-anchored comment input dialog, keeps per-comment draft text, and handles the
 * no-permission, contact-seller and failed-comment dialogs and toasts. A caller gets the
 * process-wide instance and calls showCommentBar, which passes through the login check and then
 * builds a new inner dialog holding the caller's OnCommentSendCallback. Inside the dialog,
 * sending, via the send button or the keyboard's send action, hands the text to onSend, and every
 * dismissal hands the current text to onSave. Callers can keep that text with putHisComment and
 * read it back later to prefill the next dialog. The manager keeps a reference to the last dialog
 * it built, so dismiss and setText act only on that one.
 */
package com.jalnelix.android.wdb.follow.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.thor.model.UTRequest;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.im.thor.AresService;
import com.jalnelix.android.wdb.im.thor.model.IMResult;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

public class FeedKeyBroadInputManager {
    private static FeedKeyBroadInputManager instance = null;

    /**
     * Upper limit on characters in the input field; the text watcher cuts anything past it.
     */
    private int defaultMaxLength = 200;
    /**
     * Dialog most recently built by showCommentBar; each call replaces it, and it stays null until
     * the first successful show.
     */
    private FeedBroadInputDialog dgKeyWindow;

    /**
     * Implemented by callers: onSend receives the untrimmed text of a send, onSave receives
     * whatever text is in the field when the dialog closes.
     */
    public interface OnCommentSendCallback {
        void onSend(String text);
        void onSave(String text);
    }

    /**
     * An inner, non-static class, so it reads the manager's defaultMaxLength and mIsKeyBoardOn
     * directly.
     */
    private class FeedBroadInputDialog extends Dialog implements View.OnClickListener {

        private Activity context;
        private EditText contentEdt;
        private TextView sendTv;
        private String textStr;
        private String hintText;
        private OnCommentSendCallback callback;

        public FeedBroadInputDialog(Activity context, OnCommentSendCallback callback, String text) {
            // An empty hint is skipped by setHintText, so the layout's own hint stays in place.
            this(context, callback, text, "");
        }

        public FeedBroadInputDialog(Activity context, OnCommentSendCallback callback, String text, String hintText) {
            super(context, R.style.wdb_follow_KeyBoradDialog);
            this.context = context;
            this.callback = callback;
            this.textStr = text;
            this.hintText = hintText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The layout must be set before initView, because initView looks up its views by id.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wdb_follow_dg_feed_cmment_input_view);
            initView();
            // Stretches the window to full width with wrapped height and pins it to the bottom, so
            // the field sits just above the keyboard.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialogWindow.setAttributes(lp);
            setCanceledOnTouchOutside(true); // 外部点击取消
        }

        public void setContext(Activity context) {
            this.context = context;
        }

        public void setCallback(OnCommentSendCallback callback) {
            this.callback = callback;
        }

        private void initView() {
            contentEdt = findViewById(R.id.edt_comment_input);
            sendTv = findViewById(R.id.tv_comment_send);
            contentEdt.setOnClickListener(this);
            sendTv.setOnClickListener(this);

            // The prefilled text is placed before the TextWatcher is added, so it never goes
            // through the length check.
            if (!TextUtils.isEmpty(textStr)) {
                contentEdt.setText(textStr);
                contentEdt.setSelection(textStr.length());
            }
            // Besides setting the text again, this makes the send button visible for prefilled
            // text, since the watcher that normally toggles it is not yet attached.
            setText(textStr);
            setHintText(hintText);
            contentEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is shown only while the field holds at least one character.
                    if (s.length() > 0) {
                        sendTv.setVisibility(View.VISIBLE);
                    } else {
                        sendTv.setVisibility(View.GONE);
                    }
                    int selectionEnd = contentEdt.getSelectionEnd();
                    if (s == null) {
                        return;
                    }
                    // Example: pasting 10 characters at the end of 195 gives 205 with the cursor
                    // at 205; characters 200 to 205 are deleted, the text is reset and the cursor
                    // moves to min(205, 200) = 200. setText runs the watcher again, but the length
                    // is then 200 and nothing more is cut.
                    if (s.length() > defaultMaxLength) {
                        s.delete(defaultMaxLength, s.length());
                        contentEdt.setText(s);
                        // 新光标位置
                        contentEdt.setSelection(Math.min(selectionEnd, defaultMaxLength));
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "最多可写" + defaultMaxLength + "字");
                    }
                }
            });
            // Posted so the soft keyboard is toggled once the field is attached to the shown
            // window, not during onCreate.
            contentEdt.post(new Runnable() {
                @Override
                public void run() {
                    WindowSoftInputManager.toggleSoftInput(context);
                }
            });
            contentEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView textView, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the IME send action is handled; returning false for other actions lets
                    // the field process them normally.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        // Text that is empty or only whitespace is not sent and the dialog stays
                        // open, but the text passed to onSend keeps its spaces.
                        if (!TextUtils.isEmpty(contentEdt.getText().toString().trim())) {
                            if (callback != null) {
                                callback.onSend(contentEdt.getText().toString());
                            }
                            if (isShowing()) {
                                dismiss();
                            }
                            handled = true;
                        }
                    }
                    return handled;
                }
            });

            // Runs on every dismissal, whether after a send, an outside touch or back, so onSave
            // always receives the final text as a draft.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onSave(contentEdt.getText().toString());
                    }
                    contentEdt.clearFocus();
                    setKeyBroadOn();
                }
            });
        }


        @Override
        public void onClick(View v) {
            // Sending needs both non-blank text and a callback; without a callback, the click
            // leaves the dialog open.
            if (v.getId() == R.id.tv_comment_send) {
                if (!TextUtils.isEmpty(contentEdt.getText().toString().trim())) {
                    if (callback != null){
                        dismiss();
                        callback.onSend(contentEdt.getText().toString());
                        contentEdt.clearFocus();
                    }
                }
            } else if (v.getId() == R.id.edt_comment_input) {
                if (!isKeyBoradOn()) {
                    setKeyBroadOn();
                }
            }
        }

        /**
         * Returns the dialog for chaining; empty input changes nothing, so the existing text is
         * kept.
         */
        public FeedBroadInputDialog setText(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                contentEdt.setText(msg);
                contentEdt.setSelection(msg.length());
                if (sendTv != null) {
                    sendTv.setVisibility(View.VISIBLE);
                }
            }
            return this;
        }

        public FeedBroadInputDialog setHintText(String hintText) {
            if (!TextUtils.isEmpty(hintText)) {
                contentEdt.setHint(hintText);
                // The cursor goes back to the start so it appears in front of the hint.
                contentEdt.setSelection(0);
            }
            return this;
        }

        private boolean isKeyBoradOn() {
            return mIsKeyBoardOn;
        }

        private void setKeyBroadOn() {
            mIsKeyBoardOn = true;
        }
    }

    /**
     * Held on the manager instead of the dialog, so its value outlives each dialog instance.
     */
    private boolean mIsKeyBoardOn = true;

    /**
     * Drafts keyed by comment id, holding at most 50; adding a 51st evicts the least recently
     * used. Android's LruCache rejects null keys and values, so callers must pass non-null text.
     */
    private LruCache<String, String> commentHisMap = new LruCache<>(50);

    private FeedKeyBroadInputManager() {
    }

    /**
     * Lazy singleton with double-checked locking; the lock is taken only while instance is still
     * null.
     */
    public static FeedKeyBroadInputManager getInstance() {
        if (instance == null) {
            synchronized (FeedKeyBroadInputManager.class) {
                if (instance == null) {
                    instance = new FeedKeyBroadInputManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stored for callers to read back; nothing in this class reads it.
     */
    private boolean hasAuthComment;
    public boolean isHasAuthComment() {
        return hasAuthComment;
    }

    public void setHasAuthComment(boolean hasAuthComment) {
        this.hasAuthComment = hasAuthComment;
    }

    public void putHisComment(String commentId, String hisText) {
        // Empty ids are ignored, so no draft is stored under an empty key.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        commentHisMap.put(commentId, hisText);
    }

    /**
     * Returns "" for an empty id and null when no draft is stored for that id.
     */
    public String getHisComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return "";
        }
        return commentHisMap.get(commentId);
    }

    /**
     * Returns the removed draft, null if there was none, or "" for an empty id.
     */
    public String clearHisComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return "";
        }
        return commentHisMap.remove(commentId);
    }

    private boolean checkIsLogin(final Activity context, final OnCommentSendCallback callback, final String msg, final String hintText) {
        // The Handler passed to FollowUtil.checkLogin calls showCommentBar again with the same
        // arguments when it handles a message, so the dialog can be opened after a login.
        return FollowUtil.checkLogin(context, new Handler() {
            @Override
            public void handleMessage(Message message) {
                showCommentBar(context, callback, msg, hintText);
            }
        });
    }

    public void showCommentBar(Activity context, OnCommentSendCallback callback, String msg, String hintText) {
        // A new dialog is built on every call, so text left in an earlier instance is not carried
        // over unless the caller passes it back as msg.
        if (checkIsLogin(context, callback, msg, hintText)) {
            dgKeyWindow = new FeedBroadInputDialog(context, callback, msg, hintText);
            dgKeyWindow.show();
        }
    }

    public void dismiss() {
        if (dgKeyWindow != null) {
            // Dismiss failures are logged and swallowed, so closing the dialog never throws to the
            // caller.
            try {
                if (dgKeyWindow.isShowing()) {
                    dgKeyWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the text of the last dialog and shows it again; does nothing if showCommentBar
     * never built one.
     */
    public void setText(String entity) {
        if (dgKeyWindow != null) {
            dgKeyWindow.setText(entity);
            dgKeyWindow.show();
        }
    }

    //权限对话框
    public void showNoAuthCommentDialog(final String shopId, final String shopName, Context context) {
        // Only the contact button has a listener here; it opens a chat with the shop's seller
        // through contactSeller.
        CommonDialog.newInstance().setTitleText("无权限").setBodyText("抱歉，只有买过的熟客才能评论，你可以直接联系店主")
                .setLeftButtonText("取消评论").setCommonButtonText("联系店主").setCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSeller(shopId, shopName);
            }
        }).showDialog(context);
    }

    public void contactSeller(final String shopId, final String shopName){
        // Requests the seller's IM id for shopId and, on success, opens the chat screen titled
        // with shopName.
        AresService service = (AresService) ThorManager.getInstance().getService(AresService.class);
        ThorCallback<IMResult> vapCallback = new ThorCallback<IMResult>() {
            @Override
            public void onSuccess(ThorStatus status, IMResult imResult) {
                if (imResult != null) {
                    Context context = AppUtil.getAppContext();
                    Map<String, String> pamams = new HashMap<>();
                    pamams.put("key_title", shopName);
                    // The id is joined with "" to turn it into a string for the route parameters.
                    pamams.put("key_to_userid", imResult.imId + "");
                    WDBRoute.imChatDetail(context, pamams, null);
                }
            }

            @Override
            public void onFailure(ThorException status) {
                // On failure, only the error description from the exception is shown as a toast.
                ToastManager.appDefaultToast(AppUtil.getAppContext(), status.getDescription());
            }
        };
        UTRequest request = new UTRequest();
        request.put("shopId", shopId);
        service.getSellerIMId(request, vapCallback);
    }

    /**
     * 默认的toast
     */
    public void defaultToast(ThorException status, Context context, final String hisCommentId) {
        // A null status gets the generic failure toast.
        if (status == null) {
            defaultToast();
        }else if (1612 == status.getCode()){//禁言
            // For code 1612, a dialog shows the server's description, or a fixed message when that
            // is empty; confirming deletes the stored draft for hisCommentId.
            CommonDialog.newInstance().setTitleText("禁言").setBodyText(TextUtils.isEmpty(status.getDescription()) ? "你被举报发布广告或违规内容,已被暂时禁言不能发表评论" : status.getDescription()).setCommonButtonText("确定")
                    .setCommonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedKeyBroadInputManager.getInstance().clearHisComment(hisCommentId);
                }
            }).showDialog(context);
        } else if (!TextUtils.isEmpty(status.getDescription())) {
            // Any other status with a description is shown by the toast manager; one without a
            // description falls back to the generic message.
            ToastManager.appDefaultToast(AppUtil.getAppContext(), status);
        } else {
            defaultToast();
        }
    }

    /**
     * 默认的toast
     */
    public void defaultToast() {
        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论失败,请稍后重试");
    }
}
