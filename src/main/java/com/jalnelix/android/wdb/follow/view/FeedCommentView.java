/*
 * Renders a single comment or reply in a feed's comment list: avatar, author name, author notes, a
 * shield notice and the comment text. setData fills these from the comment bean, and tapping the
 * text passes the comment and its position to the FeedCommentActionListener set through
 * setOnFuctionCallBackListener. FeedCommentFuncView reports reply, delete and shield changes
 * through the same listener interface.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedCommentReplyDialog;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FeedCommentView extends LinearLayout {
    private FeedCommentActionListener listener;
    private FeedCommentReplyDialog commentHelper;
    private WdImageView avatarView;
    private TextView shopNameView;
    private TextView buyTimesView;
    private TextView deleteMsgView;
    private MoreTextView commentText;

    public FeedCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_feed_include_comment_detail, this);
        setOrientation(VERTICAL);
        avatarView = (WdImageView) findViewById(R.id.avatar_icon);
        shopNameView = findViewById(R.id.shop_name);
        buyTimesView = findViewById(R.id.buy_times);
        deleteMsgView = findViewById(R.id.wdb_delete_message);
        commentText = findViewById(R.id.tv_comment);
        // The comment background is set in code, so it applies even when the XML gives none.
        setBackground(getResources().getDrawable(R.drawable.wdb_follow_bg_wdb_feed_comment));
        if (commentHelper == null) {
            commentHelper = new FeedCommentReplyDialog(getContext());
        }
    }

    /**
     * @param isOneComment 一级评论：显示头像；回复：内容前加“回复 某人:”
     */
    public void setData(final FeedOneCommentBean comment, final int position, boolean isOneComment, String feedAuthorId) {
        // comment must be non-null; a null author leaves the previous avatar, name and notes in
        // place.
        FeedOneCommentBean.FeedCommentAuthInfo author = comment.authorInfo;
        avatarView.setVisibility(isOneComment ? VISIBLE : GONE);
        if (author != null) {
            // The shop logo is preferred, with the personal logo used when it is empty.
            avatarView.load(TextUtils.isEmpty(author.shopLogo) ? author.authorLogo : author.shopLogo);
            shopNameView.setText(author.getFormatName());
            buyTimesView.setText(author.authorNotes);
            // The notes line hides when empty, so it leaves no blank space.
            buyTimesView.setVisibility(TextUtils.isEmpty(author.authorNotes) ? GONE : VISIBLE);
        }
        deleteMsgView.setVisibility(comment.isCommentShield() ? VISIBLE : GONE);
        String content = comment.commentMsg == null ? "" : comment.commentMsg;
        // Replies get a prefix naming the user replied to, e.g. "ok" replying to a user formatted
        // as "A" becomes "回复 A: ok"; top-level comments and replies without a target name stay
        // unchanged.
        if (!isOneComment && comment.replyUserInfo != null && !TextUtils.isEmpty(comment.replyUserInfo.authorName)) {
            content = "回复 " + comment.replyUserInfo.getFormatName() + ": " + content;
        }
        commentText.setText(content, false);
        // The listener field is read at tap time, so a listener set after setData still receives
        // taps.
        commentText.getShowTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReply(comment, position);
                }
            }
        });
    }

    public void setOnFuctionCallBackListener(FeedCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a reply request on a comment, a removed row and a shield state change; each
     * carries the row position.
     */
    public interface FeedCommentActionListener {
        void onReply(FeedOneCommentBean comment, int position);

        void onDeleted(int position);

        void onStateChanged(FeedOneCommentBean comment, int position);
    }
}
