/*
 * Binds the SERVER_ERROR feed type to a plain BaseViewHolder and the dynamic empty-view layout, so
 * this card needs no specific bean or holder subclass.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class ServerErrorDecalre extends BaseCardDeclare<BaseViewHolder, BaseFeedBean> {
    @Override
    public int[] declareTypeList() {
        return new int[]{BaseFeedBean.SERVER_ERROR};
    }

    @Override
    public BaseViewHolder createViewHolder(View rootView) {
        // Uses the library BaseViewHolder itself rather than a subclass, which matches the
        // unnarrowed BaseFeedBean data type.
        return new BaseViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_dynamic_empty_view;
    }
}
