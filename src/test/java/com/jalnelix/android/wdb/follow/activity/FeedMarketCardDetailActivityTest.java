/*
 * Opens a market activity's detail through its route with a feed id and an author id. It then
 * follows two gateway calls in order: first the activity's detail, then the shop's other
 * activities. The detail request must carry both route values. The second request must exclude the
 * opened feed. Each step waits until the answer's text shows in the recycler view before checking
 * further. A 500 failure on the detail call must show its message in the loading view.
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

/** A market activity, opened by its card's link: the shop and activity on top, its items, then the shop's other activities. */
@RunWith(RobolectricTestRunner.class)
public class FeedMarketCardDetailActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    private static FeedMarketCardDetailActivity open() {
        Map<String, String> params = new HashMap<>();
        // Passed as the string "31". The request is read with getLongValue and compared with 31.
        params.put("feedId", "31");
        params.put("authorId", "s1");
        return Screens.open(FeedMarketCardDetailActivity.class, "feed_market_detail", params);
    }

    @Test
    public void showsTheItemsThenAppendsTheOtherActivities() throws Exception {
        // The detail has two items of frontType 1016 and the activity description "Spring sale".
        // The second answer lists one other activity, feed 32 with an empty item list, whose
        // description the test later looks for.
        gateway.answer("feed.getMultiItemActivityDetail", "{\"shopInfo\":{\"shopId\":\"s1\",\"shopName\":\"Tea House\"},"
                + "\"activityInfo\":{\"desc\":\"Spring sale\",\"itemCount\":2,\"itemList\":["
                + "{\"frontType\":1016,\"itemId\":\"i1\",\"itemName\":\"Clay pot\"},{\"frontType\":1016,\"itemId\":\"i2\",\"itemName\":\"Jade cup\"}]}}")
                .answer("feed.listShopActivities", "{\"shopActivities\":[{\"authorInfo\":{\"authorId\":\"s1\",\"shopId\":\"s1\"},"
                        + "\"feed\":{\"feedId\":32,\"activityInfo\":{\"desc\":\"Buy two get one\",\"itemList\":[]}}}]}");
        FeedMarketCardDetailActivity activity = open();
        // The detail request must carry feedId 31 and authorId "s1", both from the route params.
        JSONObject detail = JSON.parseObject(gateway.take("feed.getMultiItemActivityDetail"));
        assertEquals(31, detail.getLongValue("feedId"));
        assertEquals("s1", detail.getString("authorId"));
        final View list = activity.findViewById(R.id.recycler_view);
        // Both item names must show before the description is checked, so one await covers the
        // whole first answer.
        GatewayRule.await(() -> shows(list, "Clay pot") && shows(list, "Jade cup"));
        assertTrue(shows(list, "Spring sale"));

        // Taken only after the first answer is on screen. Its excludeFeedId must be 31, the feed
        // being shown.
        JSONObject others = JSON.parseObject(gateway.take("feed.listShopActivities"));
        assertEquals(31, others.getLongValue("excludeFeedId"));
        GatewayRule.await(() -> shows(list, "Buy two get one"));
        // The section title is read from the string resource, so the check follows any change to
        // its text.
        assertTrue(shows(list, activity.getString(R.string.wdb_follow_market_other_title)));
    }

    @Test
    public void anErrorAnswerShowsTheErrorState() throws Exception {
        // Only the detail call fails. The test checks the error state and never reaches the second
        // call.
        gateway.fail("feed.getMultiItemActivityDetail", 500, "server busy");
        final FeedMarketCardDetailActivity activity = open();
        GatewayRule.await(() -> shows(activity.findViewById(R.id.loading), "server busy"));
    }
}
