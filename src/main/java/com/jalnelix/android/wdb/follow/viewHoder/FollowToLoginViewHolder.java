/*
 * Makes the whole login prompt row clickable: each tap logs a "follow_login" event whose loginType
 * is 1 for the footer variant and 0 for the header variant, then starts the login check.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * 关注tab去登陆 viewholder
 */
public class FollowToLoginViewHolder extends BaseViewHolder {

    public FollowToLoginViewHolder(View itemView, final int itemType) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap<String, String> utParam = new NullMap<>();
                // Any other itemType sends the event with no loginType key.
                if (itemType == BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER) {
                    utParam.put("loginType", "1");
                } else if (itemType == BaseFeedBean.FOLLOW_TO_LOGIN_HEADER) {
                    utParam.put("loginType", "0");
                }
                WDUT.commitClickEvent("follow_login", utParam);
                // The itemView used here is the constructor parameter captured by the listener;
                // the second argument is passed as null.
                FollowUtil.checkLogin(itemView.getContext(), null);
            }
        });
    }
}
