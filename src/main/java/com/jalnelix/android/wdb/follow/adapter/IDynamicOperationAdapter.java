/*
 * Feed operations on the item at a position: read the page type, delete an item, update a tweet,
 * and collect, uncollect, special-collect, cancel special-collect or shield a shop by id. It also
 * extends unnamed.CardActionListener.
 */
package com.jalnelix.android.wdb.follow.adapter;

import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.FeedPageType;

public  interface IDynamicOperationAdapter extends unnamed.CardActionListener {
    FeedPageType getCurrentType();
    void  deleteOneDynamicMessage(int position);
    void updateTweet(FeedTweetEvent event, int position);
    void  cancelCollectShop(String  shopId,int position);
    void  collectShop(String  shopId,int position);
    void specialCollectShop(String  shopId,int position);
    void shieldShop(String  shopId,int position);
    void cancelSpecialCollectShop(String  shopId,int position);
}
