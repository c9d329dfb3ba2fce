/*
 * Binds the generic card bean to seller note content and adds no members.
 */
package com.jalnelix.android.wdb.follow.model;

public class SellerNoteFeedFlowBeanVap extends BaseFollowCardFeedBean<VapSellerNoteFeedBean> {

}
