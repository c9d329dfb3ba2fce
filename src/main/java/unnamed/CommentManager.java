/*
 * Keeps one shared manager that opens a comment input dialog along the bottom of the screen and
 * holds unsent drafts per key in a 50-entry LRU cache. showCommentDialog builds a
 * CommentInputDialog only when runWhenReady returns true. Otherwise the Handler given to the login
 * check can call showCommentDialog again later. The dialog pre-fills the draft text, caps input at
 * maxLength, and passes the text to CommentSendListener from the send button or the keyboard's
 * send action. On dismiss it writes the current text back under its draft key, resets
 * commentEnabled and drops its references.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.follow.R;

/**
 * 1.包含评论输入框的逻辑
 * 2.包含草稿的暂存
 */
public class CommentManager {

    /**
     * Receives the full input text, untrimmed, from both the send button and the keyboard send
     * action; whitespace-only input never reaches it.
     */
    public interface CommentSendListener {
        void onSend(String msg);
    }

    private static CommentManager instance;

    private CommentManager() {
    }

    /**
     * The draft cache and commentEnabled flag belong to the instance, so sending every caller
     * through this one instance lets a draft saved when one dialog closes be read back for the
     * next.
     */
    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    private boolean commentEnabled = true;
    /**
     * Enforced in the dialog's afterTextChanged; the toast shown there spells out 200 itself, so
     * it must change together with this value.
     */
    private final int maxLength = 200;//评论最大长度
    /**
     * LruCache's default size is one per entry, so storing a 51st distinct key evicts the least
     * recently used draft, and get counts as a use. LruCache rejects null keys and values, so
     * draft content must be non-null.
     */
    private final LruCache<String, String> cache = new LruCache<>(50);
    private CommentInputDialog commentDialog;

    /**
     * 保存草稿,如果key为空,直接返回
     * @param draftKey  草稿保存关键字
     * @param draftContent  草稿内容
     */
    public void saveDraft(String draftKey, String draftContent) {
        // An empty or null key stores nothing, so drafts are kept only for callers that supply a
        // key.
        if (TextUtils.isEmpty(draftKey)) {
            return;
        }
        cache.put(draftKey, draftContent);
    }

    /**
     * 获取草稿
     * @param draftKey  草稿关键字
     * @return  对应的草稿内容,key为空时返回empty字符串,不存在时返回null.
     */
    public String getDraft(String draftKey) {
        if (TextUtils.isEmpty(draftKey)) {
            return "";
        }
        // Returns null when the key was never saved or has been evicted; callers must tell this
        // apart from the empty string returned for an empty key.
        return cache.get(draftKey);
    }

    /**
     * 移除草稿
     * @param draftKey  对应草稿关键字
     * @return  如果草稿存在,返回被移除的草稿,否则返回null
     */
    public String removeDraft(String draftKey) {
        if (TextUtils.isEmpty(draftKey)) {
            return "";
        }
        return cache.remove(draftKey);
    }

    /**
     * 弹出评论输入框,如果用户没有登录,先调用登录
     * @param listener      评论发送回调
     * @param draftTxt      对应的草稿内容
     * @param hintTxt       Hint信息,如:"回复 用户1234"
     */
    public void showCommentDialog(final Activity activity, final CommentSendListener listener,
                                  final String draftTxt, final String hintTxt, final String draftKey) {
        if (activity == null) {
            return;
        }
        // Stops here when runWhenReady returns false. The Handler passed to the login check calls
        // this method again with the same arguments when it gets a message, and that second call
        // checks readiness again.
        if (!runWhenReady(activity, listener, draftTxt, hintTxt, draftKey)) {
            return;
        }
        // Activity.isDestroyed exists from API 17 on, hence the SDK_INT check; below that level a
        // destroyed activity is not detected here.
        if (Build.VERSION.SDK_INT > 16 && activity.isDestroyed()) {
            return;
        }
        commentDialog = new CommentInputDialog(activity, listener, draftTxt, hintTxt, draftKey);
        commentDialog.show();
    }

    private boolean runWhenReady(final Activity activity, final CommentSendListener listener,
                                  final String draftTxt, final String hintTxt, final String draftKey) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. Messages then arrive on that same thread.
        return CommonUtils.checkLogin(AppUtil.getAppContext(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The message can arrive well after the request, so a finishing or destroyed
                // activity is dropped instead of being used to show a dialog.
                if (Build.VERSION.SDK_INT > 16 && (activity.isDestroyed() || activity.isFinishing())) {
                    return;
                }
                showCommentDialog(activity, listener, draftTxt, hintTxt, draftKey);
            }
        });
    }

    /**
     * 处理评论发生的异常.特殊错误码做特殊处理,其余展示Toast提示
     * @param e 评论异常
     */
    public void handleCommentError(ThorException e, Context context, String draftKey) {
        if(e == null){
            showCommentFailedToast();
            return;
        }
        //评论被屏蔽了
        if (1612 == e.getCode()) {
            // The server's description is preferred; the fixed privacy message is only the
            // fallback when the description is empty.
            String message = TextUtils.isEmpty(e.getDescription()) ? "由于对方隐私设置，无法评论" : e.getDescription();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), message);
        } else {
            if(!TextUtils.isEmpty(e.getDescription())) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
            } else {
                showCommentFailedToast();//评论失败提示
            }
        }
    }
    /**
     * 提示评论失败
     */
    public void showCommentFailedToast() {
        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论失败,请稍后重试");
    }


    /**
     * 评论对话框(内部类)
     */
    class CommentInputDialog extends Dialog implements View.OnClickListener {

        private CommentSendListener listener;

        private final String initialText;
        private final String hintText;
        private final String draftKey;

        public CommentInputDialog(Context context, CommentSendListener listener,
                                  String draftTxt, String hintTxt, String draftKey) {
            super(context, R.style.wdb_follow_KeyBoradDialog);
            initialText = draftTxt;
            hintText = hintTxt;
            this.draftKey = draftKey;
            this.listener = listener;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wdb_follow_dg_feed_cmment_input_view);
            bindViews();

            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full width, content height and bottom gravity make the dialog a bar along the bottom
            // edge of the screen.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(layoutParams);
            // Touching outside cancels the dialog, and a cancel still runs the dismiss listener,
            // so the draft is saved in that case too.
            setCanceledOnTouchOutside(true);
        }

        private EditText inputView;
        private TextView sendButton;

        private void bindViews() {
            inputView = (EditText) findViewById(R.id.edt_comment_input);
            sendButton = (TextView) findViewById(R.id.tv_comment_send);

            inputView.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            if (!TextUtils.isEmpty(initialText)) {
                inputView.setText(initialText);
                inputView.setSelection(initialText.length());
            }

            // Also shows the send button for non-empty text. This has to happen here because the
            // TextWatcher is attached only below and never sees the pre-filled text.
            setInputText(initialText);
            setHintText(hintText);

            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                    } else {
                        sendButton.setVisibility(View.GONE);
                    }
                    // The caret is read before truncation. Example: a paste that brings the text
                    // to 205 characters with the caret at 205 deletes characters 200 to 205,
                    // rewrites the field and puts the caret at min(205, 200) = 200. These edits
                    // fire the watcher again, but the text is then at most 200 long, so the branch
                    // is not re-entered.
                    int selectEnd = inputView.getSelectionEnd();
                    if (s != null && s.length() > maxLength) {
                        s.delete(maxLength, s.length());
                        inputView.setText(s);
                        inputView.setSelection(Math.min(selectEnd, maxLength));
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "最多可写200字");
                    }
                }
            });

            // Deferred with post so it runs after the view is attached; it then calls the
            // soft-input helper and moves the caret to the end of any text present.
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    WindowSoftInputManager.toggleSoftInput(getContext());
                    if (inputView.getText() != null) {
                        inputView.setSelection(inputView.getText().length());
                    }
                }
            });

            //输入法上软键盘发送生效
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the send action is handled. Whitespace-only text returns false so the
                    // key is not consumed, while real text is sent untrimmed and the dialog
                    // closes.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                            return false;
                        }
                        if (listener != null) {
                            listener.onSend(inputView.getText().toString());
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // The draft is read from inputView before release nulls it. A null text or an empty
            // key skips saving and leaves any earlier draft under that key untouched.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //保存草稿
                    if(!CommonUtils.isStringEmpty(draftKey) && inputView != null && !CommonUtils.isNull(inputView.getText())){
                        saveDraft(draftKey, inputView.getText().toString());
                    }
                    enableComment();
                    release();
                }
            });
        }


        @Override
        public void onClick(View v) {
            // With no listener the send tap does nothing and the dialog stays open; otherwise the
            // dialog is dismissed before the text is handed over.
            if (v.getId() == R.id.tv_comment_send) {
                if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    return;
                }
                if (listener != null) {
                    dismiss();
                    listener.onSend(inputView.getText().toString());
                    inputView.clearFocus();
                }
            } else if (v.getId() == R.id.edt_comment_input) {
                if(!isCommentEnabled()){
                    enableComment();
                }
            }

        }

        /**
         * Empty text leaves the field as it is. This needs inputView, so it can only be used after
         * bindViews and before release.
         */
        public CommentInputDialog setInputText(String text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            inputView.setText(text);
            inputView.setSelection(text.length());
            if (sendButton != null) {
                sendButton.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public CommentInputDialog setHintText(String text) {
            if (!TextUtils.isEmpty(text)) {
                inputView.setHint(text);
                inputView.setSelection(0);
            }
            return this;
        }

        private boolean isCommentEnabled() {
            return CommentManager.this.commentEnabled;
        }

        private void enableComment() {
            CommentManager.this.commentEnabled = true;
        }

        /**
         * 释放资源
         */
        public void release() {
            // After this, setInputText or setHintText with non-empty text would dereference a null
            // inputView.
            listener = null;
            sendButton = null;
            inputView = null;
        }

    }
}
