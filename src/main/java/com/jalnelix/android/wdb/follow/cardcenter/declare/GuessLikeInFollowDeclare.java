/*
 * Binds the FOLLOW_GUESS_LIKE_ITEM_LIST feed type to a GuessLikeViewHolder with its own layout.
 * GuessLikeInNewListDeclare takes the same FollowGuessLikeBean data with a different code, holder
 * and layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;

import unnamed.GuessLikeViewHolder;

public class GuessLikeInFollowDeclare extends BaseCardDeclare<GuessLikeViewHolder, FollowGuessLikeBean> {
    @Override
    public int[] declareTypeList() {
        // WaterFlowImgDeclare lists the getWaterWallFlowDrawType form of this code.
        return new int[]{BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST};
    }

    @Override
    public GuessLikeViewHolder createViewHolder(View rootView) {
        return new GuessLikeViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_tab_ad_guess_like_layout;
    }
}
