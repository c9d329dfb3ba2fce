/*
 * Request that holds only the shopId to query.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class FluoroscopyShopLivesReq implements Serializable {
    public long shopId; // 需要查询的shopId
}
