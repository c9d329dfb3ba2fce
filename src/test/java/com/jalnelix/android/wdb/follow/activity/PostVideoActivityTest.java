/*
 * Follows a video post from the post screen through the link-parsing screen and back. The post
 * screen, opened with item and tag parameters, starts ChooseVideoActivity for a result. The test
 * drives that screen and checks the trimmed link sent to the parse call. It then hands the result
 * back to the post screen by hand, releases the post and checks the video url, thumbnail,
 * description, tag and item ids in the request.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** Video posts: a pasted link is parsed into the post, and the post request carries the video and the goods. */
@RunWith(RobolectricTestRunner.class)
public class PostVideoActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void parsedLinkFillsThePostWhichCarriesVideoAndGoods() throws Exception {
        gateway.signIn(null, "shop1");
        Map<String, String> params = new HashMap<>();
        // With this value the post screen starts the link screen for a result on opening, which
        // the next step reads.
        params.put("to_sdk_route", "to_third_video");
        params.put("itemId", "i7");
        params.put("itemName", "连衣裙");
        params.put("tag", "上新");
        PostVideoActivity post = Screens.open(PostVideoActivity.class, "dynamic/feed_video_send", params);

        // the post screen asks the link screen (route dynamic_video_parse) for the video
        ShadowActivity.IntentForResult parse = shadowOf(post).getNextStartedActivityForResult();
        // The link screen is built from the very intent the post screen sent, so it sees the same
        // extras and its result can be matched back to that request.
        final ChooseVideoActivity choose = Robolectric.buildActivity(ChooseVideoActivity.class, parse.intent).setup().get();
        gateway.answer("feed.parseVideoUrl", "{\"url\":\"https://v/1.mp4\",\"thumbnail\":\"https://v/1.jpg\"}");
        ((EditText) choose.findViewById(R.id.edit_text)).setText(" https://share.example/v/1 ");
        choose.findViewById(R.id.next_btn).performClick();
        assertEquals("https://share.example/v/1", JSONObject.parseObject(gateway.take("feed.parseVideoUrl")).getString("url"));
        // The link screen finishes only after the parse reply arrives, so its result code and
        // intent are read once this wait ends.
        GatewayRule.await(choose::isFinishing);
        // The two activities were built separately, so the link screen's result is delivered to
        // the post screen by hand.
        shadowOf(post).receiveResult(parse.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        gateway.answer("feed.addFeedVideo", "{\"feedId\":\"f2\",\"h5Share\":\"https://h5/f2\"}");
        ((EditText) post.findViewById(R.id.edit_text)).setText("新品视频");
        post.findViewById(R.id.release_btn).performClick();
        JSONObject sent = JSONObject.parseObject(gateway.take("feed.addFeedVideo"));
        assertEquals("https://v/1.mp4", sent.getString("url"));
        assertEquals("https://v/1.jpg", sent.getString("thumbnail"));
        assertEquals("新品视频", sent.getString("description"));
        assertEquals("上新", sent.getString("tag"));
        // itemIds is an array holding the single itemId from the route, i7.
        assertEquals("[\"i7\"]", sent.getJSONArray("itemIds").toJSONString());
    }
}
