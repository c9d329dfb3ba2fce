/*
 * Shows one first-level comment at position 0 and its replies below it, binding every row through
 * FeedCommentReplyViewHolder. Each holder builds one action listener that calls back into this
 * adapter through ICommentChangeAdapter. Replying opens an input bar and posts a request; on
 * success it calls onCommentAdd, which only forwards to the load callback. Deleting and shielding
 * go to onCommentDel and onCommentShield, which edit mData, notify the list and report to
 * OnCommentAllClearListener. Shielding the row at position 0 copies its state into every reply's
 * parentCommentState, while shielding any other row removes it.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.util.FeedKeyBroadInputManager;
import com.jalnelix.android.wdb.follow.view.FeedCommentFuncView;
import com.jalnelix.android.wdb.follow.view.FeedCommentView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.List;

public class FeedCommentReplyAdapter extends BaseQuickAdapter<FeedOneCommentBean> implements ICommentChangeAdapter {
    /**
     * Parent comment id: it is sent as parentId of every reply request and passed back through
     * onCommentAdd.
     */
    private long mOneCommentId;
    private long mFeedId;
    private OnCommentAllClearListener onCommentAllClearListener;
    private FeedCommentDetailAdapter.onFeedCommentLoadCallBack onFeedCommentLoadCallBack;

    private String mAuthId;

    public void setOnLoadCallBack(FeedCommentDetailAdapter.onFeedCommentLoadCallBack onFeedCommentLoadCallBack) {
        this.onFeedCommentLoadCallBack = onFeedCommentLoadCallBack;
    }

    public interface OnCommentAllClearListener {
        void onCommentDelOrShield(int position, boolean isDel);
    }

    @Override
    public void onCommentAdd(int position, long commentId) {
        if (onFeedCommentLoadCallBack != null) {
            onFeedCommentLoadCallBack.onNewCommentLoadCallBack(commentId, position);
        }
    }

    @Override
    public void onCommentDel(int position) {
        // Ignores calls on an empty list or a position past the end.
        if (mData.size() <= 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // Notifications add the header count because adapter positions include header rows; the
        // range change rebinds the rows after the removed one so their position-based styling and
        // isLast flag are recomputed. Example: 4 items, no headers, delete 2: item 2 is removed
        // and 1 row (old index 3) is rebound.
        notifyItemRemoved(position + getHeaderLayoutCount());
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
        if (onCommentAllClearListener != null) {
            onCommentAllClearListener.onCommentDelOrShield(position, true);
        }
    }

    @Override
    public void onCommentShield(boolean shield, int position, long commentId) {
        if (mData == null || mData.isEmpty() || position >= mData.size()) {
            return;
        }
        FeedOneCommentBean oneCommentBean = mData.get(position);
        // Acts only when the comment at that position still has the given id, so a stale position
        // changes nothing.
        if (commentId == oneCommentBean.commentId) {
            if (position == 0) {
                // Position 0 is the parent comment: -2 marks it shielded and 0 restores it, and
                // the value is then copied to every reply's parentCommentState.
                if (shield) {
                    oneCommentBean.commentState = -2;
                } else {
                    oneCommentBean.commentState = 0;
                }
                // With no replies there is nothing to copy, and this return also skips the
                // listener.
                if (mData.size() < 2) {
                    return;
                }
                for (int i = 1; i < mData.size(); i++) {
                    mData.get(i).parentCommentState = oneCommentBean.commentState;
                }
            } else {
                // A shielded reply is removed from the list rather than marked.
                mData.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mData.size() - position);
            }
            // Reported with isDel false so the listener can tell a shield from a delete.
            if (onCommentAllClearListener != null) {
                onCommentAllClearListener.onCommentDelOrShield(position, false);
            }
        }
    }

    public FeedCommentReplyAdapter(Activity context, long feedId, long oneCommentId, String authId) {
        mContext = context;
        mOneCommentId = oneCommentId;
        mFeedId = feedId;
        mAuthId = authId;
    }

    //追加二级评论
    public void addSubComments(List<FeedOneCommentBean> subComment, FeedOneCommentBean feedOneCommentBeanFirst) {
        if (subComment != null && feedOneCommentBeanFirst != null) {
            for (FeedOneCommentBean feedOneCommentBean : subComment) {
                feedOneCommentBean.parentCommentState = feedOneCommentBeanFirst.commentState;
            }
        } else {
            return;
        }
        addData(subComment);
    }

    public void setOnCommentAllClearListener(OnCommentAllClearListener onCommentAllClearListener) {
        this.onCommentAllClearListener = onCommentAllClearListener;
    }

    public Activity mContext;


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new FeedCommentReplyViewHolder(getItemView(R.layout.wdb_follow_item_feed_sec_comment_detail, parent), mContext, this, mFeedId, mOneCommentId, mAuthId);

    }


    @Override
    protected void convert(BaseViewHolder helper, FeedOneCommentBean item, final int position) {
        if (helper instanceof FeedCommentReplyViewHolder) {
            FeedCommentReplyViewHolder viewHolder = (FeedCommentReplyViewHolder) helper;
            viewHolder.setData(item, position, (position == mData.size() - 1));
        }
    }

    public static class FeedCommentReplyViewHolder extends BaseViewHolder {
        FeedCommentView feedCommentView;
        private FeedCommentFuncView feedCommentFuncView;
        private FeedOneCommentBean feedTwoCommentBean;
        ICommentChangeAdapter iCommentChangeAdapter;
        private String mAuthId;

        public FeedCommentReplyViewHolder(View itemView, final Activity mContext, final ICommentChangeAdapter iCommentChangeAdapter, final long mFeedId, final long mOneCommentId, String authId) {
            super(itemView);
            feedCommentView = (FeedCommentView) itemView.findViewById(R.id.feed_sec_comment_view);
            this.iCommentChangeAdapter = iCommentChangeAdapter;
            mAuthId = authId;
            feedCommentFuncView = (FeedCommentFuncView) itemView.findViewById(R.id.comment_fuc_view);
            // Built once per holder; the comment and position come in as call arguments, so a
            // recycled holder acts on the row it is currently bound to.
            feedCommentFunctionCallBack = new FeedCommentView.FeedCommentActionListener() {
                @Override
                public void onReply(final FeedOneCommentBean data, final int position) {
                    // Opens the input bar prefilled with any draft saved under this comment's id,
                    // with a hint of the reply word followed by the author's name.
                    FeedKeyBroadInputManager.getInstance().showCommentBar(mContext, new FeedKeyBroadInputManager.OnCommentSendCallback() {
                        @Override
                        public void onSend(String input) {
                            // Empty input sends nothing.
                            if (!TextUtils.isEmpty(input)) {
                                AddFeedCommentRequest addFeedCommentRequest = new AddFeedCommentRequest();
                                addFeedCommentRequest.content = input;
                                addFeedCommentRequest.feedId = mFeedId;
                                addFeedCommentRequest.feedAuthorId = mAuthId;
                                // Replying at position 0 targets the parent itself, so replyId is
                                // left unset; replying to a reply sets replyId to that reply, and
                                // parentId is always the parent comment.
                                if (position != 0) {
                                    addFeedCommentRequest.replyId = data.commentId;
                                }
                                addFeedCommentRequest.parentId = mOneCommentId;
                                ThorService.getAresThorServer().addFeedComment(addFeedCommentRequest, new ThorCallback<AddFeedCommentBean>() {
                                    @Override
                                    public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable AddFeedCommentBean addFeedCommentBean) {
                                        // A null body or a zero commentId counts as failure and
                                        // shows the default toast.
                                        if (addFeedCommentBean == null || addFeedCommentBean.commentId == 0) { // 成功的情况下 commentId 肯定不是0
                                            FeedKeyBroadInputManager.getInstance().defaultToast();
                                            return;
                                        }
                                        // Drops the saved draft for this comment once the reply is
                                        // posted.
                                        FeedKeyBroadInputManager.getInstance().clearHisComment(data.getCommentId());
                                        if (iCommentChangeAdapter != null) {
                                            iCommentChangeAdapter.onCommentAdd(position, mOneCommentId);
                                        }
                                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                                    }

                                    @Override
                                    public void onFailure(@NonNull ThorException e) {
                                        // The failure handler gets the comment id as well as the
                                        // error and the activity.
                                        FeedKeyBroadInputManager.getInstance().defaultToast(e, mContext, data.getCommentId());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSave(String inputText) {
                            // Saves unfinished text under the comment id so the next
                            // showCommentBar for the same comment restores it.
                            FeedKeyBroadInputManager.getInstance().putHisComment(data.getCommentId(), inputText);
                        }
                    }, FeedKeyBroadInputManager.getInstance().getHisComment(data.getCommentId()), "回复" + data.authorInfo.authorName);
                }

                @Override
                public void onDeleted(int position) {
                    if (iCommentChangeAdapter != null) {
                        iCommentChangeAdapter.onCommentDel(position);

                    }
                }

                @Override
                public void onStateChanged(FeedOneCommentBean data, int position) {
                    if (iCommentChangeAdapter != null) {
                        iCommentChangeAdapter.onCommentShield(data.isCommentShield(), position, data.commentId);
                    }
                }
            };

        }

        private FeedCommentView.FeedCommentActionListener feedCommentFunctionCallBack;

        public void setData(FeedOneCommentBean data, int position, boolean isLast) {
            // The -5dp value becomes a negative top padding for rows after position 1.
            int dp12 = AppUtil.DensityUtil.dip2px(feedCommentView.getContext(), 12.f);
            int dpp5 = AppUtil.DensityUtil.dip2px(feedCommentView.getContext(), -5.f);
            feedTwoCommentBean = data;
            // The function view is told whether this row is the parent (position 0) and gets the
            // same listener as the comment view.
            feedCommentFuncView.setData(feedTwoCommentBean, mAuthId, (position == 0), feedCommentFunctionCallBack, position);
            // Three row styles: position 0 is the parent on white with 12dp top and bottom
            // padding; position 1 opens the reply block with the drawable background and top
            // padding only; later rows use the dark background, the negative top padding, and 12dp
            // at the bottom only when last. Example with 3 items: row 0 white, row 1 drawable, row
            // 2 dark with 12dp bottom padding.
            if (position == 0) {
                feedCommentView.setBackgroundColor(feedCommentView.getResources().getColor(R.color.wdb_follow_white));
                feedCommentView.setPadding(0, dp12, 0, dp12);
                feedCommentView.setData(feedTwoCommentBean, position, true, mAuthId);

            } else if (position == 1) {
                feedCommentView.setBackgroundDrawable(feedCommentView.getResources().getDrawable(R.drawable.wdb_follow_bg_rv_item_sec_comment));
                feedCommentView.setPadding(dp12, dp12, dp12, 0);
                feedCommentView.setData(feedTwoCommentBean, position, false, mAuthId);
            } else {
                feedCommentView.setBackgroundColor(feedCommentView.getResources().getColor(R.color.wdb_follow_background_dark));
                feedCommentView.setPadding(dp12, dpp5, dp12, isLast ? dp12 : 0);
                feedCommentView.setData(feedTwoCommentBean, position, false, mAuthId);
            }

            // The listener is set again on every bind, so the comment view always points at this
            // holder's callbacks.
            feedCommentView.setOnFuctionCallBackListener(feedCommentFunctionCallBack);
        }
    }
}
