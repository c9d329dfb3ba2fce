/*
 * Holds one follow bubble's shop id, image, text and user type as a serializable bean; fastjson
 * fills the text field from the JSON key "content" rather than from its field name.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.business.tool.StringUtil;

import java.io.Serializable;

public class FollowBubbleBean implements Serializable {

    private String shopId;

    private String image;

    // 气泡文字
    @JSONField(name = "content")
    private String bubbleText;

    private int userType;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    // 图片和文字都没有时视为空气泡
    public boolean isEmpty() {
        // Both checks must hold: a bubble with an image but no text, or with text but no image,
        // returns false.
        return StringUtil.isEmpty(image) && StringUtil.isEmpty(bubbleText);
    }
}
