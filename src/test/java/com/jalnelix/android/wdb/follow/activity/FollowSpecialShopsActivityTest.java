/*
 * Opens the special-attention shop list through its route and primes three gateway calls. The shop
 * list comes first, asked for page 1. The recommended shops follow it. A new batch of similar
 * shops is requested with the listed shop's id when the refresh button is clicked. Each step waits
 * for names in the recycler view. The new batch must replace the old recommended names. A failing
 * shop-list call shows the loading view's fixed error text.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The special-attention shops, opened from the often-visited shops: the shops, then recommended ones, a new batch on request. */
@RunWith(RobolectricTestRunner.class)
public class FollowSpecialShopsActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * One recommendation entry anchored to shop s1, holding one shop s5 with the given name. Both
     * recommend endpoints use this shape; only the name differs so the two batches can be told
     * apart.
     */
    private static String recommended(String name) {
        return "{\"feedDatas\":[{\"feed\":{\"shopInfo\":{\"shopId\":\"s1\"},\"feedShopList\":[{\"shopId\":\"s5\",\"shopName\":\"" + name + "\"}]}}]}";
    }

    @Test
    public void showsTheShopsThenRecommendedOnesAndANewBatch() throws Exception {
        // All three answers are queued before opening. The first shop carries a tag whose name is
        // checked on screen.
        gateway.answer("feed.getFavouriteShops", "{\"shopList\":[{\"baseShop\":{\"shopId\":\"s1\",\"shopName\":\"Tea House\"},"
                + "\"tagList\":[{\"tagName\":\"New today\"}]}]}")
                .answer("feed.recommendFavouriteShops", recommended("Cup Corner"))
                .answer("feed.similarFavouriteShops", recommended("Kettle Lane"));
        FollowSpecialShopsActivity activity = Screens.open(FollowSpecialShopsActivity.class, "special_focus_shop_list", null);
        assertTrue(gateway.take("feed.getFavouriteShops").contains("\"page\":1"));
        final View list = activity.findViewById(R.id.recycler_view);
        GatewayRule.await(() -> shows(list, "Tea House") && shows(list, "New today"));
        // The recommended batch is awaited separately, after the shop and its tag show.
        GatewayRule.await(() -> shows(list, "Cup Corner"));

        activity.findViewById(R.id.refresh_btn).performClick();

        // The refresh asks for shops similar to s1, the shop from the first answer.
        assertTrue(gateway.take("feed.similarFavouriteShops").contains("\"shopId\":\"s1\""));
        // The new batch must replace the old one: "Kettle Lane" shows and "Cup Corner" no longer
        // does.
        GatewayRule.await(() -> shows(list, "Kettle Lane") && !shows(list, "Cup Corner"));
    }

    @Test
    public void anErrorAnswerShowsTheRetryState() throws Exception {
        gateway.fail("feed.getFavouriteShops", 500, "server busy");
        final FollowSpecialShopsActivity activity = Screens.open(FollowSpecialShopsActivity.class, "special_focus_shop_list", null);
        // The expected text is LoadingInfoView.ERROR_TEXT, not the failure's message "server
        // busy".
        GatewayRule.await(() -> shows(activity.findViewById(R.id.loading_layout), LoadingInfoView.ERROR_TEXT));
    }
}
