/*
 * Request body with a type, a share content id and extend info that names a content user.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class PassPhaseRequest implements Serializable {

    public String type;

    public String share_content_id;

    public Extend extend_info;

    public static class Extend implements Serializable {
        public String content_user_id;
    }
}
