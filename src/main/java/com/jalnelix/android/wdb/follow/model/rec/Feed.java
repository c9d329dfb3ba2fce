/*
 * Body of one recommended entry, with fields for several content kinds: images, text, counts,
 * video thumbnail, address, duration and size as text, a linked item and a buyer experience post.
 */
package com.jalnelix.android.wdb.follow.model.rec;

import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;

import java.util.ArrayList;

public class Feed {
    public String vid;
    public ArrayList<VapFeedFlowPicInfo> feedImg;
    public String feedId;
    public String feedContent;
    public long viewCount;
    public long likeNum;
    public String thumbnail;
    public String url;
    public String duration;
    public String size;
    public FollowCommodityBean item;
    public ItemInfo itemInfo;
    public BuyerExper buyerExper;
    public String shopFlagUrl;
}
