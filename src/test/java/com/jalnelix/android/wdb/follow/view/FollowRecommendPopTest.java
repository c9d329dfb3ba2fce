/*
 * Checks that FollowRecommendPop, shown over a started FollowMainActivity, requests page 1 of
 * feed.recommendShop and lists the returned shop's name in its content view.
 */
package com.jalnelix.android.wdb.follow.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended-shops pop loads the first page of recommended shops and shows them. */
@RunWith(RobolectricTestRunner.class)
public class FollowRecommendPopTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void showsTheRecommendedShops() throws Exception {
        gateway.answer("feed.recommendShop", "{\"shopList\":[{\"shopId\":\"s1\",\"shopName\":\"Tea House\",\"userId\":\"u1\"}]}");
        Activity host = Robolectric.buildActivity(FollowMainActivity.class).setup().get();
        final FollowRecommendPop pop = new FollowRecommendPop(host);
        // Anchored on the activity's decor view, which exists once setup() has run.
        pop.show(host.getWindow().getDecorView());

        // A substring check, so it depends on page being written as a plain number with no spaces.
        assertTrue(gateway.take("feed.recommendShop").contains("\"page\":1"));
        GatewayRule.await(() -> Screens.shows(pop.getContentView(), "Tea House"));
    }
}
