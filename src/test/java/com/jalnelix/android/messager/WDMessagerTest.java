/*
 * Tests the WDMessager event bus. A message posted on a route reaches the registered subscriber of
 * that route, and nothing reaches it after unregister.
 */
package com.jalnelix.android.messager;

import static org.junit.Assert.assertEquals;

import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The event bus: a posted message reaches the registered subscriber of its route, and none after unregister. */
@RunWith(RobolectricTestRunner.class)
public class WDMessagerTest {

    public static class Subscriber {
        final List<Object> received = new ArrayList<>();

        /**
         * Subscribed only to "feed_comment_num".
         */
        @WDSubscribe(route = "feed_comment_num")
        public void onCommentNum(WDMessage message) {
            received.add(message.getValue());
        }
    }

    @Test
    public void postReachesRegisteredSubscribersOfItsRoute() {
        // The assertions come right after the posts with no looper run, so delivery must happen
        // during post.
        Subscriber subscriber = new Subscriber();
        WDMessager.getInstance().register(subscriber);
        WDMessager.getInstance().post("feed_comment_num", 3);
        // A different route, which must not arrive.
        WDMessager.getInstance().post("other_route", 4);
        WDMessager.getInstance().unregister(subscriber);
        // Posted after unregister, which must not arrive.
        WDMessager.getInstance().post("feed_comment_num", 5);

        // Only the value 3 was delivered.
        assertEquals(1, subscriber.received.size());
        assertEquals(3, subscriber.received.get(0));
    }
}
