/*
 * Holds a tag's text, coordinates, side flags, distributor flag, jump type and URL. fastjson maps
 * some JSON keys onto differently named fields through annotated accessor pairs.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TagInfo implements Serializable {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_CHAIN = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_SHOP = 3;

    public String tag;
    public String description;
    public String tagId;
    public float locX;
    public float locY;
    public boolean isFx;
    public boolean isLeft;
    public int is_distributor;
    public int type;//标签跳转方式 ：0是不跳转   1是链接  2是商品
    public String tagUrl;

    public boolean left;

    /**
     * The JSON key description is read into and written from the tag field through this pair.
     */
    @JSONField(name = "description")
    public String getTag() {
        return tag;
    }

    @JSONField(name = "description")
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The JSON key left goes through this pair to isLeft, which is separate from the public field
     * named left.
     */
    @JSONField(name = "left")
    public boolean isLeft() {
        return isLeft;
    }

    @JSONField(name = "left")
    public void setLeft(boolean left) {
        isLeft = left;
    }
    /**
     * The JSON key isFx is bound through this pair to the int field is_distributor.
     */
    @JSONField(name = "isFx")
    public int getIs_distributor() {
        return is_distributor;
    }

    @JSONField(name = "isFx")
    public void setIs_distributor(int is_distributor) {
        this.is_distributor = is_distributor;
    }
}
