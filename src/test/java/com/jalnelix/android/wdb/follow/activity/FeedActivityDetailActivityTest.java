/*
 * Checks the activity dynamic screen, opened through the feed_activity_detail route for shop s1
 * and feed 21. It must request the detail of feed 21 and list the canned answer's discount label
 * and both item names.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** One activity dynamic (a discount), opened from its card's "all items": the dynamic and its goods from the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedActivityDetailActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void showsTheActivityDynamic() throws Exception {
        // frontType 40 with itemCnt 2 and two items; the list is expected to show the "2件折扣" label
        // and both names.
        gateway.answer("feed.getDetail", "{\"frontType\":40,\"authorInfo\":{\"authorId\":\"s1\",\"shopId\":\"s1\",\"authorName\":\"Tea House\"},"
                + "\"currentUserInfo\":{\"isCollectShop\":1},\"feed\":{\"feedId\":21,\"feedContent\":\"Half price this week\",\"itemCnt\":2,"
                + "\"items\":[{\"itemId\":\"i1\",\"itemName\":\"Clay pot\"},{\"itemId\":\"i2\",\"itemName\":\"Jade cup\"}]}}");
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", "s1");
        // feed_id is passed as a long, and the detail request is still read back as the string
        // "21".
        params.put("feed_id", 21L);
        FeedActivityDetailActivity activity = Screens.open(FeedActivityDetailActivity.class, "feed_activity_detail", params);
        JSONObject request = JSON.parseObject(gateway.take("feed.getDetail"));
        assertEquals("21", request.getString("feedId"));
        final View list = activity.findViewById(R.id.recycler_view);
        // The test waits for the label first; once it shows, the item names are checked without
        // waiting.
        GatewayRule.await(() -> shows(list, "2件折扣"));
        assertTrue(shows(list, "Clay pot") && shows(list, "Jade cup"));
    }
}
