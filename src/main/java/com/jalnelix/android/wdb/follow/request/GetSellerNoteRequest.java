/*
 * Paging request that adds a sellerId, settable directly or through setSellerId; it declares
 * Serializable again.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class GetSellerNoteRequest extends FollowBasePageRequest implements Serializable {

    public String sellerId;

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
