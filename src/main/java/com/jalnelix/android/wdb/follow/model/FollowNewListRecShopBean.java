/*
 * Describes one recommended shop in a feed list as private fields, each with a getter and a
 * setter. Scores, the collect count, the match type and the click price are ints, while ids,
 * names, text and image fields are strings. No method derives, checks or converts any value, so
 * whatever the parser or caller sets is returned unchanged. The class declares its own spoor and
 * adsk fields even though the parent already has fields of those names, so the two copies are
 * separate and these accessors reach only the ones declared here.
 */
package com.jalnelix.android.wdb.follow.model;

public class FollowNewListRecShopBean extends BaseFeedBean {
    /**
     * Stored as an int with no unit conversion; unlike the commodity bean, no getter here formats
     * it with a divisor.
     */
    private int clickPrice;
    private int collectNum;
    private String dataSource;
    private String frontCover;
    private String identify;
    private String logo;
    private String mainCategory;
    private int matchType;
    private String note;
    private int score;
    private String shopId;
    private String shopName;
    private int simScore;
    private String slot;
    /**
     * This private field hides the parent's spoor, so getSpoor and setSpoor here touch only this
     * copy, and code reading the parent's field directly sees a separate value.
     */
    private String spoor;
    /**
     * Hides the parent's adsk in the same way, so the two values can differ.
     */
    private String adsk;

    public int getClickPrice() {
        return clickPrice;
    }

    public void setClickPrice(int clickPrice) {
        this.clickPrice = clickPrice;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getFrontCover() {
        return frontCover;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getSimScore() {
        return simScore;
    }

    public void setSimScore(int simScore) {
        this.simScore = simScore;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getSpoor() {
        return spoor;
    }

    public void setSpoor(String spoor) {
        this.spoor = spoor;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }
}
