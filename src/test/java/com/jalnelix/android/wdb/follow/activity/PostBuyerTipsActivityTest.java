/*
 * Drives the buyer-tips post screen under Robolectric, with a GatewayRule standing in for the
 * server and a shop signed in before each test. One test opens the screen with a tip id and a tag.
 * It waits for the tip's text to load, types a post, releases it and checks the body sent. The
 * other test opens the screen with no parameters and expects it to finish at once.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Buyer tips: the post carries its text, its tag and the tip it is about; a screen without a tip closes. */
@RunWith(RobolectricTestRunner.class)
public class PostBuyerTipsActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Before
    public void signIn() {
        // Runs before each test, so both screens open with shop1 signed in and no user id.
        gateway.signIn(null, "shop1");
    }

    private static PostBuyerTipsActivity open(Map<String, String> params) {
        // Every test opens the screen through this one route, so the parameter names used below
        // are the ones the route carries to the activity.
        return Screens.open(PostBuyerTipsActivity.class, "dynamic/feed_content_send", params);
    }

    @Test
    public void postCarriesTextTagAndTip() throws Exception {
        // The read reply is set before the screen opens, so it is ready when the screen fetches
        // the tip; its id 12 matches buyerTipId below.
        gateway.answer("buyerExperience.read", "{\"id\":12,\"content\":\"面料很舒服\",\"pics\":[\"https://img/1.jpg\"],"
                + "\"creator\":{\"userId\":\"u1\",\"nickName\":\"小林\"}}");
        Map<String, String> params = new HashMap<>();
        params.put("buyerTipId", "12");
        params.put("tag", "穿搭");
        final PostBuyerTipsActivity activity = open(params);
        final TextView tipContent = activity.findViewById(R.id.tv_buyer_content);
        // Waiting for the loaded text shows that the read reply reached the view before the post
        // is attempted.
        GatewayRule.await(() -> "面料很舒服".equals(tipContent.getText().toString()));

        gateway.answer("feed.addBuyerExper", "{\"feedId\":\"f1\",\"h5Share\":\"https://h5/f1\"}");
        ((EditText) activity.findViewById(R.id.edit_text)).setText("推荐给大家");
        activity.findViewById(R.id.release_btn).performClick();
        JSONObject sent = JSONObject.parseObject(gateway.take("feed.addBuyerExper"));
        assertEquals("推荐给大家", sent.getString("content"));
        assertEquals("穿搭", sent.getString("tag"));
        // experId must equal the buyerTipId given to the route, 12, which ties the post to its
        // tip.
        assertEquals("12", sent.getString("experId"));
    }

    @Test
    public void withoutATipTheScreenCloses() {
        PostBuyerTipsActivity activity = open(new HashMap<String, String>());
        // With no buyerTipId the activity is finishing as soon as open returns.
        assertTrue(activity.isFinishing());
    }
}
