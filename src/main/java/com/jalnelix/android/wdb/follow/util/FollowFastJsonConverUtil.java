/*
 * Thin null-returning wrappers around fastjson for parsing and serialising. Every method returns
 * null when its input is null or empty, or when fastjson throws, so callers must check the result
 * for null rather than catch exceptions.
 */
package com.jalnelix.android.wdb.follow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 数据Parse操作类
 */

public class FollowFastJsonConverUtil {

    private FollowFastJsonConverUtil() {
    }

    public static final <T> T JsonToObject(String jsonString, Class<T> clss) {
        T result = null;
        // Returns null without parsing when the string is empty or the target class is null.
        if (!(!TextUtils.isEmpty(jsonString) && null != clss)) {
            return result;
        }

        try {
            result = JSON.parseObject(jsonString, clss);
        } catch (Exception ex) {

        }
        return result;
    }

    public static final String ObjectToJsonString(Object object) {
        if (object != null) {
            try {
                return JSON.toJSONString(object);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Returns fastjson's JSON tree form of the object instead of a string.
     */
    public static final Object ObjectToJson(Object object) {
        if (object != null) {
            try {
                return JSON.toJSON(object);
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Parses a JSON array into a list of t; empty input or a parse error gives null.
     */
    public static final <T> List<T> StringToList(String str, Class<T> t) {
        List<T> result = null;
        if (!(!TextUtils.isEmpty(str) && null != t)) {
            return result;
        }

        try {
            result = JSON.parseArray(str, t);
        } catch (Exception ex) {

        }
        return result;
    }
}
