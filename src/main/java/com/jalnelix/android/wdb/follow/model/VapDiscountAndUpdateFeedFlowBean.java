/*
 * Content of a discount or new-item card: activity status, full-cut type and tiers, item counts
 * and a list of commodity beans. The boolean helpers map the int codes onto display decisions, and
 * getReduceResult joins at most the first two cut tiers into one line of text. The JSON key
 * content is read into feedContent.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VapDiscountAndUpdateFeedFlowBean extends BaseFeedContent {
    //1-activity未开始
    //2-activity进行中
    //3-activity已结束
    public int activityStatus;

    //0为非满减卡片，1为店铺级满减，2为单品级满减
    public int fullCutType;
    public List<CutItem> fullCutDetail;
    public int itemCnt;
    public int newItemCount;
    public ArrayList<FollowCommodityBean> items;
    @JSONField(name = "content")
    public String feedContent;

    /**
     * 是否是店铺级满减
     *
     * @return
     */
    public boolean isShopCut() {
        return fullCutType == 1;
    }

    /**
     * 是否显示降价信息的文案
     *
     * @return
     */
    public boolean isShowCutDesc() {
        return fullCutType == 1 || fullCutType == 2;
    }

    /**
     * 是否是单品级满减
     *
     * @return
     */
    public boolean isItemCut() {
        return fullCutType == 2;
    }

    /**
     * 当商品数量大于3的时候就要显示列表的更多按钮
     *
     * @return
     */
    public boolean isMaxCount() {
        // For example, itemCnt 2 with newItemCount 5 returns true; either count alone above 3 is
        // enough.
        return itemCnt > 3 || newItemCount > 3;
    }

    /**
     * 当前活动是否开始
     *
     * @return
     */
    public boolean isActivityStart() {
        // Status 0, which the codes above do not list, also counts as started, along with 2.
        return activityStatus == 2 || activityStatus == 0;
    }

    /**
     * 活动状态
     *
     * @return
     */
    public String getActivityStateText() {
        if (activityStatus == 1) {
            return "活动未开始";
        } else if (activityStatus == 3) {
            return "活动已结束";
        }
        // Statuses 0 and 2, and any unlisted value, give an empty string.
        return "";
    }

    public boolean getActivityStateSelect() {
        return activityStatus == 1;
    }

    public String getReduceResult() {
        StringBuilder stringBuilder = new StringBuilder();
        if(fullCutDetail != null && fullCutDetail.size() > 0){
            // Only the first two tiers are shown, separated by two spaces; later tiers are
            // dropped, and a null or empty list gives an empty string.
            stringBuilder.append(fullCutDetail.get(0).getReduceStr());
            if(fullCutDetail.size() > 1){
                stringBuilder.append("  ")
                        .append(fullCutDetail.get(1).getReduceStr());
            }
        }
        return stringBuilder.toString();
    }

    public static class CutItem implements Serializable {
        public long fullPrice;
        public long cutPrice;

        public String getReduceStr() {
            // A negative amount on either side gives an empty string, while zero is allowed; for
            // example, full 10000 and cut 1000 are each formatted with the divisor 100.0 and
            // joined as 满…减….
            if (fullPrice >= 0 && cutPrice >= 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("满").append(NumberParser.parseDivision(fullPrice, 100.0))
                        .append("减").append(NumberParser.parseDivision(cutPrice, 100.0));
                return sb.toString();
            }
            return "";
        }
    }
}
