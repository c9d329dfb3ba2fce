/*
 * A price made of a value string and an optional unit string. getFullValue puts the unit in front
 * of the value unless the unit is null or empty, and toString returns the same text.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 显示价格
 */
public class FollowPrice implements Serializable {

    private static final long serialVersionUID = 7853773916577048047L;

    private String unit;

    private String value;

    public FollowPrice(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    /**
     * Float.parseFloat throws NumberFormatException for non-numeric text, and NullPointerException
     * if value is null.
     */
    public float getFloatValue() throws NumberFormatException {
        return Float.parseFloat(value);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * 获取带货币符号的价格
     */
    public String getFullValue() {
        // For example, unit "$" and value "12" give "$12", while a null or empty unit gives just
        // "12".
        return TextUtils.isEmpty(unit) ? value : unit + value;
    }

    @Override
    public String toString() {
        return getFullValue();
    }

}
