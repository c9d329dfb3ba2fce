/*
 * Robolectric tests for SelectGoodsLinkActivity, opened through WDBRoute.selectGoodsLink with
 * request code 101 and a checkedList of items already picked. Before each test, the gateway signs
 * in shop1, answers feed.getFeedItems with two goods (a1, a2) and answers item.checkRisk with no
 * risk. A tap on a good calls item.checkRisk before the pick shows. pickedIds finishes the screen
 * and parses the checkedList it returns, so it ends the screen and must come last in a test.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Goods: the items picked from the shop's goods return to the caller; no more than ten can be picked. */
@RunWith(RobolectricTestRunner.class)
public class SelectGoodsLinkActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();
    private ActivityController<SelectGoodsLinkActivity> opened;

    @Before
    public void signIn() {
        gateway.signIn(null, "shop1").answer("feed.getFeedItems", "{\"items\":[{\"itemId\":\"a1\",\"itemName\":\"衬衫\"},"
                + "{\"itemId\":\"a2\",\"itemName\":\"长裙\"}],\"offset\":{\"wdOffset\":2,\"fxOffset\":0}}");
        // No risk by default so taps end in a pick; one test stages a risky answer over this one.
        gateway.answer("item.checkRisk", "{\"risk\":false}");
    }

    /** Opens the screen as the publishing screens do, with the given items already picked; waits for the shop's goods. */
    private SelectGoodsLinkActivity open(List<FollowCommodityBean> checked) throws Exception {
        Bundle params = new Bundle();
        params.putString("shopId", "shop1");
        // The picked items are wrapped in a FollowItemInShopResult and sent as a JSON string, the
        // form the screen later returns.
        FollowItemInShopResult picked = new FollowItemInShopResult();
        picked.setItems(checked);
        params.putString("checkedList", FastJsonConverUtil.ObjectToJsonString(picked));
        WDBRoute.selectGoodsLink(RuntimeEnvironment.getApplication(), params, 101);
        opened = Screens.started(SelectGoodsLinkActivity.class);
        final SelectGoodsLinkActivity activity = opened.get();
        // Two children means both shop goods are bound. The view lookup can be null until the
        // screen's content is set.
        GatewayRule.await(() -> list(activity) != null && list(activity).getChildCount() == 2);
        return activity;
    }

    private static RecyclerView list(SelectGoodsLinkActivity activity) {
        WdRecyclerView view = activity.findViewById(R.id.recycler_view);
        return view == null ? null : view.getContentView();
    }

    private static List<String> pickedIds(SelectGoodsLinkActivity activity) {
        // Finishing sets the result, so the returned checkedList holds the picks in the order they
        // were added, for example [a1, a2].
        activity.finish();
        String json = shadowOf(activity).getResultIntent().getStringExtra("checkedList");
        List<String> ids = new ArrayList<>();
        for (FollowCommodityBean item : ((FollowItemInShopResult) FastJsonConverUtil.JsonToObject(json, FollowItemInShopResult.class)).getItems()) {
            ids.add(item.itemId);
        }
        return ids;
    }

    @Test
    public void pickedItemsReturnTheirIds() throws Exception {
        final SelectGoodsLinkActivity activity = open(new ArrayList<FollowCommodityBean>());
        for (int i = 0; i < 2; i++) {
            final int position = i;
            list(activity).getChildAt(i).findViewById(R.id.item_touch).performClick();
            // The check mark shows only after the checkRisk reply, so each pick is awaited before
            // the next tap.
            GatewayRule.await(() -> list(activity).getChildAt(position).findViewById(R.id.item_choosed).getVisibility() == View.VISIBLE);
        }
        assertEquals("[a1, a2]", pickedIds(activity).toString());
    }

    @Test
    public void aRiskyItemsReplyAfterTheScreenIsLeftShowsNothing() throws Exception {
        gateway.answer("item.checkRisk", "{\"risk\":true}");
        SelectGoodsLinkActivity activity = open(new ArrayList<FollowCommodityBean>());
        list(activity).getChildAt(0).findViewById(R.id.item_touch).performClick();
        // The screen is paused, stopped and destroyed while the risky checkRisk reply is still
        // pending.
        opened.pause().stop().destroy();
        // Taking the request proves the check was sent before the screen went away.
        gateway.take("item.checkRisk");
        // the reply reaches the main looper a little after the request: run it for a while; a crash there fails the test
        for (int i = 0; i < 50; i++) {
            GatewayRule.idle();
        }
    }

    @Test
    public void noMoreThanTenItems() throws Exception {
        List<FollowCommodityBean> ten = new ArrayList<>();
        // Ten picks b0 to b9 fill the limit before the screen opens.
        for (int i = 0; i < 10; i++) {
            FollowCommodityBean item = new FollowCommodityBean();
            item.itemId = "b" + i;
            ten.add(item);
        }
        SelectGoodsLinkActivity activity = open(ten);
        list(activity).getChildAt(0).findViewById(R.id.item_touch).performClick();
        GatewayRule.idle();
        // At the limit a tap never reaches checkRisk, and the returned list still holds the same
        // ten items.
        assertFalse(gateway.called("item.checkRisk"));
        assertEquals(10, pickedIds(activity).size());
    }
}
