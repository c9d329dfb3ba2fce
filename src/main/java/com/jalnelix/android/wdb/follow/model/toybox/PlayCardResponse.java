/*
 * Response body that wraps a single PlayCardBean.
 */
package com.jalnelix.android.wdb.follow.model.toybox;

import java.io.Serializable;

public class PlayCardResponse implements Serializable {
    public PlayCardBean playCard;
}
