/*
 * Serializable list of bought items whose beans extend FollowCommodityBean, so they pass through
 * code that takes commodity beans.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class BuyItemsResult implements Serializable {
    public List<BuyItemsBean> items;

    public static class BuyItemsBean extends FollowCommodityBean {
        public String imgHead;
        public long stock;
        public String shopId;
        public String price;

        /**
         * Returns imgHead rather than the inherited itemMainPic, so the picture is right even when
         * imgHead was assigned directly.
         */
        @Override
        public String getItemMainPic() {
            return imgHead;
        }

        public String getImgHead() {
            return imgHead;
        }

        /**
         * Keeps the inherited itemMainPic in step with imgHead.
         */
        public void setImgHead(String imgHead) {
            this.imgHead = imgHead;
            this.itemMainPic = imgHead;
        }
    }
}
