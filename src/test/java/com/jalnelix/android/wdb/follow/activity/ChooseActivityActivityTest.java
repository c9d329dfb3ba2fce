/*
 * Drives the shop-side discount flow under Robolectric. The chooser route is opened for shop1, the
 * test waits for the canned discount list and taps its only row, then types text on the release
 * screen and taps release. The recorded feed.addDiscount request must carry the chosen id, the
 * typed text and the tag given to the route.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop activities: a discount activity chosen in the list opens the release screen, which sends the discount add request. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void choosingADiscountAndReleasingSendsTheDiscountFeed() throws Exception {
        // Signed in as a shop with no buyer. The list answer holds exactly one discount, id d8, so
        // exactly one row is expected.
        gateway.signIn(null, "shop1").answer("shop.getDiscountItems", "{\"discount_list\":[{\"id\":\"d8\",\"activity_name\":\"周末折扣\","
                + "\"activity_status\":2,\"items_cnt\":\"3\",\"items\":[{\"img\":\"https://img/d.jpg\"}]}]}");
        Bundle params = new Bundle();
        params.putString("shopId", "shop1");
        params.putString("tag", "周末");
        // 1002 is the request code passed to the route. The tag in this bundle is what must later
        // reach the release request.
        WDBRoute.chooseActivity(RuntimeEnvironment.getApplication(), params, 1002);
        ChooseActivityActivity choose = Screens.started(ChooseActivityActivity.class).get();
        // The pull-to-refresh wrapper holds the real RecyclerView, and that view's children are
        // the laid-out rows.
        final RecyclerView list = ((WdRecyclerView) choose.findViewById(R.id.recyclerview)).getContentView();
        GatewayRule.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        final ReleaseActivityActivity release = Screens.started(ReleaseActivityActivity.class).get();
        GatewayRule.await(() -> release.findViewById(R.id.edit_text) != null);
        // The answer is registered before the release tap, so the request finds it.
        gateway.answer("feed.addDiscount", "{\"feedId\":\"f3\",\"html5Url\":\"https://h5/f3\"}");
        ((EditText) release.findViewById(R.id.edit_text)).setText("全场折扣");
        release.findViewById(R.id.release_btn).performClick();
        JSONObject sent = JSONObject.parseObject(gateway.take("feed.addDiscount"));
        // d8 comes from the list answer, not from the route, so this checks that the chosen row's
        // id travels to the release screen.
        assertEquals("d8", sent.getString("activityId"));
        assertEquals("全场折扣", sent.getString("content"));
        assertEquals("周末", sent.getString("tag"));
    }
}
