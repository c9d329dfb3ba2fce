/*
 * Bottom sheet offering reply, shield/unshield and delete actions on one feed comment, with the
 * actions shown depending on who is viewing. show() stores the comment, feed author id, list
 * position and listener in fields that every later click handler reads, so it must run before any
 * action is taken. A viewer who is neither the shop owner nor the comment's author never sees the
 * sheet and goes straight to the reply path. Shield and delete send requests through ThorService,
 * report success to the FeedCommentActionListener with the stored list position, and show a toast
 * on either outcome.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.view.FeedCommentView;
import com.jalnelix.login.WdLogin;

/**
 * 评论操作底部弹窗
 */
public class FeedCommentReplyDialog extends FollowBaseToUpDialog implements View.OnClickListener {

    /**
     * Used as the host for the delete confirmation dialog.
     */
    private Context mContext;
    private TextView replyTv;
    private TextView shieldTv;
    private TextView delTv;
    private FeedCommentView.FeedCommentActionListener onFunctionCallBackListener;//回调监听
    private FeedOneCommentBean oneCommentBean;
    /**
     * Position of the comment in the caller's list, passed back unchanged in every listener
     * callback.
     */
    private int positionList;
    private String mFeedAuthorId; // 动态作者id
    private boolean isOneComment; // 是否点击的一级评论
    /**
     * Divider that is visible only when the reply action is visible in the shop-owner layout.
     */
    private View splite1;
    /**
     * Divider that is visible only in the shop-owner layout.
     */
    private View splite2;

    /**
     * Views are looked up right after super() receives the layout. The cancel button gets this
     * listener but has no branch in onClick, so only the base class handles it.
     */
    public FeedCommentReplyDialog(Context context) {
        super(context, R.layout.wdb_follow_dialog_feed_comment_reply_layout);
        mContext = context;
        replyTv = (TextView) findViewById(R.id.tv_to_reply);
        shieldTv = (TextView) findViewById(R.id.tv_to_shield);
        delTv = (TextView) findViewById(R.id.tv_to_del);
        replyTv.setOnClickListener(this);
        shieldTv.setOnClickListener(this);
        delTv.setOnClickListener(this);
        findViewById(R.id.tv_to_cancel).setOnClickListener(this);

        splite1 = findViewById(R.id.splite_line_1);
        splite2 = findViewById(R.id.splite_line_2);
    }

    /**
     * 预处理，判断是否需要显示底部弹框
     */
    public void show(final FeedOneCommentBean oneCommentBean,
                     final String feedAuthorId,
                     boolean isOneComment,
                     FeedCommentView.FeedCommentActionListener onFunctionCallBackListener,
                     int positionList) {
        // A null comment makes the call a no-op: nothing is stored and the sheet is not shown.
        if (oneCommentBean != null) {
            this.oneCommentBean = oneCommentBean;
            mFeedAuthorId = feedAuthorId;
            this.isOneComment = isOneComment;
            this.onFunctionCallBackListener = onFunctionCallBackListener;
            this.positionList = positionList;

            boolean isShopOwner = oneCommentBean.isShopOwner(feedAuthorId);
            if (isShopOwner) {
                // The owner may reply only to a comment that is neither shielded nor their own.
                // For example, on the owner's own comment, reply and its divider are both hidden.
                if (!oneCommentBean.isCommentShield() && !oneCommentBean.isCommentAuthor()) {
                    // 可回复
                    showReply(true);
                    splite1.setVisibility(View.VISIBLE);
                } else {
                    // 不可回复
                    showReply(false);
                    splite1.setVisibility(View.GONE);
                }

                // The shield action is offered on other users' comments, with its label chosen
                // from the comment's current shield state.
                if (!oneCommentBean.isCommentAuthor()) {
                    // 非自己评论可屏蔽
                    showShield(true, oneCommentBean.isCommentShield());
                } else {
                    // 自己评论不可屏蔽
                    showShield(false, oneCommentBean.isCommentShield());
                }

                // 可删除（店主可删除所有）
                showDel(true);
                splite2.setVisibility(View.VISIBLE);

            } else {
                // When the viewer is not the owner, they count as the author only if the comment's
                // author id is non-empty and equals the logged-in user id.
                boolean isCommentAuthor = !TextUtils.isEmpty(oneCommentBean.authorInfo.userId) &&
                        oneCommentBean.authorInfo.userId.equals(WdLogin.getInstance().getUserId());
                if (isCommentAuthor) {
                    // 可删除自己评论
                    showReply(false);
                    showShield(false, false);
                    showDel(true);
                    splite1.setVisibility(View.GONE);
                    splite2.setVisibility(View.GONE);
                } else {
                    // 直接回复
                    onReplyClick();
                    // Returning here skips super.show(), so the sheet stays hidden on this path.
                    return;
                }
            }

            super.show();
        }
    }

    /**
     * 显示回复
     */
    private void showReply(boolean bShow) {
        if (bShow)
            replyTv.setVisibility(View.VISIBLE);
        else
            replyTv.setVisibility(View.GONE);
    }

    /**
     * isShield picks the label: an already shielded comment offers unshielding, any other offers
     * shielding. isShield is ignored when the action is hidden.
     */
    private void showShield(boolean bShow, boolean isShield) {
        if (bShow) {
            shieldTv.setVisibility(View.VISIBLE);
            if (isShield)
                shieldTv.setText("解除屏蔽");
            else
                shieldTv.setText("屏蔽");
        } else {
            shieldTv.setVisibility(View.GONE);
        }
    }

    private void showDel(boolean bShow) {
        if (bShow)
            delTv.setVisibility(View.VISIBLE);
        else
            delTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first, before the branches below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_to_reply) {
            onReplyClick();
        } else if (id == R.id.tv_to_shield) {
            // Whether this blocks or unblocks is decided inside shieldComment from the bean's
            // current state, not from the label text.
            shieldComment(positionList, oneCommentBean.commentId, mFeedAuthorId);
        } else if (id == R.id.tv_to_del) {
            // Deletion needs a second confirmation, and the request is sent only from that
            // dialog's delete button.
            CommonDialog.newInstance()
                    .setBodyTextById(getContext(), R.string.wdb_follow_confirm_delete_comment)
                    .setLeftButtonTextById(getContext(), R.string.wdb_follow_delete)
                    .setCommonButtonTextById(getContext(), R.string.wdb_follow_cancel)
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The network is checked at confirm time. Without a connection, only a
                            // default toast is shown and no request is sent.
                            if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                                ToastManager.appDefaultToast(AppUtil.getAppContext());
                            } else
                                delComment(positionList, oneCommentBean.commentId, mFeedAuthorId);
                        }
                    })
                    .showDialog(mContext);
        }
    }

    private void onReplyClick() {
        // When the tapped comment is not top-level, its parent comment is shielded, and the viewer
        // is not this comment's author, a toast explains the block and the listener is not called.
        if (!isOneComment && oneCommentBean.isParentCommentShield() && !oneCommentBean.isCommentAuthor()) {
            ToastManager.appDefaultToast(getContext(), "你对这条动态的发言已被屏蔽，暂不能回复其他人");
        } else {
            if (onFunctionCallBackListener != null && onFunctionCallBackListener != null) {
                // The listener receives the comment and position and carries out the reply itself.
                onFunctionCallBackListener.onReply(oneCommentBean, positionList);
            }
        }
    }

    /**
     * 屏蔽评论
     */
    private void shieldComment(final int positionInList, long commentId, String feedAuthorId) {
        // Shield and unshield reuse the delete request type, carrying only the comment id and feed
        // author id.
        DelFeedCommentRequest delFeedCommentRequest = new DelFeedCommentRequest();
        delFeedCommentRequest.commentId = commentId;
        delFeedCommentRequest.feedAuthorId = feedAuthorId;

        // The bean's current state picks the call: a shielded comment goes to unblockComment, any
        // other to blockFeedComment.
        if (oneCommentBean.isCommentShield()) {
            // 已屏蔽
            ThorService.getAresThorServer().unblockComment(delFeedCommentRequest, new ThorCallback<Object>() {
                @Override
                public void onSuccess(@NonNull ThorStatus status, @Nullable Object data) {
                    // The bean's state changes only after the server succeeds, and before the
                    // listener is told, so onStateChanged gets the bean in its new state: 0 after
                    // unblocking here, -2 after blocking below.
                    oneCommentBean.commentState = 0;
                    if (onFunctionCallBackListener != null)
                        onFunctionCallBackListener.onStateChanged(oneCommentBean, positionInList);
                    ToastManager.appDefaultToast(getContext(), "解除屏蔽成功");
                }

                @Override
                public void onFailure(@NonNull ThorException e) {
                    // On failure the bean is left unchanged and only a toast is shown.
                    ToastManager.appDefaultToast(getContext(), "解除屏蔽失败，请稍后重试");
                }
            });
        } else {
            // 未屏蔽
            ThorService.getAresThorServer().blockFeedComment(delFeedCommentRequest, new ThorCallback<Object>() {
                @Override
                public void onSuccess(@NonNull ThorStatus status, @Nullable Object data) {
                    oneCommentBean.commentState = -2;
                    if (onFunctionCallBackListener != null)
                        onFunctionCallBackListener.onStateChanged(oneCommentBean, positionInList);
                    ToastManager.appDefaultToast(getContext(), "屏蔽成功");
                }

                @Override
                public void onFailure(@NonNull ThorException e) {
                    ToastManager.appDefaultToast(getContext(), "屏蔽失败，请稍后重试");
                }
            });
        }
    }

    /**
     * 删除评论
     */
    private void delComment(final int positionInList, long delCommenId, String feedAuthorId) {
        DelFeedCommentRequest delFeedCommentRequest = new DelFeedCommentRequest();
        delFeedCommentRequest.commentId = delCommenId;
        delFeedCommentRequest.feedAuthorId = feedAuthorId;

        ThorService.getAresThorServer().deleteFeedComment(delFeedCommentRequest, new ThorCallback<Object>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable Object data) {
                // onDeleted gets only the position captured when the delete was confirmed;
                // updating the list is up to the listener.
                if (onFunctionCallBackListener != null)
                    onFunctionCallBackListener.onDeleted(positionInList);
                ToastManager.appDefaultToast(getContext(), "删除成功");
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                ToastManager.appDefaultToast(getContext(), "删除失败，请稍后重试");
            }
        });
    }

}
