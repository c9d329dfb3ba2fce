/*
 * Recommended-shops response: a list of shops, each with id, name, logo, background image URL and
 * owner user id.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FeedRecShopsBean implements Serializable {


    public List<FeedRecShopsItem> shopList;


    public static class FeedRecShopsItem implements Serializable {

        public String shopId;
        public String shopName;
        public String shopLogo;
        public String shopBgImgUrl;
        public String userId;
    }

}
