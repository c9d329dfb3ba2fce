/*
 * Picture-and-text feed content: the base content plus its image list and linked goods list.
 */
package com.jalnelix.android.wdb.follow.model;

import java.util.List;

public class VapFlowFeedBean extends BaseFeedContent {
    /**
     * 图文消息的图片列表
     */
    public List<VapFeedFlowPicInfo> feedImg;

    /**
     * 商品列表数据
     */
    public List<FollowCommodityBean> itemInfoList;

}
