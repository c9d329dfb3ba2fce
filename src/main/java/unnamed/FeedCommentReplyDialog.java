/*
 * Shows a bottom-up dialog of actions for one feed comment: reply, block or unblock, and delete
 * behind a confirmation. Each action reads the shared fields comment, feedAuthorId, position and
 * listener. Reply is checked locally and then handed to the listener. Block, unblock and delete go
 * to the follow API. On success they update the local comment where needed and report back to the
 * listener with the stored position, so the list owning that comment can refresh it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FollowBaseToUpDialog;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.view.FeedCommentView;

public class FeedCommentReplyDialog extends FollowBaseToUpDialog implements
        View.OnClickListener {
    /**
     * Kept so the delete confirmation can be shown on the same context the dialog was built with.
     */
    private final Context context;
    private FeedOneCommentBean comment;
    private String feedAuthorId;
    /**
     * 是作者本人
     */
    private boolean isFeedAuthor;
    /**
     * Index of the comment in the caller's list; it is passed back unchanged in every listener
     * callback.
     */
    private int position;
    //评论列表回复项的回调
    private FeedCommentView.FeedCommentActionListener listener;
    private final TextView replyView;
    private final TextView shieldView;
    private final TextView deleteView;
    private final View splitLine1;
    private final View splitLine2;

    public FeedCommentReplyDialog(Context context) {
        super(context, R.layout.wdb_follow_dialog_feed_comment_reply_layout);
        this.context = context;
        replyView = findViewById(R.id.tv_to_reply);
        shieldView = findViewById(R.id.tv_to_shield);
        deleteView = findViewById(R.id.tv_to_del);
        replyView.setOnClickListener(this);
        shieldView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        findViewById(R.id.tv_to_cancel).setOnClickListener(this);
        splitLine1 = findViewById(R.id.splite_line_1);
        splitLine2 = findViewById(R.id.splite_line_2);
    }

    @Override
    public void onClick(View v) {
        // The base dialog handles the click first, then the action for the clicked view runs.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_to_reply) {
            //回复
            onReplyClick();
        } else if (id == R.id.tv_to_shield) {
            //屏蔽、解除屏蔽
            shieldComment(position, comment.commentId, feedAuthorId);
        } else if (id == R.id.tv_to_del) {
            //删除
            CommonDialog.newInstance().setBodyTextById(getContext(), R.string.wdb_follow_confirm_delete_comment)
                    .setLeftButtonTextById(getContext(),R.string.wdb_follow_delete)
                    .setCommonButtonTextById(getContext(),R.string.wdb_follow_cancel)
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network, a default toast is shown and no delete request is
                            // sent.
                            if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
                                ToastManager.appDefaultToast(AppUtil.getAppContext());
                                return;
                            }
                            deleteComment(position, comment.commentId, feedAuthorId);
                        }
                    }).showDialog(context);
        }
    }

    private void onReplyClick() {
        // A viewer who is neither the feed author nor the comment's author cannot reply once the
        // parent comment is shielded; they get a toast instead.
        if (!isFeedAuthor && comment.isParentCommentShield() && !comment.isCommentAuthor()) {
            ToastManager.appDefaultToast(getContext(), "你对这条动态的发言已被屏蔽，暂不能回复其他人");
            return;
        }
        // Without a listener, a reply tap has no effect beyond the shield check above.
        if (listener == null) {
            return;
        }
        if (listener != null) {
            listener.onReply(comment, position);
        }
    }

    /**
     * 屏蔽评论或者取消屏蔽
     */
    private void shieldComment(final int position, long commentId, String feedAuthorId) {
        // The same request type carries the comment id and feed author id for both block and
        // unblock.
        DelFeedCommentRequest request = new DelFeedCommentRequest();
        request.commentId = commentId;
        request.feedAuthorId = feedAuthorId;
        if (comment.isCommentShield()) {
            //解除屏蔽评论
            FollowApiProvider.getFollowApi().unblockComment(request, new ThorCallback<Object>() {
                @Override
                public void onSuccess(ThorStatus status, Object o) {
                    // The local state is changed before the listener runs, so the listener redraws
                    // the comment as unblocked.
                    comment.commentState = 0;
                    if (listener != null) {
                        listener.onStateChanged(comment, position);
                    }
                    ToastManager.appDefaultToast(getContext(), "解除屏蔽成功");
                }

                @Override
                public void onFailure(ThorException e) {
                    ToastManager.appDefaultToast(getContext(), "解除屏蔽失败，请稍后重试");
                }
            });
        } else {
            //屏蔽评论
            FollowApiProvider.getFollowApi().blockComment(request, new ThorCallback<Object>() {
                @Override
                public void onSuccess(ThorStatus status, Object o) {
                    // The comment is marked with state -2 before notifying the listener, so the
                    // redrawn item reflects the new blocked state.
                    comment.commentState = -2;
                    if (listener != null) {
                        listener.onStateChanged(comment, position);
                    }
                    ToastManager.appDefaultToast(getContext(), "屏蔽成功");
                }

                @Override
                public void onFailure(ThorException e) {
                    ToastManager.appDefaultToast(getContext(), "屏蔽失败，请稍后重试");
                }
            });
        }

    }

    /**
     * 删除评论
     */
    private void deleteComment(final int position, long commentId, String feedAuthorId) {
        // Built the same way as the block request; only the API call differs.
        DelFeedCommentRequest request = new DelFeedCommentRequest();
        request.commentId = commentId;
        request.feedAuthorId = feedAuthorId;
        FollowApiProvider.getFollowApi().deleteComment(request, new ThorCallback<Object>() {
            @Override
            public void onSuccess(ThorStatus status, Object o) {
                // The caller's list is told only the position; removing the item there is left to
                // the listener.
                if (listener != null) {
                    listener.onDeleted(position);
                }
                ToastManager.appDefaultToast(getContext(), "删除成功");
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(getContext(), "删除失败，请稍后重试");
            }
        });
    }
}
