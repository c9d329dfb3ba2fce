/*
 * Manages the bottom strip of a feed card, switching among a plain spacer, a comment area and an
 * entry that opens the author's feed list. setFeed stores the feed and applies a FeedBottomState
 * through updateState, which sets the visibility of the four child views and records the state.
 * The click handler installed in init reads the stored feed at tap time, so it uses the feed from
 * the latest non-null setFeed call. isCommentState reports the last applied state.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

import unnamed.UtParamsBuilder2;

/**
 * 显示在Feed下部区域的评论
 */
public class FeedCardBottomLayout extends LinearLayout {
    /**
     * Kept for the click handler; a setFeed call with null leaves the previous feed here.
     */
    private BaseFollowCardFeedBean feed;
    /**
     * Last state applied by updateState; null until the first setFeed.
     */
    private FeedBottomState state;

    private View spaceView;
    private FeedCommentInListView commentView;
    private View commentSpaceView;
    private View toShopFeedView;

    /**
     * SPACE and COMMENT produce the same visibility, as do TO_SHOP_FEED and COMMENT_SHOP_FEED; the
     * COMMENT variants differ only in what isCommentState returns.
     */
    public enum FeedBottomState {
        SPACE, COMMENT, TO_SHOP_FEED, COMMENT_SHOP_FEED
    }

    public FeedCardBottomLayout(Context context) {
        super(context);
        init();
    }

    public FeedCardBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedCardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_feed_bottom_layout, this);
        setOrientation(VERTICAL);
        spaceView = findViewById(R.id.space_view);
        commentView = findViewById(R.id.ll_comment_in_feed);
        commentSpaceView = findViewById(R.id.comment_space_view);
        toShopFeedView = findViewById(R.id.to_shop_feed);
        toShopFeedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any feed is set does nothing.
                if (feed == null) {
                    return;
                }
                // The feed is cast to BaseFeedBean for the tracking builder, so this relies on the
                // stored feed also being a BaseFeedBean.
                WDUT.commitClickEvent("feedcard_morefeed", UtParamsBuilder2.buildUtParams((BaseFeedBean) feed));
                Map<String, String> params = new HashMap<>();
                // The author's id is sent as user_id; authorInfo must be non-null here.
                params.put("user_id", feed.authorInfo.authorId);
                WDBRoute.personFeedList(getContext(), params);
            }
        });
    }

    public FeedCommentInListView getFeedCommentInListView() {
        return commentView;
    }

    /**
     * 设置Feed
     */
    public void setFeed(BaseFollowCardFeedBean feed, FeedBottomState state) {
        // A null feed falls back to SPACE without clearing the stored feed.
        if (feed == null) {
            updateState(FeedBottomState.SPACE);
            return;
        }
        this.feed = feed;
        updateState(state);
    }

    /**
     * 是否将要或已经显示评论信息
     */
    public boolean isCommentState() {
        return state == FeedBottomState.COMMENT || state == FeedBottomState.COMMENT_SHOP_FEED;
    }

    private void updateState(FeedBottomState newState) {
        // A null state changes nothing, not even the stored state.
        if (newState == null) {
            return;
        }

        switch (newState) {
            case SPACE:
            case COMMENT:
                spaceView.setVisibility(VISIBLE);
                commentView.setVisibility(GONE);
                toShopFeedView.setVisibility(GONE);
                commentSpaceView.setVisibility(GONE);
                break;
            case TO_SHOP_FEED:
            case COMMENT_SHOP_FEED:
                spaceView.setVisibility(GONE);
                commentView.setVisibility(GONE);
                toShopFeedView.setVisibility(VISIBLE);
                commentSpaceView.setVisibility(VISIBLE);
                break;
        }
        state = newState;
    }
}
