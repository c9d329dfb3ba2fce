/*
 * Binds the FOLLOW_BACK_UESER feed type to a BackUserViewHolder. The layout comes from
 * BaseCommonCardDeclare, which fixes it to the common card layout.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;

import unnamed.BackUserViewHolder;

public class BackUserCardDeclare extends BaseCommonCardDeclare<BackUserViewHolder, BackUserFeedFlowBean> {
    @Override
    public BackUserViewHolder createViewHolder(View rootView) {
        return new BackUserViewHolder(rootView);
    }

    @Override
    public int[] declareTypeList() {
        // NewTipsDeclare lists this same code as well.
        return new int[]{BaseFeedBean.FOLLOW_BACK_UESER};
    }
}
