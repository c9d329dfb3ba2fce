/*
 * Binds the two sync feed type codes to a FollowFeedCardHolder with a sync layout of its own. It
 * extends BaseCardDeclare directly, which keeps it clear of the fixed common card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.FollowFeedCardHolder;

/**
 * @description 关注列表下 同步被动关注
 */
public class SyncBackUserDeclare extends BaseCardDeclare<FollowFeedCardHolder, BaseFollowCardFeedBean> {
    @Override
    public int[] declareTypeList() {
        // NewTipsDeclare lists both codes too; WaterFlowImgDeclare lists the water-wall form of
        // FOLLOW_SYNC_BUYER_HEART but not of FOLLOW_SYNC_BACK_USER.
        return new int[]{
                BaseFeedBean.FOLLOW_SYNC_BUYER_HEART,
                BaseFeedBean.FOLLOW_SYNC_BACK_USER
        };
    }

    @Override
    public FollowFeedCardHolder createViewHolder(View rootView) {
        return new FollowFeedCardHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_buyer_sync_layout;
    }
}
