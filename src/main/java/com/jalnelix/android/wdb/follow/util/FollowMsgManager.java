/*
 * Tracks, per shop id, when a follow message was last sent, in a singleton holding an in-memory
 * LRU cache, and decides whether a shop's message counts as fresh. The first time isShopMsg finds
 * the cache empty, it fills the cache from a stored JSON string. saveMsgCache writes a snapshot
 * back only after putTimeCache has changed something. isShopMsg compares the elapsed time with an
 * alive time read from remote configuration.
 */
package com.jalnelix.android.wdb.follow.util;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;

import java.util.Map;

import org.json.JSONObject;

public class FollowMsgManager {
    /**
     * The capacity of 15 counts entries, because each entry has the default size of one. Storing a
     * sixteenth shop evicts the least recently used one.
     */
    private LruCache<String, Long> msgTimeCache = new LruCache<>(15);
    private static FollowMsgManager instance;
    private boolean hasLoadCache = false;
    /**
     * Set by putTimeCache and not cleared anywhere in this class, so once any time is stored,
     * every later save writes the file.
     */
    private boolean hasChangeData = false;
    /**
     * Milliseconds, since it is compared with differences of System.currentTimeMillis(). 0 means
     * not yet loaded, so a missing or unreadable config is looked up again on each check of a
     * known shop.
     */
    private long msgAliveTime;

    private FollowMsgManager() {

    }

    public static FollowMsgManager getInstance() {
        synchronized (FollowMsgManager .class) {
            if (instance == null) {
                instance = new FollowMsgManager();
            }
        }
        return instance;
    }

    public void saveMsgCache(){
        if(!hasChangeData){
            return;
        }
        if(msgTimeCache == null || msgTimeCache.size() == 0){
            return;
        }
        String contend = JSON.toJSONString(msgTimeCache.snapshot());
        FileUtil.saveString(AppUtil.getAppContext(), "msg_time_cache", contend);
    }

    /**
     * hasLoadCache is set before reading, so the file is read at most once per instance, even when
     * it is empty or holds no entries.
     */
    private void getCache(){
        if(!hasLoadCache){
            hasLoadCache = true;
            String content = FileUtil.loadString(AppUtil.getAppContext(),
                    "msg_time_cache");
            if(!TextUtils.isEmpty(content)){
                Map<String, Long> map = JSON.parseObject(content,
                        new TypeReference<Map<String,Long>>(){}, new Feature[0]);
                if(map != null && map.size() != 0){
                    for(Map.Entry<String, Long> item: map.entrySet()){
                        msgTimeCache.put(item.getKey(), item.getValue());
                    }
                }
            }
        }
    }



    public void putTimeCache(String shopId, long sendTime){
        if(TextUtils.isEmpty(shopId) || sendTime == 0){
            return;
        }
        hasChangeData = true;
        msgTimeCache.put(shopId, sendTime);
    }

    public boolean isShopMsg(String shopId){
        if(msgTimeCache.size() == 0){
            getCache();
        }

        if(TextUtils.isEmpty(shopId)){
            return true;
        }
        long currentTime = System.currentTimeMillis();
        Long lastSendTime = msgTimeCache.get(shopId);
        if(lastSendTime != null){
            // If the config is absent or has no usable "time", msgAliveTime stays 0. Then any shop
            // whose recorded time lies in the past counts as fresh.
            if(msgAliveTime == 0){
                JSONObject msgAliveTimeConfig = ConfigUtil.getConfig("wdFollowMsgAliveTime");
                if(msgAliveTimeConfig == null){
                    msgAliveTime = 0;
                }else{
                    try {
                        msgAliveTime = msgAliveTimeConfig.getLong("time");
                    } catch (Exception e) {
                        msgAliveTime = 0;
                    }
                }
            }

            // Example: with an alive time of 3600000, a message stored 2 hours ago gives 7200000 >
            // 3600000, so true. One stored 10 minutes ago gives false.
            return currentTime - lastSendTime > msgAliveTime;
        }
        return true;
    }
}
