/*
 * Holds one commodity entry of a feed, extending BaseFeedBean with price, point, image, stock,
 * installment and promotion data. Prices are stored as long values that the format getters pass
 * with the divisor 100.0 to NumberParser.parseDivision before display. Several getters choose
 * between paired fields, such as point price over low point price and itemImg over itemMainPic, so
 * which field the server fills decides what is shown. Equality compares only itemId, so two beans
 * for the same item match even when their prices or flags differ.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.List;

public class FollowCommodityBean extends BaseFeedBean {
    public String itemId;
    public String sellerId;
    public String itemName;
    public String itemImg;
    /**
     * Stock is kept as text, not as a number, so it has to be parsed before any arithmetic.
     */
    public String itemStock;
    /**
     * Raw price, shown through getItemPriceFormat, which passes it with the divisor 100.0.
     */
    public long itemPrice;
    /**
     * Preferred point price; getPointPriceFormat falls back to itemPointLowPrice when this is 0 or
     * negative, and getPointText subtracts it from itemOriginalPrice.
     */
    public long itemPointPrice;
    public long itemPointLowPrice;
    /**
     * getPointText treats 0 here as no original price and then returns no deduction text.
     */
    public long itemOriginalPrice;
    public String itemMainPic;
    /**
     * getGoodsPoint returns this when it is positive and otherwise returns highPoint.
     */
    public int itemPoint;
    public int highPoint;
    public long itemSoldout;
    public int maxJoinCount;
    public String type;
    public long time;
    public boolean present;
    public String showPrice;
    public List<CommonTag> commonTagList;

    /**
     * Selection state, which equals ignores.
     */
    public boolean select;
    /**
     * 是否积分抵扣
     */
    public int isPointPrice;

    public long getItemSoldout() {
        return itemSoldout;
    }

    public void setItemSoldout(long itemSoldout) {
        this.itemSoldout = itemSoldout;
    }

    /**
     * 是否支持分期购
     */
    protected boolean supportInstallment;

    /**
     * Monthly payment as a float, kept beside numOfInstalments; no method here derives either
     * value from the other or from itemPrice.
     */
    protected float monPay;

    protected int numOfInstalments;

    public String getItemPriceFormat() {
        // Formats itemPrice by passing it with the divisor 100.0 to NumberParser.parseDivision.
        return NumberParser.parseDivision(itemPrice, 100.0);
    }

    public String getPointPriceFormat() {
        // For example, itemPointPrice 0 and itemPointLowPrice 800 format 800, while itemPointPrice
        // 900 formats 900 whatever the low price is.
        long point = itemPointPrice > 0 ? itemPointPrice : itemPointLowPrice;
        return NumberParser.parseDivision(point, 100.0);
    }

    public String getItemOriginalPriceFormat() {
        return NumberParser.parseDivision(itemOriginalPrice, 100.0);
    }

    /**
     * 获取商品的积分数量
     *
     * @return
     */
    public int getGoodsPoint() {
        // For example, itemPoint 0 and highPoint 50 give 50; if both are 0 the result is 0.
        return itemPoint > 0 ? itemPoint : highPoint;
    }

    public String getPointText() {
        // All three checks must pass: point pricing flagged with any nonzero value, an original
        // price present, and an original price that differs from the point price.
        if (isPointPrice != 0 && itemOriginalPrice != 0 && itemOriginalPrice != itemPointPrice) {
            // For example, original 5000 and point price 4200 give an offset of 800, which is
            // formatted with the divisor 100.0 and wrapped between 积分抵 and 元.
            long offsetPrice = itemOriginalPrice - itemPointPrice;

            return "积分抵" + NumberParser.parseDivision(offsetPrice, 100.0) + "元";
        }

        // Returns an empty string rather than null when any check fails.
        return "";
    }

    public String getImgUrl() {
        // Uses itemImg unless it is null or empty, then falls back to itemMainPic, which may
        // itself be null.
        return !TextUtils.isEmpty(itemImg) ? itemImg : itemMainPic;
    }

    public boolean checkIsPointPrice() {
        // Any value other than exactly 1 returns false here, yet a value such as 2 still makes
        // getPointText show deduction text.
        return isPointPrice == 1;
    }

    public int getIsPointPrice() {
        return isPointPrice;
    }

    public boolean isSupportInstallment() {
        return supportInstallment;
    }

    public void setSupportInstallment(boolean supportInstallment) {
        this.supportInstallment = supportInstallment;
    }

    public float getMonPay() {
        return monPay;
    }

    public void setMonPay(float monPay) {
        this.monPay = monPay;
    }

    public int getNumOfInstalments() {
        return numOfInstalments;
    }

    public void setNumOfInstalments(int numOfInstalments) {
        this.numOfInstalments = numOfInstalments;
    }

    private List<PromotionTag> promotionList;

    public List<PromotionTag> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionTag> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * Serializable marker type for commonTagList entries; it declares no fields.
     */
    public static class CommonTag implements Serializable {
    }

    /**
     * One promotion entry holding a tool code, a description and a property block, each reached
     * through accessors.
     */
    public static class PromotionTag implements Serializable {
        private String toolCode;
        private String desc;
        private PromotionProperty properties;

        public String getToolCode() {
            return toolCode;
        }

        public void setToolCode(String toolCode) {
            this.toolCode = toolCode;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public PromotionProperty getProperties() {
            return properties;
        }

        public void setProperties(PromotionProperty properties) {
            this.properties = properties;
        }
    }

    /**
     * voucher and earnest are public strings with no parsing or checks.
     */
    public static class PromotionProperty implements Serializable {
        public String voucher;
        public String earnest;
    }

    @Override
    public boolean equals(Object o) {
        // Any FollowCommodityBean or subclass instance compares by itemId alone through
        // TextUtils.equals, so two null ids count as equal; null and other types return false.
        if (o != null && o instanceof FollowCommodityBean) {
            FollowCommodityBean bean = (FollowCommodityBean) o;
            return TextUtils.equals(itemId, bean.itemId);
        }
        return false;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(long itemPrice) {
        this.itemPrice = itemPrice;
    }

    public long getItemPointPrice() {
        return itemPointPrice;
    }

    public void setItemPointPrice(long itemPointPrice) {
        this.itemPointPrice = itemPointPrice;
    }

    public long getItemPointLowPrice() {
        return itemPointLowPrice;
    }

    public void setItemPointLowPrice(long itemPointLowPrice) {
        this.itemPointLowPrice = itemPointLowPrice;
    }

    public long getItemOriginalPrice() {
        return itemOriginalPrice;
    }

    public void setItemOriginalPrice(long itemOriginalPrice) {
        this.itemOriginalPrice = itemOriginalPrice;
    }

    public String getItemMainPic() {
        return itemMainPic;
    }

    public void setItemMainPic(String itemMainPic) {
        this.itemMainPic = itemMainPic;
    }

    public String getItemStock() {
        return itemStock;
    }

    public void setItemStock(String itemStock) {
        this.itemStock = itemStock;
    }

    /**
     * spoor is not declared in this class, so this accessor reads and writes the field inherited
     * from the parent.
     */
    public String getSpoor() {
        return spoor;
    }

    public void setSpoor(String spoor) {
        this.spoor = spoor;
    }

    @Deprecated
    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public int getItemPoint() {
        return itemPoint;
    }

    public void setItemPoint(int itemPoint) {
        this.itemPoint = itemPoint;
    }

    public int getHighPoint() {
        return highPoint;
    }

    public void setHighPoint(int highPoint) {
        this.highPoint = highPoint;
    }

    public void setIsPointPrice(int isPointPrice) {
        this.isPointPrice = isPointPrice;
    }

    /**
     * adsk is inherited from the parent in the same way as spoor.
     */
    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
