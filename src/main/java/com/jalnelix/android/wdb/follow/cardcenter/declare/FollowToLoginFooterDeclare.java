/*
 * Declares the FOLLOW_TO_LOGIN_FOOTER feed card type, pairing it with the nodata footer layout and
 * a FollowNoDataViewHolder wrapped around the inflated view.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.viewHolder.FollowNoDataViewHolder;

public class FollowToLoginFooterDeclare extends BaseCardDeclare<FollowNoDataViewHolder, BaseFeedBean> {
    @Override
    public int[] declareTypeList() {
        return new int[]{BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER};
    }

    @Override
    public FollowNoDataViewHolder createViewHolder(View view) {
        // Uses the same holder type as the login header declare; only the layout resource differs.
        return new FollowNoDataViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_nodata_foot;
    }
}
