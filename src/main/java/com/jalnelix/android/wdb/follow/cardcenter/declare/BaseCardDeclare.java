/*
 * Abstract contract that ties a list of feed type codes to a view holder factory and a layout
 * resource. It also supplies a default builder for exposure parameters taken from a feed bean.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.io.Serializable;

import unnamed.UtParamsBuilder;

public abstract class BaseCardDeclare<V extends BaseViewHolder, T extends BaseFeedBean> implements Serializable {

    public abstract int[] declareTypeList();

    public abstract V createViewHolder(View rootView);

    public abstract int getLayoutId();

    /**
     * Passes the bean to UtParamsBuilder.buildUtParams and returns its map unchanged; subclasses
     * may override this to supply other parameters.
     */
    protected NullMap<String, String> createExposeParam(T data) {
        return UtParamsBuilder.buildUtParams(data);
    }
}
