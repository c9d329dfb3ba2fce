/*
 * Declares feed card type 73 with the hot tag layout, creating a FollowHotTagAssembler as the
 * holder for HotTagBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.HotTagBean;
import com.jalnelix.android.wdb.follow.viewHoder.FollowHotTagAssembler;

public class HotTagDeclare extends BaseCardDeclare<FollowHotTagAssembler,HotTagBean>{
    @Override
    public int[] declareTypeList() {
        // The type is given as a literal here rather than as a BaseFeedBean constant.
        return new int[]{73};
    }

    @Override
    public FollowHotTagAssembler createViewHolder(View view) {
        return new FollowHotTagAssembler(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_hot_tag_layout;
    }
}
