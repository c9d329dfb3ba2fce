/*
 * Wraps fastjson so that empty text, a null class or object, or any exception during conversion
 * returns null instead of throwing; callers must treat null as failure.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Json解析工具类
 */
public class JsonUtil {

    /**
     * 将json文本解析成指定对象
     */
    public static final <T> T parseObject(String text, Class<T> clazz) {
        if (!TextUtils.isEmpty(text) && clazz != null) {
            try {
                return JSON.parseObject(text, clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 将对象转换为json字符串
     */
    public static final String toJsonString(Object object) {
        if (object != null) {
            try {
                return JSON.toJSONString(object);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
