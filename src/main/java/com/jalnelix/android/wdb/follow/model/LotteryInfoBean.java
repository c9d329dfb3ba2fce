/*
 * Serializable pair of a title and a URL, both public strings.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class LotteryInfoBean implements Serializable {
    public String title;
    public String url;
}
