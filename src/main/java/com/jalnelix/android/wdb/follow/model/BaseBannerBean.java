/*
 * Serializable banner holder with a title, subtitle, cover image and redirect URL. Each value is
 * kept in a private field behind a plain getter and setter pair. Nothing is validated or given a
 * default, so any field the parser leaves unset reads back as null.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class BaseBannerBean implements Serializable {
    /**
     * 标题
     */
    private String renderTitle;

    /**
     * 子标题
     */
    private String renderDesc;

    /**
     * 封面图
     */
    private String renderImage;

    /**
     * 跳转地址
     */
    private String redirectUrl;

    public String getRenderTitle() {
        return renderTitle;
    }

    public void setRenderTitle(String renderTitle) {
        this.renderTitle = renderTitle;
    }

    public String getRenderDesc() {
        return renderDesc;
    }

    public void setRenderDesc(String renderDesc) {
        this.renderDesc = renderDesc;
    }

    public String getRenderImage() {
        return renderImage;
    }

    public void setRenderImage(String renderImage) {
        this.renderImage = renderImage;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
