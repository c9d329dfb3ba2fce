/*
 * Binds BaseFollowCardFeedBean to FeedAutoRecShopContent as its content type, adding no members.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;

public class FollowAutoRecShopBean extends BaseFollowCardFeedBean<FeedAutoRecShopContent> {

}
