/*
 * A bottom-anchored reply dialog for one feed item. The constructor stores the feed id and author
 * id in fragment arguments, and onCreate reads them back. The view lifecycle then sets up a
 * full-width bottom window, a slide-in animation and the click and text listeners. The send button
 * is enabled only while the input holds non-whitespace text. Sending always posts a comment
 * through the follow API, and when the share toggle is on it also posts the reply through a second
 * service call. Each callback then closes the dialog, except when a comment response carries no
 * comment id.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommentManager;
import unnamed.FollowApi;
import unnamed.FollowApiProvider;

public class DynamicContentReplyDialog extends DialogFragment {

    private TextView sendReplyView;
    private EditText replyEditText;
    /**
     * Its selected state mirrors shareToFeed; onViewCreated selects it so that it matches the
     * field's initial true.
     */
    private View redCircleRadio;

    /**
     * Filled from the arguments bundle in onCreate, so the values are present again after the
     * fragment is recreated.
     */
    private String feedAuthorId;
    private String feedId;

    //是否同步feed
    private boolean shareToFeed = true;

    /**
     * The framework needs this no-argument constructor to recreate the fragment; the ids then come
     * back through the saved arguments.
     */
    public DynamicContentReplyDialog() {
    }

    /**
     * The ids go into arguments rather than fields because a recreated instance is built with the
     * empty constructor and sees only the arguments.
     */
    public DynamicContentReplyDialog(String feedId, String feedAuthorId) {
        Bundle arguments = new Bundle();
        arguments.putString("feedId", feedId);
        arguments.putString("feedAuthorId", feedAuthorId);
        setArguments(arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run while no dialog or window exists, so both are checked before the window
        // is sized.
        if (null == getDialog()) {
            return;
        }

        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // NOT_TOUCH_MODAL passes touches outside the dialog window to the activity beneath,
            // and a dim amount of zero leaves that activity undimmed.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getDialog().getWindow().setDimAmount(0.0F);
            // getView is non-null by onStart, which the animator needs. onStart runs on every
            // start, so returning to the screen replays the slide.
            slideIn();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedId = getArguments().getString("feedId");
        feedAuthorId = getArguments().getString("feedAuthorId");
        // NO_FRAME drops the default dialog frame, leaving the look to the given theme.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = R.style.wdb_follow_trans_bottom_dialog_style;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return inflater.inflate(R.layout.wdb_follow_dialog_dync_content_reply_bottom, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.wdb_follow_WDBPopupAnimationPreview;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyEditText = (EditText)view.findViewById(R.id.reply_et);
        redCircleRadio = view.findViewById(R.id.red_circle_radio);
        sendReplyView = (TextView)view.findViewById(R.id.send_reply);
        // Starts disabled; only the text watcher below enables it.
        sendReplyView.setEnabled(false);
        redCircleRadio.setSelected(true);
        bindListeners(view);
    }


    private void slideIn() {
        // Slides from 207dp below its resting place up to zero over 300 ms; at density 2.0 the
        // start offset is 414 px.
        ObjectAnimator animation = ObjectAnimator.ofFloat(getView(), "translationY",
                new float[]{AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 207.0F), 0f});
        animation.setDuration(300);
        animation.start();
    }

    private void bindListeners(View view) {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant avoids the exception a plain dismiss throws once the
                // activity state has been saved.
                dismissAllowingStateLoss();
            }
        });

        sendReplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both paths post the comment; the relay call is added only while sharing is on.
                if (shareToFeed) {
                    submitComment();
                    submitReplyToService();
                } else {
                    submitComment();
                }
            }
        });

        redCircleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle and the stored flag together, so that they never disagree.
                if (v.isSelected()) {
                    shareToFeed = false;
                    redCircleRadio.setSelected(false);
                } else {
                    shareToFeed = true;
                    redCircleRadio.setSelected(true);
                }
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed check catches whitespace-only input: "   " trims to empty and keeps
                // send disabled.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
                    sendReplyView.setEnabled(false);
                } else {
                    sendReplyView.setEnabled(true);
                }
            }
        });

    }


    public void showDialog(Context context) {
        if (null == context) {
            return;
        }
        // Assumes the context is a FragmentActivity; any other context fails the cast with
        // ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        // show commits a fragment transaction, and that throws once state is saved, so the call
        // returns silently instead.
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) {
            return;
        }
        if (!((FragmentActivity)context).isFinishing()) {
            show(fragmentManager, "DynamicContentReplyDialog");
        }
    }

    private void submitComment() {
        // Sent untrimmed here, while the relay map below gets the trimmed text.
        String content = replyEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        AddFeedCommentRequest request = new AddFeedCommentRequest();
        request.content = content;
        request.feedAuthorId = feedAuthorId;
        try {
            // A non-numeric id only prints the stack trace; request.feedId keeps its initial value
            // and the request is still sent.
            request.feedId = Long.parseLong(feedId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FollowApiProvider.getFollowApi().addComment(request, new ThorCallback<AddFeedCommentBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddFeedCommentBean respData) {
                // Success needs a body with a non-zero commentId. Otherwise a failure toast shows
                // and the dialog stays open, so the text can be sent again.
                if (respData != null && respData.commentId != 0) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                    dismissAllowingStateLoss();
                    return ;
                }

                CommentManager.getInstance().showCommentFailedToast();
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 评论相关
     */
    private void submitReplyToService() {

        // Both ids are required for the relay; if either is empty the user sees the generic
        // request-error hint and nothing is sent.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(feedAuthorId)) {
            ToastManager.appDefaultToast(getContext(), EmptyViewConfig.getConfig().requestErrorHint);
            return;
        }

        // Sized for the three keys that are put at most.
        Map<String, String> hashMap = new HashMap<>(3);
        hashMap.put("feedId", feedId);
        hashMap.put("authorId", feedAuthorId);
        // Content is added only when the field is non-empty, and it is trimmed first.
        if (!TextUtils.isEmpty(replyEditText.getText())) {
            hashMap.put("content", replyEditText.getText().toString().trim());
        }

        ThorManager.getInstance().getService(FollowApi.class)
                .addSellerRelay(hashMap, new ThorCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(ThorStatus status, Map<String, Object> data) {
                        // Closes the dialog on relay success without a toast; the comment callback
                        // shows its own toast.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        ToastManager.appDefaultToast(getContext(), e.getDescription());
                        dismissAllowingStateLoss();
                    }
                });
    }




}
