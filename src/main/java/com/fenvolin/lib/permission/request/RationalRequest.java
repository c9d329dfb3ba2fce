/*
 * Lets the caller resume or abandon a permission request after it has shown the reason.
 */
package com.fenvolin.lib.permission.request;

import com.weidian.framework.annotation.Export;

/**
 * 向用户说明理由之后：proceed 向系统申请，cancel 放弃（按拒绝处理）
 */
@Export
public interface RationalRequest {

    void proceed();

    void cancel();
}
