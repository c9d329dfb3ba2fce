/*
 * Base for discount activity beans; type holds one of the TYPE_ID constants: discount 0, reduce 1,
 * group 2.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 优惠活动基类bean
 */
public class BaseActivityBean implements Serializable{

    /**
     * 满减
     */
    public static final int TYPE_ID_REDUCE = 1;

    /**
     * 折扣
     */
    public static final int TYPE_ID_DISCOUNT = 0;

    /**
     * 拼团
     */
    public static final int TYPE_ID_GROUP = 2;

    public int type;
}
