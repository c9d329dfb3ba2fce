package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.FeedCommentReplyDialog;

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
        setBackground(getResources().getDrawable(R.drawable.wdb_follow_bg_wdb_feed_comment));
        if (commentHelper == null) {
            commentHelper = new FeedCommentReplyDialog(getContext());
        }
    }

    public void setOnFuctionCallBackListener(FeedCommentActionListener listener) {
        this.listener = listener;
    }

    public interface FeedCommentActionListener {
        void onReply(FeedOneCommentBean comment, int position);

        void onDeleted(int position);

        void onStateChanged(FeedOneCommentBean comment, int position);
    }
}
