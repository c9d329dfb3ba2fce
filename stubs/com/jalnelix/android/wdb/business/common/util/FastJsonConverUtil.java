/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: JSON conversions handed on to the module's own FollowFastJsonConverUtil (a text that is no such
   JSON gives null). */
package com.jalnelix.android.wdb.business.common.util;

import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;

import java.util.List;

public class FastJsonConverUtil {

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        return FollowFastJsonConverUtil.JsonToObject(json, clazz);
    }

    public static <T> List<T> JsonToArray(String json, Class<T> clazz) {
        return FollowFastJsonConverUtil.StringToList(json, clazz);
    }

    public static String ObjectToJsonString(Object object) {
        return FollowFastJsonConverUtil.ObjectToJsonString(object);
    }
}
