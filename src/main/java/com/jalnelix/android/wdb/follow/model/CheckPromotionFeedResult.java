/*
 * Server verdict on whether a feed may be promoted, with the reason when it may not.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 检查是否可以推广 返回结果
 */
public class CheckPromotionFeedResult implements Serializable {

    public boolean canPromote;

    public String failReason;
}
