/*
 * Holds one boolean from the item risk check, false by default.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 商品风控信息
 */
public class ItemRiskBean implements Serializable{
    public boolean risk;
}
