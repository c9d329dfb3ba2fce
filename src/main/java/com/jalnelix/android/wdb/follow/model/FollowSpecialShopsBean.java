/*
 * A feed bean carrying a public list of special shops.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowSpecialShopsBean extends BaseFeedBean {
    public List<SpecialBaseShopInfo> shopList;
}
