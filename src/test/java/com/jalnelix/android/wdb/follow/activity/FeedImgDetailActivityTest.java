/*
 * Opens the image-text detail through its route with a feed id and a shop id, answers its gateway
 * calls, and checks what it sends and shows. The gateway rule is primed with answers or a failure
 * before the screen opens. The test then reads back the request the screen sent and waits for the
 * answer's text to reach the list. One test covers the full detail with two goods. The other
 * covers a 500 failure that must surface in the loading view.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The image-text detail, opened by its route with the feed's id: the feed and its goods from the server, or the error state. */
@RunWith(RobolectricTestRunner.class)
public class FeedImgDetailActivityTest {

    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Feed 77 has two entries in itemInfoList, "Tea cup" and "Teapot". Those names, and the count
     * 2 in the buy button, are what the first test checks. itemInfo repeats the first entry.
     */
    private static final String DETAIL = "{\"feedCard\":{\"authorInfo\":{\"authorId\":\"s1\",\"authorName\":\"Tea House\"},"
            + "\"currentUserInfo\":{\"isLike\":0},\"feed\":{\"feedId\":77,\"feedContent\":\"Spring tea is here\",\"likeNum\":3,"
            + "\"feedImg\":[{\"url\":\"https://img.example/a.jpg\"}],\"itemInfo\":{\"itemId\":\"i1\",\"itemName\":\"Tea cup\"},"
            + "\"itemInfoList\":[{\"itemId\":\"i1\",\"itemName\":\"Tea cup\"},{\"itemId\":\"i2\",\"itemName\":\"Teapot\"}]}}}";

    /**
     * feed_id is given as the string "77", and the detail request must carry feedId "77".
     */
    private static FeedImgDetailActivity open() {
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", "77");
        params.put("shop_id", "s1");
        return Screens.open(FeedImgDetailActivity.class, "feed_img_detail", params);
    }

    @Test
    public void showsTheFeedTextAndGoods() throws Exception {
        // Both answers are queued before opening, because the screen asks for them as it starts.
        // The recommend call gets an empty card list.
        gateway.answer("feed.getDetail", DETAIL).answer("feed.recommendCards", "{\"buyerExperienceCards\":[]}");
        final FeedImgDetailActivity activity = open();
        assertEquals("77", JSON.parseObject(gateway.take("feed.getDetail")).getString("feedId"));
        final View list = activity.findViewById(R.id.mp_feed_list);
        // Waits for the feed content to appear before the goods and button are checked, because
        // the answer reaches the list only after the request completes.
        GatewayRule.await(() -> shows(list, "Spring tea is here"));
        assertTrue(shows(list, "Tea cup"));
        assertTrue(shows(list, "Teapot"));
        // The "(2)" matches the two entries of itemInfoList in DETAIL.
        assertEquals("去购买(2)", ((TextView) activity.findViewById(R.id.go_to_buy)).getText().toString());
    }

    @Test
    public void aServerErrorShowsTheErrorState() throws Exception {
        // The failure message "server busy" is then expected as text inside the loading view.
        gateway.fail("feed.getDetail", 500, "server busy");
        final FeedImgDetailActivity activity = open();
        GatewayRule.await(() -> shows(activity.findViewById(R.id.mp_loading), "server busy"));
    }
}
