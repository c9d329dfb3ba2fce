/*
 * A shared single instance that sends a publish-feed request to the Ares Thor service. The result
 * comes back to the callback as a generic key-value map.
 */
package com.jalnelix.android.wdb.follow.api;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.follow.request.AddFeedParam;
import com.jalnelix.android.wdb.follow.thor.ThorService;

import java.util.Map;

/**
 * FeedApiClient
 *
 * @description 发布动态
 */
public class FeedApiClient {
    private static final FeedApiClient INSTANCE = new FeedApiClient();

    public static FeedApiClient getInstance() {
        return INSTANCE;
    }

    public void addFeed(AddFeedParam param, ThorCallback<Map<String, Object>> callback) {
        // The service object is fetched again on every call, not stored here.
        ThorService.getAresThorServer().addFeed(param, callback);
    }
}
