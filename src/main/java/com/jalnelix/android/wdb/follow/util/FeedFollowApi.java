package com.jalnelix.android.wdb.follow.util;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.follow.api.FeedService;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询是否已关注动态的作者
 */
public class FeedFollowApi {

    public static void queryFollowState(String authorId, String feedId, ThorCallback<BoolSuccessResult> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("authorId", authorId);
        params.put("feedId", feedId);
        ThorManager.getInstance().getService(FeedService.class).queryFollowState(params, callback);
    }
}
