/*
 * Serializable request that pairs an item id with a shop id, both assigned in the constructor.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class ItemRiskRequest implements Serializable {

    public String itemId;

    public String shopId;

    public ItemRiskRequest(String itemId, String shopId) {
        try {
            this.itemId = itemId;
            this.shopId = shopId;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
