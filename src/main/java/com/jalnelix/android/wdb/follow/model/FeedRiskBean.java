/*
 * Texts, phone number and URLs shown for a suspected-violation notice.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 涉嫌违规
 **/
public class FeedRiskBean implements Serializable {

    public String customText;
    public String violationText;
    public String customPhone;
    public String violationUrl;
    public String publishText;
    public String publishUrl;


    public String getTelPhone() {
        // Prefixes the tel: scheme, e.g. 123 gives tel:123; a null phone gives tel:null.
        return "tel:" + customPhone;
    }
}
