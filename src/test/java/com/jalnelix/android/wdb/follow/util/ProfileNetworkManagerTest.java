/*
 * Checks that ProfileNetworkManager.deleteDynamicMessage sends its two arguments as authorId and
 * feedId to feed.deleteFeed and passes the parsed answer to onSuccess. The callback writes into a
 * one-element array because an anonymous class can only capture effectively final locals. The test
 * then polls until the array is filled.
 */
package com.jalnelix.android.wdb.follow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deleting a dynamic sends its author and id to feed.deleteFeed and hands on the answer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileNetworkManagerTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void deleteSendsAuthorAndFeed() throws Exception {
        gateway.answer("feed.deleteFeed", "{\"success\":true}");
        // Stays null until onSuccess runs; onFailure leaves it null, so a failed call ends in the
        // await timing out.
        final BoolSuccessResult[] answer = new BoolSuccessResult[1];
        ProfileNetworkManager.deleteDynamicMessage("shop7", "9001", new ThorCallback<BoolSuccessResult>() {
            @Override
            public void onSuccess(ThorStatus status, BoolSuccessResult result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });

        // The feed id is passed and sent as the string "9001", not as a number.
        JSONObject sent = JSON.parseObject(gateway.take("feed.deleteFeed"));
        assertEquals("shop7", sent.getString("authorId"));
        assertEquals("9001", sent.getString("feedId"));
        GatewayRule.await(() -> answer[0] != null);
        // success is read from the answered body's success field, which is true here.
        assertTrue(answer[0].success);
    }
}
