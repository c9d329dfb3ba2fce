/*
 * Wraps one card together with playType, whose values are noted beside that field.
 */
package com.jalnelix.android.wdb.follow.model.toybox;

import java.io.Serializable;

public class PlayCardBean implements Serializable {
    public int playType;//0:无消息 1：有进行中消息
    public Card card;
}
