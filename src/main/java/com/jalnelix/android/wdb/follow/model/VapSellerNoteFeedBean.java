/*
 * Seller note feed content: the base content plus a note title, a cover image and a jump address.
 */
package com.jalnelix.android.wdb.follow.model;

public class VapSellerNoteFeedBean extends BaseFeedContent {
    /**
     * 笔记标题
     */
    public String noteTitle;

    /**
     * 笔记配图
     */
    public String noteImg;

    /**
     * 笔记跳转链接地址
     */
    public String noteUrl;

}
