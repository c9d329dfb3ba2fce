package com.jalnelix.android.wdb.follow.request;

public class FollowUpdateAndDiscountRequest extends FollowBasePageRequest {

    /**
     * Fixed UID, so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 8642264864572013267L;

    /**
     * 含义: 店铺Id
     * 类型: String
     * 可空
     */
    public String shopId;

    /**
     * 含义: 获取该时间之前的满减/折扣/拼团
     * 类型: long
     * 可空
     */
    public long maxTime;

    /**
     * 含义: 店铺更新信息券别类型
     * 类型: int 0:全部 1:满减 ; 2：折扣 ；3：拼团
     * 可空
     */
    public int shopUpdateType;

    /**
     * cpc广告扩展信息
     */
    private String adsk;

    /**
     * maxTime is a primitive long, so an unset value is sent as 0, not null.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * An unset shopUpdateType reads as 0, which is the value for all types.
     */
    public int getShopUpdateType() {
        return shopUpdateType;
    }

    public void setShopUpdateType(int shopUpdateType) {
        this.shopUpdateType = shopUpdateType;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }
}
