/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class FastJsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
