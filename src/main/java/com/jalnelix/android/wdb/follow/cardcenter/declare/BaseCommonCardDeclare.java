/*
 * Base for cards that share the common card layout. It narrows holders to BaseItemViewHolder and
 * data to BaseFollowCardFeedBean.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import unnamed.BaseItemViewHolder;

/**
 * @description 一般情况下的card基类
 */
public abstract class BaseCommonCardDeclare<V extends BaseItemViewHolder, T extends BaseFollowCardFeedBean> extends BaseCardDeclare<V, T> {

    /**
     * Final, so every subclass renders in this one layout and none can choose another.
     */
    @Override
    final public int getLayoutId() {
        return R.layout.wdb_follow_common_card_layout;
    }
}
