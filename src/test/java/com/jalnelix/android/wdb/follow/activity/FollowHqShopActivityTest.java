/*
 * Opens the quality-shop list through its route with no params. The gateway answers the first
 * shop.queryHqShops call with categories and the first category's shops. Tests wait for a shop
 * name in the view pager. They then act on it: following a shop sends collect.collectShop, and
 * scrolling the first category requests page 2 for that category's code. Both a 500 failure and a
 * literal "null" body end in the loading layout's error state.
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
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quality shops, opened from the follow tab's "good shops" entry: the categories and their shops, page by page; follow one. */
@RunWith(RobolectricTestRunner.class)
public class FollowHqShopActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void showsTheShopsOfTheFirstCategoryAndFollowsOne() throws Exception {
        // Two categories, but only the first one's shops are in feedDatas: one shop, s9, with
        // isCollectShop 0. The follow answer is queued too.
        gateway.answer("shop.queryHqShops", "{\"shopCategoryList\":[{\"categoryCode\":\"tea\",\"categoryName\":\"Tea\"},"
                + "{\"categoryCode\":\"cup\",\"categoryName\":\"Cups\"}],"
                + "\"feedDatas\":[{\"frontType\":92,\"feed\":{\"shopId\":\"s9\",\"shopName\":\"Leaf and Kettle\",\"isCollectShop\":0}}]}")
                .answer("collect.collectShop", "{\"success\":true}");
        final FollowHqShopActivity activity = Screens.open(FollowHqShopActivity.class, "good_mouth_shop_list", null);
        // Taken without checks here; the second test checks the page number of this first request.
        gateway.take("shop.queryHqShops");
        final View pager = activity.findViewById(R.id.view_pager);
        GatewayRule.await(() -> shows(pager, "Leaf and Kettle"));
        // "Cups" is looked for only in the tab layout, since the second category's shops are never
        // loaded.
        assertTrue(shows(activity.findViewById(R.id.tab_layout), "Cups"));

        // findViewById returns the first shop_follow in the hierarchy, which belongs to the only
        // shop, s9.
        activity.findViewById(R.id.shop_follow).performClick();

        // The follow request must name that shop's id.
        assertTrue(gateway.take("collect.collectShop").contains("\"shopId\":\"s9\""));
    }

    @Test
    public void scrollingTheFirstCategoryLoadsItsSecondPage() throws Exception {
        // Builds ten shop entries, s0 to s9, with a comma before every entry but the first. For
        // example, i=0 adds {…"s0"…"Shop 0"} and i=1 adds ,{…"s1"…"Shop 1"}.
        StringBuilder shops = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            shops.append(i == 0 ? "" : ",").append("{\"frontType\":92,\"feed\":{\"shopId\":\"s").append(i).append("\",\"shopName\":\"Shop ").append(i).append("\"}}");
        }
        // hasNextPage is true on the only category, so reaching the end of its ten shops asks for
        // more.
        gateway.answer("shop.queryHqShops", "{\"shopCategoryList\":[{\"categoryCode\":\"tea\",\"categoryName\":\"Tea\",\"hasNextPage\":true}],\"feedDatas\":[" + shops + "]}");
        final FollowHqShopActivity activity = Screens.open(FollowHqShopActivity.class, "good_mouth_shop_list", null);
        // The first request asks for page 1.
        assertEquals(1, JSON.parseObject(gateway.take("shop.queryHqShops")).getIntValue("page"));
        final View pager = activity.findViewById(R.id.view_pager);
        GatewayRule.await(() -> shows(pager, "Shop 0"));

        ((WdRecyclerView) activity.findViewById(R.id.recycler_view)).getContentView().scrollBy(0, 20000);

        // The 20000-pixel scroll goes past the ten rows. The next request must then ask for page 2
        // with exhibitCode equal to the category code "tea".
        JSONObject next = JSON.parseObject(gateway.take("shop.queryHqShops"));
        assertEquals(2, next.getIntValue("page"));
        assertEquals("tea", next.getString("exhibitCode"));
    }

    @Test
    public void anErrorAnswerShowsTheErrorState() throws Exception {
        // The failure's own message is expected in the loading layout.
        gateway.fail("shop.queryHqShops", 500, "server busy");
        final FollowHqShopActivity activity = Screens.open(FollowHqShopActivity.class, "good_mouth_shop_list", null);
        GatewayRule.await(() -> shows(activity.findViewById(R.id.loading_layout), "server busy"));
    }

    @Test
    public void anEmptyAnswerShowsTheErrorState() throws Exception {
        // A literal "null" body, not a failure, must still reach the error state, showing the
        // screen's fixed network error text instead of a server message.
        gateway.answer("shop.queryHqShops", "null");
        final FollowHqShopActivity activity = Screens.open(FollowHqShopActivity.class, "good_mouth_shop_list", null);
        GatewayRule.await(() -> shows(activity.findViewById(R.id.loading_layout), "网络异常，请稍后重试"));
    }
}
