/*
 * View holder for the follow page's login card, whose whole item view is clickable.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * 关注页未登录时的去登录卡片（头部 1004、底部 1005）：点击去登录
 */
public class FollowNoDataViewHolder extends BaseViewHolder {

    public FollowNoDataViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap<String, String> utParam = new NullMap<>();
                // Reports a click event with loginType "1" for view type 1005 and "0" for any
                // other type, then runs the login check with the view's context.
                utParam.put("loginType", getItemViewType() == 1005 ? "1" : "0");
                WDUT.commitClickEvent("follow_login", utParam);
                FollowUtil.checkLogin(v.getContext(), null);
            }
        });
    }
}
