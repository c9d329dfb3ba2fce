/*
 * Opens the in-shop goods search through its route helper with a shop id and request code 1004. It
 * types a keyword and triggers the search from the editor. It then checks the search request,
 * waits for the single result row, and taps it. The picked item's id must come back in the result
 * intent once the screen finishes. The gateway is signed in with a shop and primed for the search
 * and risk calls before the screen starts.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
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

/** Searching the shop's goods: the search sends the keyword and the shop; the picked item returns to the caller. */
@RunWith(RobolectricTestRunner.class)
public class FeedSearchItemInShopResultActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void searchedItemPickedReturnsToTheCaller() throws Exception {
        // signIn gets a null first value and the shop "shop1". The search answer holds one item,
        // "s5".
        gateway.signIn(null, "shop1").answer("search.itemInShop", "{\"items\":[{\"itemId\":\"s5\",\"itemName\":\"草帽\"}]}");
        // The risk call is answered before the tap that leads to it.
        gateway.answer("item.checkRisk", "{\"risk\":false}");
        Bundle params = new Bundle();
        params.putString("shopId", "shop1");
        // The screen is started through WDBRoute with request code 1004 instead of Screens.open.
        // Screens.started then picks up the activity that was launched.
        WDBRoute.searchGoodsResultInShopResult(RuntimeEnvironment.getApplication(), params, 1004);
        final Activity activity = Screens.started(FeedSearchItemInShopResultActivity.class).get();
        EditText search = activity.findViewById(R.id.search_keywords);
        search.setText("草帽");
        // IME_ACTION_SEARCH on the editor acts as the keyboard's search key and sends the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject sent = JSONObject.parseObject(gateway.take("search.itemInShop"));
        assertEquals("草帽", sent.getString("keyWord"));
        // The shop goes out as a one-element list, compared as its JSON text.
        assertEquals("[\"shop1\"]", sent.getJSONArray("shopIdList").toJSONString());

        // WdRecyclerView wraps the list; getContentView reaches the inner RecyclerView so its rows
        // can be counted.
        final RecyclerView list = ((WdRecyclerView) activity.findViewById(R.id.recyclerview)).getContentView();
        GatewayRule.await(() -> list.getChildCount() == 1);
        // The click goes to item_touch inside the first row, not to the row view itself.
        list.getChildAt(0).findViewById(R.id.item_touch).performClick();
        GatewayRule.await(activity::isFinishing);
        // The picked item's id comes back under the extra "id".
        assertEquals("s5", shadowOf(activity).getResultIntent().getStringExtra("id"));
    }
}
