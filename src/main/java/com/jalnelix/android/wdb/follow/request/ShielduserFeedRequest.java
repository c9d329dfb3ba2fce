package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * The field named shopId holds the id of the user being shielded.
 */
public class ShielduserFeedRequest implements Serializable {
    /**
     * 含义: 被屏蔽用户Id
     * 类型: String
     */
    public String shopId;
}
