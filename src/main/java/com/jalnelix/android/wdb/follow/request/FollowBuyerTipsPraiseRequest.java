/*
 * Serializable request body with one long id field.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class FollowBuyerTipsPraiseRequest implements Serializable {

    public long id;
}
