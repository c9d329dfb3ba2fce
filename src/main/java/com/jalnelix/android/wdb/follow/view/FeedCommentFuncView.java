/*
 * Provides the reply, shield and delete buttons under one comment and carries out the chosen
 * action. setData stores the comment, feed author id, reply lock, listener and list position, and
 * decides which buttons show; onClick then dispatches by view id. Shield and delete call the
 * follow API asynchronously and, on success, update the comment or notify the listener, so the
 * owning list can refresh the row at the stored position. setData must run before any click, since
 * every handler reads the stored comment.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;

import unnamed.FollowApiProvider;

public class FeedCommentFuncView extends LinearLayout implements View.OnClickListener {
    private FeedOneCommentBean comment;
    private String feedAuthorId;// 所属的feedauthorId
    /**
     * Row index handed back to the listener so it can update or remove the right entry.
     */
    private int position;
    private boolean replyLocked; // 是否允许回复本人屏蔽的评论
    /**
     * May be null; each callback checks it before use.
     */
    private FeedCommentView.FeedCommentActionListener listener;
    View delView;
    View replyView;
    View shieldView;


    public FeedCommentFuncView(Context context) {
        this(context, null);
    }

    public FeedCommentFuncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedCommentFuncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_comment_del_reply_layout, this);
        setOrientation(HORIZONTAL);
        delView = findViewById(R.id.del_layout);
        replyView = findViewById(R.id.reply_layout);
        shieldView = findViewById(R.id.shield_layout);
        delView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        shieldView.setOnClickListener(this);
    }

    /**
     * 回复/屏蔽/删除按钮：动态作者可屏蔽他人的评论、删除所有评论；评论者可删除自己的评论；不能回复自己
     *
     * @param replyLocked 是否允许回复被屏蔽的评论
     */
    public void setData(FeedOneCommentBean comment, String feedAuthorId, boolean replyLocked,
                        FeedCommentView.FeedCommentActionListener listener, int position) {
        this.comment = comment;
        this.feedAuthorId = feedAuthorId;
        this.replyLocked = replyLocked;
        this.listener = listener;
        this.position = position;
        // With feedAuthor true and isCommentAuthor false, reply, shield and delete all show; with
        // isCommentAuthor true only delete shows; with both false only reply shows.
        boolean feedAuthor = comment.isShopOwner(feedAuthorId);
        replyView.setVisibility(comment.isCommentAuthor() ? GONE : VISIBLE);
        shieldView.setVisibility(feedAuthor && !comment.isCommentAuthor() ? VISIBLE : GONE);
        // The selected state marks a comment that is already shielded, and a click on it then
        // unshields.
        shieldView.setSelected(comment.isCommentShield());
        delView.setVisibility(feedAuthor || comment.isCommentAuthor() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.reply_layout) {
            onReplyClick();
        } else if (id == R.id.shield_layout) {
            // Shielding toggles at once, without the confirmation dialog that delete uses.
            shieldComment(position, comment.commentId, feedAuthorId);

        } else if (id == R.id.del_layout) {
            // Delete asks for confirmation first; the network check runs only after the user
            // confirms, and without a network no request is sent.
            CommonDialog.newInstance()
                    .setBodyTextById(getContext(), R.string.wdb_follow_confirm_delete_comment)
                    .setLeftButtonTextById(getContext(), R.string.wdb_follow_delete)
                    .setCommonButtonTextById(getContext(), R.string.wdb_follow_cancel)
                    .setLeftBtnListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                                ToastManager.appDefaultToast(AppUtil.getAppContext());
                                return;
                            }
                            deleteComment(position, comment.commentId, feedAuthorId);
                        }
                    }).showDialog(getContext());
        }
    }

    /**
     * 回复评论
     */
    private void onReplyClick() {
        // Reply is refused with a toast when the parent comment is shielded, replyLocked is false
        // and isCommentAuthor is false.
        if (!replyLocked && comment.isParentCommentShield()
                && !comment.isCommentAuthor()) {
            ToastManager.appDefaultToast(getContext(),
                    "");
            return;
        }
        if (listener == null) {
            return;
        }
        if (listener != null) {
            listener.onReply(comment, position);
        }
    }

    /**
     * 屏蔽状态改变
     */
    private void shieldComment(final int position, long commentId, String feedAuthorId) {
        // The same request type carries the comment id and the feed author for shield, unshield
        // and delete calls.
        DelFeedCommentRequest request = new DelFeedCommentRequest();
        request.commentId = commentId;
        request.feedAuthorId = feedAuthorId;
        // The current shield state picks the call: a shielded comment is unblocked, any other is
        // blocked.
        if (comment.isCommentShield()) {
            FollowApiProvider.getFollowApi().unblockComment(request, new ThorCallback<Object>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Object o) {
                    // commentState is changed locally before the listener is told, so the redraw
                    // sees the new state without refetching.
                    comment.commentState = 0;
                    if (listener != null) {
                        listener.onStateChanged(comment, position);
                    }
                    ToastManager.appDefaultToast(getContext(),
                            "");

                }

                @Override
                public void onFailure(ThorException e) {
                    // On failure the comment is left unchanged and only a toast is shown.
                    ToastManager.appDefaultToast(getContext(), "");
                }
            });
        } else {
            FollowApiProvider.getFollowApi().blockComment(request, new ThorCallback<Object>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Object o) {
                    // Set to -2, the value this view writes after a successful block.
                    comment.commentState = -2;
                    if (listener != null) {
                        listener.onStateChanged(comment, position);
                    }
                    ToastManager.appDefaultToast(getContext(), "");
                }

                @Override
                public void onFailure(ThorException e) {
                    ToastManager.appDefaultToast(getContext(), "");
                }
            });
        }
    }

    /**
     * Deletion does not modify the comment object; on success the listener removes the row by
     * position.
     */
    private void deleteComment(final int position, long commentId, String feedAuthorId) {
        DelFeedCommentRequest request = new DelFeedCommentRequest();
        request.commentId = commentId;
        request.feedAuthorId = feedAuthorId;
        FollowApiProvider.getFollowApi().deleteComment(request, new ThorCallback<Object>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Object o) {
                if (listener != null) {
                    listener.onDeleted(position);
                }
                ToastManager.appDefaultToast(getContext(), "");
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(getContext(), "");
            }
        });
    }

}
