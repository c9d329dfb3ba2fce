/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

/** JSON conversions through fastjson; a text that is no such JSON gives null. */
public class FastJsonConverUtil {

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    public static <T> List<T> JsonToArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String ObjectToJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
