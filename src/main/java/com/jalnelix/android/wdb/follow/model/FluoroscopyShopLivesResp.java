/*
 * Shop live-stream response: a living flag and a list of streams with id, room URL, start time and
 * subscription state.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FluoroscopyShopLivesResp implements Serializable {
    /**
     * 是否正在直播中
     */
    public int living;

    public List<LiveItem> liveList;

    public static class LiveItem implements Serializable {
        /**
         * Boxed Long, so null when absent, unlike the int field below.
         */
        public Long id;//直播id
        public String liveUrl;//直播间地址
        public Long startTime;//直播间开始时间
        public int subscribed;//是否订阅，0未订阅 1订阅
    }
}
