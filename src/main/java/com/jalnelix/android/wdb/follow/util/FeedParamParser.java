package com.jalnelix.android.wdb.follow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 页面参数、配置与缓存中的 json 与对象互转；json 为空或不合法时得到 null
 */
public class FeedParamParser {

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
