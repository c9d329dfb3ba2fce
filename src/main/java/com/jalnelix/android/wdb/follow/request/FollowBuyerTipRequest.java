/*
 * Serializable request carrying a single numeric id.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

/**
 * 买手的emoji
 *
 */
public class FollowBuyerTipRequest implements Serializable {

    public long id;
}
