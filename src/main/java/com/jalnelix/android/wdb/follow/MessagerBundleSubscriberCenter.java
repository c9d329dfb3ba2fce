/*
 * Keeps a static registry from message name to the subscribers for it, filled once by the static
 * initializer when the class loads; callers look a name up with get.
 */
package com.jalnelix.android.wdb.follow;

import androidx.annotation.Keep;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.wdb.follow.activity.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BuyerHeartViewHolder2;

@Keep
public class MessagerBundleSubscriberCenter {
    /**
     * Raw map from name to List of Subscriber; get returns null for an unregistered name,
     * otherwise the stored list itself.
     */
    private static final Map SUBSCRIBERS = new HashMap();

    public static List get(String str) {
        return (List) SUBSCRIBERS.get(str);
    }

    /**
     * Ignores null or empty names and null subscribers; the first subscriber for a name creates
     * its list, and one already contained (by equals) is not added twice.
     */
    public static void put(String str, Subscriber subscriber) {
        if (str != null && str.length() != 0 && subscriber != null) {
            List list = (List) SUBSCRIBERS.get(str);
            if (list == null) {
                List arrayList = new ArrayList();
                arrayList.add(subscriber);
                SUBSCRIBERS.put(str, arrayList);
            } else if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    static {
        put("dynamic_comment_update", Subscriber.create(DynamicDetailActivity.class).setMethodSubscriber("onCommentNumUpdate", new Class[]{WDMessage.class}, "dynamic_comment_update", ThreadMode.POST));
        put("main_feed_tab_tweet_message", Subscriber.create(BuyerHeartViewHolder2.class).setMethodSubscriber("onFeedTweetEvent", new Class[]{WDMessage.class}, "main_feed_tab_tweet_message", ThreadMode.POST));
        // The same message name maps to two target classes, so main_feed_tab_tweet_message ends up
        // with a two-entry list.
        put("main_feed_tab_tweet_message", Subscriber.create(DynamicDetailActivity.class).setMethodSubscriber("onFeedTweetEvent", new Class[]{WDMessage.class}, "main_feed_tab_tweet_message", ThreadMode.POST));
    }
}
