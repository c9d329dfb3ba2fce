package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 商品基类
 **/
public class FeedBaseItem implements Serializable {

    public String itemName; // 商品名
    public String itemId;     // 商品id
    public String itemMainPic; // 商品图片
    /**
     * Price is kept as a long with no fractional part.
     */
    public long itemPrice; // 商品价格
    public String spoor;  // 埋点
    public boolean isFx; //是否是返现商品

}
