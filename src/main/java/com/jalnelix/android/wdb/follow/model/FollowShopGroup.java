/*
 * Holds one shop group for display: its id, name, member shops, hide flag, creator and count of
 * new shops, plus a groupType tag. The constants distinguish a normal group, an invalid group and
 * an invalid-group title row. groupType starts as a normal group.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**店铺分组*/
public class FollowShopGroup implements Serializable {
    public static final int TYPE_SHOP_GROUP = 0; // 正常店铺分组
    public static final int TYPE_SHOP_GROUP_INVALID = 1;
    public static final int TYPE_SHOP_GROUP_INVALID_TITLE = 999;
    private int eleNum;
    private String groupId;
    private String groupName;

    /**
     * Starts as an empty list, but setShops can replace it with null. getShops returns this same
     * list, so a caller that changes it changes the group.
     */
    private List<FollowShopCollectItemBean> shops = new ArrayList<>();

    /**
     * Stored as an int; FollowShopCollectShopBean.isHideGroup(int) treats only 1 as hidden.
     */
    private int hide;
    private FollowShopCollectShopBean.Creator creator;
    private int newShopNumber;
    public int groupType = TYPE_SHOP_GROUP;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getEleNum() {
        return eleNum;
    }

    public void setEleNum(int eleNum) {
        this.eleNum = eleNum;
    }

    public List<FollowShopCollectItemBean> getShops() {
        return shops;
    }

    public void setShops(List<FollowShopCollectItemBean> shops) {
        this.shops = shops;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getNewShopNumber() {
        return newShopNumber;
    }

    public void setNewShopNumber(int newShopNumber) {
        this.newShopNumber = newShopNumber;
    }

    public FollowShopCollectShopBean.Creator getCreator() {
        return creator;
    }

    public void setCreator(FollowShopCollectShopBean.Creator creator) {
        this.creator = creator;
    }

    /**
     * Leaves out hide, creator, newShopNumber and groupType.
     */
    @Override
    public String toString() {
        return "ShopGroup{" +
                "eleNum=" + eleNum +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", shops=" + shops +
                '}';
    }
}
