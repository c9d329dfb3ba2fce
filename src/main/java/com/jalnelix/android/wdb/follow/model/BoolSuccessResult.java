package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 只有 成功/失败的 boolean 类型
 *
 * <p>
 * 这个是序列化成 Boolean 类型的 Result
 */
public class BoolSuccessResult implements Serializable {
    /**
     * False when the key is absent, since that is the boolean default.
     */
    public boolean success;
}
