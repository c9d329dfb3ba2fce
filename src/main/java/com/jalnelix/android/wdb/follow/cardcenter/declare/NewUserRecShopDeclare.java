/*
 * One declare covers four feed type codes, all drawn with the same new-user recommended shop
 * layout and a NewUserRecShopViewHolder typed for FollowNewUserListBean data.
 */
package com.jalnelix.android.wdb.follow.cardcenter.declare;

import android.view.View;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowNewUserListBean;
import com.jalnelix.android.wdb.follow.viewHolder.NewUserRecShopViewHolder;

public class NewUserRecShopDeclare extends BaseCardDeclare<NewUserRecShopViewHolder, FollowNewUserListBean> {

    @Override
    public int[] declareTypeList() {
        // Every code listed here shares the one layout and holder below.
        return new int[]{91,97,98
                ,99};
    }

    @Override
    public NewUserRecShopViewHolder createViewHolder(View view) {
        return new NewUserRecShopViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wdb_follow_new_user_rec_shop;
    }
}
