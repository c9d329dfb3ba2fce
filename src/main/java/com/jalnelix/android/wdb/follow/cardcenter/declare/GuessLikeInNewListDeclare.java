/*
 * Binds the DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST feed type to a FeedGuessLikeViewHolder and its own
 * layout. It is the counterpart of GuessLikeInFollowDeclare for the same FollowGuessLikeBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;

import unnamed.FeedGuessLikeViewHolder;

public class GuessLikeInNewListDeclare extends BaseCardDeclare<FeedGuessLikeViewHolder, FollowGuessLikeBean> {
    @Override
    public int[] declareTypeList() {
        return new int[]{BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST};
    }

    @Override
    public FeedGuessLikeViewHolder createViewHolder(View rootView) {
        return new FeedGuessLikeViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        // Differs from the layout that GuessLikeInFollowDeclare returns, so the two guess-like
        // cards are laid out separately.
        return R.layout.wdb_follow_dynamic_ad_guess_like_layout;
    }
}
