/*
 * Bottom bar for the feed detail page; it inflates its own layout and routes taps outward. The
 * comment input and comment count call into the bound CommentAdapter. The like button passes the
 * opposite of the current state to the OnLikeClickListener, after a login check. The goods button
 * opens the goods detail route. bindFeedInfo fills all of these from the feed, and the update
 * methods refresh the counts later. Taps on the comment input and comment count do nothing until
 * bindCommentAdapter has been called.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommentAdapter;
import unnamed.CommonUtils;

/**
 * 动态详情页底部栏：写评论、评论数（点击滚到评论区）、点赞数、带货商品
 */
public class DynDetailBottomView extends LinearLayout {

    public interface OnLikeClickListener {
        /**
         * @param isLike 点击后要变成的状态：true 点赞，false 取消点赞
         */
        void onLikeClick(boolean isLike);
    }

    private final TextView commentCountView;
    private final TextView likeView;
    private final TextView goodsView;
    private CommentAdapter commentAdapter;
    private OnLikeClickListener likeListener;
    /**
     * Changes only through updateLikeState, not on a tap, so the listener's handling decides what
     * is shown. Until updateLikeState runs again, repeated taps keep asking for the same state.
     */
    private boolean liked;

    public DynDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_view_dyn_detail_bottom, this);
        commentCountView = findViewById(R.id.bottom_comment_count);
        likeView = findViewById(R.id.bottom_like);
        goodsView = findViewById(R.id.bottom_goods);
        findViewById(R.id.bottom_comment_input).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentAdapter != null) {
                    commentAdapter.showCommentInput();
                }
            }
        });
        commentCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentAdapter != null) {
                    commentAdapter.scrollToCommentsSection();
                }
            }
        });
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when one is set and checkLogin returns true.
                if (likeListener != null && CommonUtils.checkLogin(getContext(), null)) {
                    likeListener.onLikeClick(!liked);
                }
            }
        });
    }

    public void bindCommentAdapter(CommentAdapter adapter) {
        this.commentAdapter = adapter;
    }

    public void setOnLikeViewClick(OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    /**
     * A null itemInfo hides the goods button. Otherwise a tap on it opens goods detail with
     * itemInfo.itemId as the only route parameter.
     */
    public void bindFeedInfo(long likeCount, int commentCount, final FollowCommodityBean itemInfo, String feedId, String authorId, boolean isLike) {
        updateCommentCount(commentCount);
        updateLikeState(likeCount, isLike);
        if (itemInfo == null) {
            goodsView.setVisibility(GONE);
            return;
        }
        goodsView.setVisibility(VISIBLE);
        goodsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>(1);
                params.put("itemId", itemInfo.itemId);
                WDBRoute.goodsDetail(getContext(), params);
            }
        });
    }

    public void updateCommentCount(long count) {
        // A count of zero or less shows the placeholder label instead of a number. Positive counts
        // are formatted by CommonUtils.formatCount.
        commentCountView.setText(count > 0 ? CommonUtils.formatCount(count) : "评论");
    }

    public void updateLikeState(long count, boolean isLike) {
        liked = isLike;
        // The selected state gives the liked look, separately from the count text.
        likeView.setSelected(isLike);
        likeView.setText(count > 0 ? CommonUtils.formatCount(count) : "赞");
    }
}
