/*
 * Holds one recommended shop's display fields and formats its collect count for display, falling
 * back to the raw string when formatting fails.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.business.tool.StringUtil;

import java.io.Serializable;

@Deprecated
public class FollowNewRecShopBean implements Serializable {
    public String shopLogo;
    public String shopName;
    public String shopId;
    public String shopBgImgUrl;
    public String collectCount;

    /**
     * Returns collectCount unchanged if StringUtil throws any exception.
     */
    public String getFormatNum() {
        try {
            return StringUtil.getSoldNumString(collectCount);
        } catch (Exception e) {
            return collectCount;
        }
    }
}
