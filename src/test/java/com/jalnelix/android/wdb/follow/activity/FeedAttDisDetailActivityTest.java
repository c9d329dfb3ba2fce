/*
 * Checks a followed shop's update screen, opened through the feed_dis_detail route. It must
 * request that shop's updates and list their items under the shop name. For a signed-in buyer
 * without special follow, it must also show a notice whose OK button sends the special-follow
 * request for that shop.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A followed shop's updates, opened from the often-visited shops: the new items by day, and the special-follow notice. */
@RunWith(RobolectricTestRunner.class)
public class FeedAttDisDetailActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Builds the updates answer for a shop. collected is true and specialCollect false, and both
     * items carry the same time as systemTime.
     */
    private static String updates(String shopId) {
        return "{\"systemTime\":1700000000000,\"collected\":true,\"specialCollect\":false,"
                + "\"shopInfo\":{\"shopId\":\"" + shopId + "\",\"shopName\":\"Tea House\"},"
                + "\"data\":[{\"itemId\":\"i1\",\"itemName\":\"Clay pot\",\"time\":1700000000000},"
                + "{\"itemId\":\"i2\",\"itemName\":\"Jade cup\",\"time\":1700000000000}]}";
    }

    @Test
    public void showsTheShopsNewItems() throws Exception {
        gateway.answer("shop.getShopUpdates", updates("s1"));
        FeedAttDisDetailActivity activity = Screens.open(FeedAttDisDetailActivity.class, "feed_dis_detail", Collections.singletonMap("shop_id", "s1"));
        // The updates request names the shop given to the route.
        assertEquals("s1", JSON.parseObject(gateway.take("shop.getShopUpdates")).getString("shopId"));
        final View list = activity.findViewById(R.id.recycler_view);
        GatewayRule.await(() -> shows(list, "Clay pot") && shows(list, "Jade cup"));
        // The shop name comes from shopInfo in the answer.
        assertTrue(shows(activity.findViewById(R.id.shop_name), "Tea House"));
    }

    @Test
    public void aSignedInBuyerWithoutSpecialFollowGetsTheNoticeWhichTurnsItOn() throws Exception {
        // This test uses shop s2. The focus toast answer has toast true and the title checked
        // below.
        gateway.signIn("buyer1", null).answer("shop.getShopUpdates", updates("s2")).answer("collect.specialFollowShop", "true")
                .answer("shop.getFocusToast", "{\"toast\":true,\"title\":\"Never miss a new arrival\",\"desc\":\"Turn on special follow\"}");
        Screens.open(FeedAttDisDetailActivity.class, "feed_dis_detail", Collections.singletonMap("shop_id", "s2"));
        // The notice is taken as the latest dialog once one appears.
        GatewayRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.findViewById(R.id.title), "Never miss a new arrival"));

        dialog.findViewById(R.id.btn_ok).performClick();

        // Only the request body is checked, and it must name shop s2.
        assertTrue(gateway.take("collect.specialFollowShop").contains("\"shopId\":\"s2\""));
    }
}
