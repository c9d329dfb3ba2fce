/*
 * Shows a short preview of a feed's comments as up to three fixed text rows, followed by a link to
 * all comments. initViews binds the three rows from commentIds, and setComments fills them from
 * the list in order, showing the link only when the total count exceeds the number of rows.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;

import java.util.List;

public class FeedCommentInListView extends LinearLayout {
    /**
     * Number of preview rows; commentViews and commentIds must both have this many entries, or
     * initViews or setComments would index out of bounds.
     */
    private final int commentCount = 3;
    private final TextView[] commentViews = new TextView[commentCount];
    private TextView toCommentView;

    private final int[] commentIds = new int[]{
            R.id.comment_1,
            R.id.comment_2,
            R.id.comment_3
    };

    public FeedCommentInListView(Context context) {
        super(context);
        initViews();
    }

    public FeedCommentInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedCommentInListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_feed_include_comment_item, this);
        setOrientation(VERTICAL);
        for (int index = 0; index < commentIds.length; index++) {
            commentViews[index] = findViewById(commentIds[index]);
        }
        toCommentView = findViewById(R.id.to_comment);
    }

    /**
     * 显示动态的前几条评论（评论人: 内容），评论多于显示的条数时显示“查看全部”
     */
    public void setComments(List<FeedOneCommentBean> comments, int commentNum) {
        // Each row shows the matching list entry or hides when the list is shorter, and comments
        // must be non-null. For two comments, rows 1 and 2 show and row 3 hides.
        for (int index = 0; index < commentCount; index++) {
            FeedOneCommentBean comment = index < comments.size() ? comments.get(index) : null;
            commentViews[index].setVisibility(comment == null ? GONE : VISIBLE);
            if (comment != null) {
                // Without author info the row shows only the message, with no name prefix.
                String name = comment.authorInfo == null ? "" : comment.authorInfo.getFormatName() + ": ";
                commentViews[index].setText(name + (comment.commentMsg == null ? "" : comment.commentMsg));
            }
        }
        // The link uses the total commentNum, not the list size: 5 comments with 3 loaded shows
        // the link with 5. Its text is set even while it is hidden.
        toCommentView.setVisibility(commentNum > commentCount ? VISIBLE : GONE);
        toCommentView.setText("查看全部" + commentNum + "条评论");
    }

}
