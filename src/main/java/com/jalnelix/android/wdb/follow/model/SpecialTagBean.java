/*
 * Describes one tag with a display name, a redirect URL and an order value, through plain getters
 * and setters that perform no checks.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class SpecialTagBean implements Serializable{
    private String tagName;
    private String redirectUrl;
    private int tagOrder;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getTagOrder() {
        return tagOrder;
    }

    public void setTagOrder(int tagOrder) {
        this.tagOrder = tagOrder;
    }
}
