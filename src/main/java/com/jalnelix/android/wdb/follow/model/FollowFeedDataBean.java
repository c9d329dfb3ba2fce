/*
 * Rx result wrapping a list of feed beans plus a nullable count of new dynamics.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class FollowFeedDataBean extends BaseRxBean<List<BaseFeedBean>> {

    public Integer newDynamicNum;
}
