/*
 * Holds one item from a follow search result and moves it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order and with the same types, and the platform rebuilds instances from that stream through
 * CREATOR. Most members are plain accessors over package-private fields. getItemPriceFormat
 * derives a display price, and covert copies a subset of the fields into a FollowCommodityBean.
 */
package com.jalnelix.android.wdb.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class FollowSearchItemDO implements Parcelable {
    public static final int TIPS_PRODUCT_VIEW_TYPE = 1;

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: each write must match the read at the same position
        // in FollowSearchItemDO(Parcel), or every later field is read shifted or with the wrong
        // type.
        dest.writeString(this.adsk);
        dest.writeString(this.vsm);
        dest.writeString(this.adData);
        dest.writeString(this.itemId);
        dest.writeString(this.originalItemId);
        dest.writeString(this.itemName);
        dest.writeString(this.itemMainPic);
        dest.writeString(this.spoor);
        dest.writeString(this.city);
        dest.writeLong(this.freeShipping);
        dest.writeString(this.shopId);
        dest.writeLong(this.itemStock);
        dest.writeLong(this.itemSoldout);
        dest.writeLong(this.itemPrice);
        dest.writeLong(this.itemOriginalPrice);
        dest.writeLong(this.payedTotal);
        dest.writeFloat(this.itemDiscount);
        dest.writeDouble(this.distance);
        // isFx travels as a single byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isFx ? (byte) 1 : (byte) 0);
        dest.writeString(this.simItems);
        dest.writeInt(this.isPointPrice);
        dest.writeInt(this.itemPoint);
        dest.writeLong(this.itemPointPrice);
        // writeList writes each tag through writeValue, so CommonTag must be a type Parcel can
        // write, and a null list is written as a marker that reads back as null.
        dest.writeList(this.commonTagList);
        dest.writeInt(this.mtype);
        dest.writeLong(this.highPoint);
        dest.writeLong(this.itemPointLowPrice);
    }

    /**
     * No-argument constructor for filling an instance through its setters; commonTagList still
     * starts as an empty list.
     */
    public FollowSearchItemDO() {

    }

    /**
     * Reads in exactly the order writeToParcel wrote; it is protected, so outside code builds
     * instances from a Parcel through CREATOR.
     */
    protected FollowSearchItemDO(Parcel in) {
        this.adsk = in.readString();
        this.vsm = in.readString();
        this.adData = in.readString();
        this.itemId = in.readString();
        this.originalItemId = in.readString();
        this.itemName = in.readString();
        this.itemMainPic = in.readString();
        this.spoor = in.readString();
        this.city = in.readString();
        this.freeShipping = in.readLong();
        this.shopId = in.readString();
        this.itemStock = in.readLong();
        this.itemSoldout = in.readLong();
        this.itemPrice = in.readLong();
        this.itemOriginalPrice = in.readLong();
        this.payedTotal = in.readLong();
        this.itemDiscount = in.readFloat();
        this.distance = in.readDouble();
        this.isFx = in.readByte() != 0;
        this.simItems = in.readString();
        this.isPointPrice = in.readInt();
        this.itemPoint = in.readInt();
        this.itemPointPrice = in.readLong();
        // The list is rebuilt as a new ArrayList, with CommonTag's class loader used to resolve
        // the classes of its elements.
        this.commonTagList = in.readArrayList(FollowCommodityBean.CommonTag.class.getClassLoader());
        this.mtype = in.readInt();
        this.highPoint = in.readLong();
        this.itemPointLowPrice = in.readLong();
    }

    /**
     * Parcel-based reconstruction looks up this static CREATOR field; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<FollowSearchItemDO> CREATOR = new Creator<FollowSearchItemDO>() {
        @Override
        public FollowSearchItemDO createFromParcel(Parcel source) {
            return new FollowSearchItemDO(source);
        }

        @Override
        public FollowSearchItemDO[] newArray(int size) {
            return new FollowSearchItemDO[size];
        }
    };



    /**
     * Public, unlike the other fields, and also reachable through getType and setType.
     */
    public int mtype;
    String adsk;
    String vsm;
    String adData;
    String itemId;
    String originalItemId;
    String itemName;
    String itemMainPic;

    String spoor;
    String city;
    /**
     * Kept as a primitive long although its accessors use the boxed Long.
     */
    long freeShipping;
    String shopId;
    long itemStock;
    long itemSoldout;
    long itemPrice;
    long itemOriginalPrice;
    long payedTotal;

    float itemDiscount;
    double distance;
    boolean isFx;
    long highPoint;
    long itemPointLowPrice;


    String simItems;
    int isPointPrice;
    int itemPoint;
    long itemPointPrice;
    /**
     * Starts as an empty list rather than null, but setCommonTagList and unparcelling a null list
     * can replace it with null.
     */
    List<FollowCommodityBean.CommonTag> commonTagList = new ArrayList<FollowCommodityBean.CommonTag>();

    public int getType() {
        return mtype;
    }

    public void setType(int type) {
        this.mtype = type;
    }

    public long getItemPointLowPrice() {
        return itemPointLowPrice;
    }

    public void setItemPointLowPrice(long itemPointLowPrice) {
        this.itemPointLowPrice = itemPointLowPrice;
    }

    public long getHighPoint() {
        return highPoint;
    }

    public void setHighPoint(long highPoint) {
        this.highPoint = highPoint;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public String getVsm() {
        return vsm;
    }

    public void setVsm(String vsm) {
        this.vsm = vsm;
    }

    public String getAdData() {
        return adData;
    }

    public void setAdData(String adData) {
        this.adData = adData;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOriginalItemId() {
        return originalItemId;
    }

    public void setOriginalItemId(String originalItemId) {
        this.originalItemId = originalItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemMainPic() {
        return itemMainPic;
    }

    public void setItemMainPic(String itemMainPic) {
        this.itemMainPic = itemMainPic;
    }

    public String getSpoor() {
        return spoor;
    }

    public void setSpoor(String spoor) {
        this.spoor = spoor;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getItemStock() {
        return itemStock;
    }

    public void setItemStock(long itemStock) {
        this.itemStock = itemStock;
    }

    public long getItemSoldout() {
        return itemSoldout;
    }

    public void setItemSoldout(long itemSoldout) {
        this.itemSoldout = itemSoldout;
    }

    public long getItemPrice() {
        return itemPrice;
    }

    /**
     * Divides itemPrice by 100 through NumberParser, so 1999 yields the string for 19.99 and 0 the
     * string for 0.
     */
    public String getItemPriceFormat() {
        return NumberParser.parseDivision(itemPrice, 100d);
    }

    public void setItemPrice(long itemPrice) {
        this.itemPrice = itemPrice;
    }

    public long getItemOriginalPrice() {
        return itemOriginalPrice;
    }

    public void setItemOriginalPrice(long itemOriginalPrice) {
        this.itemOriginalPrice = itemOriginalPrice;
    }

    public float getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(float itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isFx() {
        return isFx;
    }

    public void setFx(boolean fx) {
        isFx = fx;
    }

    public String getSimItems() {
        return simItems;
    }

    public void setSimItems(String simItems) {
        this.simItems = simItems;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Long getFreeShipping() {
        return freeShipping;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setFreeShipping(Long freeShipping) {
        this.freeShipping = freeShipping;
    }

    public long getPayedTotal() {
        return payedTotal;
    }

    public void setPayedTotal(long payedTotal) {
        this.payedTotal = payedTotal;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getIsPointPrice() {
        return isPointPrice;
    }

    public void setIsPointPrice(int isPointPrice) {
        this.isPointPrice = isPointPrice;
    }

    public int getItemPoint() {
        return itemPoint;
    }

    public void setItemPoint(int itemPoint) {
        this.itemPoint = itemPoint;
    }

    public long getItemPointPrice() {
        return itemPointPrice;
    }

    public void setItemPointPrice(long itemPointPrice) {
        this.itemPointPrice = itemPointPrice;
    }

    public List<FollowCommodityBean.CommonTag> getCommonTagList() {
        return commonTagList;
    }

    public void setCommonTagList(List<FollowCommodityBean.CommonTag> commonTagList) {
        this.commonTagList = commonTagList;
    }


    //TODO 测试代码
    public void mockPointItem() {
        isPointPrice = 1;
        itemPoint = 10;
    }

    /**
     * Copies only the fields assigned below. itemStock becomes its decimal string, so 35 gives
     * "35". The tag list is assigned by reference, so both objects share one list. Fields not
     * assigned here, such as adsk, city, distance and isFx, keep whatever value
     * FollowCommodityBean starts with.
     */
    public FollowCommodityBean covert() {
        FollowCommodityBean commodityBean = new FollowCommodityBean();
        commodityBean.itemId = itemId;
        commodityBean.itemName = itemName;
        commodityBean.itemMainPic = itemMainPic;
        commodityBean.spoor = spoor;
        commodityBean.itemStock = String.valueOf(itemStock);
        commodityBean.itemPrice = itemPrice;
        commodityBean.itemOriginalPrice = itemOriginalPrice;
        commodityBean.isPointPrice = isPointPrice;
        commodityBean.itemPoint = itemPoint;
        commodityBean.commonTagList = commonTagList;
        commodityBean.itemPointPrice = itemPointPrice;
        return commodityBean;
    }

}
