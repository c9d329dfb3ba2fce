/*
 * Server answer on whether the user may post, with permissive defaults that resetToDefault
 * restores.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 是否可以发动态的返回对象bean
 */
public class CanAddFeedBean implements Serializable {
    public boolean canAddVideo = true; // 是否可以添加视频
    public boolean canUploadVideo = true; // 是否可以上传视频
    /**
     * Binds the JSON key inBlackList to isBlackFeeder.
     */
    @JSONField(name = "inBlackList")
    public boolean isBlackFeeder; // 在平台黑名单
    public boolean realCertify = true; // 是否已实名认证
    public String realCertifyUrl; // 用于实名认证的Url,
    public long longVideoSeconds = 300; //长视频秒数，默认300秒
    public boolean canAddLongVideo; //是否可以发长视频
    public boolean showRiskTips = false; // 是否展示风险提示

    public void resetToDefault(){
        // Restores the same values as the field initialisers; realCertifyUrl is left as it was.
        canAddVideo = true;
        canUploadVideo = true;
        isBlackFeeder = false;
        realCertify = true;
        longVideoSeconds = 300;
        canAddLongVideo = false;
        showRiskTips = false;
    }

}
