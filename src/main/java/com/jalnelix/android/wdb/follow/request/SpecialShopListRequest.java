/*
 * Paging request whose type string is passed to the constructor; the class defines TYPE_FAVOUR and
 * TYPE_SPECIAL as values.
 */
package com.jalnelix.android.wdb.follow.request;

public class SpecialShopListRequest extends FollowBasePageRequest {

    public static final String TYPE_FAVOUR = "favour";//铁粉
    public static final String TYPE_SPECIAL = "special";//特别关注
    public String type;

    public SpecialShopListRequest(String type){
        this.type = type;
    }
}
