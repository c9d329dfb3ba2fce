/*
 * Paged in-shop search with a keyword, the ids of the shops to search and two String offsets. Page
 * and limit come from FollowBasePageRequest, so page is 1 by default.
 */
package com.jalnelix.android.wdb.follow.request;

import java.util.List;

/**
 * 店内搜索商品的参数
 */
public class FollowReqItemInShopParam extends FollowBasePageRequest {
    public String keyWord;
    public List<String> shopIdList;
    public String wdOffset;
    public String fxOffset;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setShopIdList(List<String> shopIdList) {
        this.shopIdList = shopIdList;
    }

    public void setWdOffset(String wdOffset) {
        this.wdOffset = wdOffset;
    }

    public void setFxOffset(String fxOffset) {
        this.fxOffset = fxOffset;
    }
}
