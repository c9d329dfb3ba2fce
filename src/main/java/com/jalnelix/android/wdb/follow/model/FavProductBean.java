/*
 * One page of favourited products: the items, the page index, a last-page flag and the total
 * favourite count.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的商品
 **/
public class FavProductBean implements Serializable {

    public boolean lastPage;
    public String pageIndex;
    public int collectItemCount;
    public List<FollowProductInfo> item;


}
