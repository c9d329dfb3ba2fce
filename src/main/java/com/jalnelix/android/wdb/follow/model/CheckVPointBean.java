/*
 * Holds a permission description, read from the JSON key content, and a redirect URL for details.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * vpoint是否达到要求
 */
public class CheckVPointBean implements Serializable {
    @JSONField(name = "content")
    public String description; //	String	权限描述
    public String redirectUrl; //	String	可以查看详情或者跳转


}
