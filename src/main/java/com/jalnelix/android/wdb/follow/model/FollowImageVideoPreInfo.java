/*
 * Extends image preview info with feed, author, shop, video and item data for a preview, plus a
 * check on how many items are linked.
 */
package com.jalnelix.android.wdb.follow.model;

import com.fenvolin.weidian.buyer.model.ImagePreviewInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;

public class FollowImageVideoPreInfo extends ImagePreviewInfo {
    public String authorId;
    public String feedId;
    public String shopId;
    public String videoImg;
    public String videoUrl;
    public ArrayList<String> itemIds;
    public List<FollowCommodityBean.PromotionTag> tags;
    public String spoor;

    public boolean hasMultipleItem() {
        // A null or empty list, or exactly one id, returns false; two or more ids return true.
        if (CommonUtils.isCollectionEmpty(itemIds)) {
            return false;
        }
        return itemIds.size() != 1;
    }
}
