package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Buyer tips: the post carries its text, its tag and the tip it is about; a screen without a tip closes. */
@RunWith(RobolectricTestRunner.class)
public class PostBuyerTipsActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Before
    public void signIn() {
        WdLogin.getInstance().login(new LoginResponse(), "shop1");
    }

    @After
    public void signOut() {
        WdLogin.getInstance().logout();
    }

    private static Intent route(Map<String, String> params) {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtils.route(app, RouteUtils.getRouteURL("dynamic/feed_content_send", params));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void postCarriesTextTagAndTip() throws Exception {
        gateway.answer("buyerExperience.read", "{\"id\":12,\"content\":\"面料很舒服\",\"pics\":[\"https://img/1.jpg\"],"
                + "\"creator\":{\"userId\":\"u1\",\"nickName\":\"小林\"}}");
        Map<String, String> params = new HashMap<>();
        params.put("buyerTipId", "12");
        params.put("tag", "穿搭");
        final PostBuyerTipsActivity activity = Robolectric.buildActivity(PostBuyerTipsActivity.class, route(params)).setup().get();
        final TextView tipContent = activity.findViewById(R.id.tv_buyer_content);
        GatewayRule.await(() -> "面料很舒服".equals(tipContent.getText().toString()));

        gateway.answer("feed.addBuyerExper", "{\"feedId\":\"f1\",\"h5Share\":\"https://h5/f1\"}");
        ((EditText) activity.findViewById(R.id.edit_text)).setText("推荐给大家");
        activity.findViewById(R.id.release_btn).performClick();
        JSONObject sent = JSONObject.parseObject(gateway.take("feed.addBuyerExper"));
        assertEquals("推荐给大家", sent.getString("content"));
        assertEquals("穿搭", sent.getString("tag"));
        assertEquals("12", sent.getString("experId"));
    }

    @Test
    public void withoutATipTheScreenCloses() {
        PostBuyerTipsActivity activity = Robolectric.buildActivity(PostBuyerTipsActivity.class,
                route(new HashMap<String, String>())).setup().get();
        assertTrue(activity.isFinishing());
    }
}
