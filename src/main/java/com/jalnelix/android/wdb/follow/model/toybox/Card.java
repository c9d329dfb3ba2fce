/*
 * Red-packet card: received and total counts, question id, title, packet id, its redirect address
 * and whether it was received.
 */
package com.jalnelix.android.wdb.follow.model.toybox;

import java.io.Serializable;

public class Card implements Serializable {
    public long   receivedCount;
    public long   totalCount;
    public String questionId;
    public String title;
    public String redirectUrl; //红包地址
    public boolean hasReceived;// 是否领取了红包
    public String redPacketId;
}
