/*
 * Builds the multiple-items screen from the intent its route starts, with itemIdList as a route
 * parameter. The route helper turns the list into a route URL, lets the application route it, and
 * returns the started intent. With a JSON array, the list is forwarded to feed.listFeedItems and a
 * sheet shows the item count. With plain comma-separated text, the screen is finishing right after
 * create.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.RouteUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Multiple items: the sheet lists the items of itemIdList; a list that is not one closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class MultipleActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Returns the next started activity's intent, so it must follow the route call that starts it.
     */
    private static Intent route(String itemIdList) {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.route(app, RouteUtils.getRouteURL("feed_multiple_items", Collections.singletonMap("itemIdList", itemIdList)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void sheetListsTheItems() throws Exception {
        // Two items are answered. Their prices are not checked; only the count shows up in the
        // sheet test.
        gateway.answer("feed.listFeedItems", "{\"itemList\":[{\"itemId\":\"a1\",\"itemName\":\"衬衫\",\"itemPrice\":9900},"
                + "{\"itemId\":\"a2\",\"itemName\":\"长裙\",\"itemPrice\":19900}]}");
        final MultipleActivity activity = Robolectric.buildActivity(MultipleActivity.class, route("[\"a1\",\"a2\"]")).setup().get();
        // The ids must go out as the same JSON array they came in as.
        assertEquals("[\"a1\",\"a2\"]", JSONObject.parseObject(gateway.take("feed.listFeedItems")).getJSONArray("itemIdList").toJSONString());
        // The sheet is found by its fragment tag "mutiDialog", spelled as the screen registers it.
        final DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mutiDialog");
        // Waits until the sheet's count text reads the two items of the answer.
        GatewayRule.await(() -> "2件商品".equals(((TextView) sheet.getView().findViewById(R.id.all_items_tv)).getText().toString()));
    }

    @Test
    public void badListClosesTheScreen() {
        // "a1,a2" is not a JSON array. Only create() runs, and the screen must already be
        // finishing.
        assertTrue(Robolectric.buildActivity(MultipleActivity.class, route("a1,a2")).create().get().isFinishing());
    }
}
