/*
 * Serializable request body with experId, tag and content strings.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * 买手提示请求
 *
 */
public class PostBuyerTipRequest implements Serializable {

    public String experId;

    public String tag;

    public String content;
}
