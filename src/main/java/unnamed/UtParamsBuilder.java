/*
 * Builds the tracking parameter map for a feed item. buildUtParams starts from the map
 * UtParamsBuilder2 builds for the item's UT position. It then reads the item's frontType and adds
 * ids from the concrete bean, such as shop, item, adsk, spoor, activity or banner-URL values.
 * joinIds turns each list of ids into one string joined by a separator. When the bean or its
 * nested data is missing, the map keeps only the base values.
 */
package unnamed;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.model.FollowHotTopicBannerBean;
import com.jalnelix.android.wdb.follow.model.FollowNewListRecShopBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopListBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;

import java.util.ArrayList;
import java.util.List;

public class UtParamsBuilder {

    public static NullMap<String, String> buildUtParams(BaseFeedBean feedBean) {
        // A null bean gives null rather than an empty map.
        if(feedBean == null) return null;
        String index = feedBean.getUTPosition();
        NullMap<String, String> utParams = UtParamsBuilder2.buildUtParams(feedBean, index);
        long pattern = feedBean.frontType;
        // frontType 59 requires a FollowRecShopsBean, or the cast fails. Its shopId is added
        // whenever feed is set, and the top items' ids only when there are any.
        if( pattern == 59) {
            FollowRecShopsBean   shopBean = (FollowRecShopsBean) feedBean;
            if (shopBean.feed != null) {
                utParams.put("shopId", ((FollowRecShopsBean.FollowShopFeed) shopBean.feed).shopId);
                if (((FollowRecShopsBean.FollowShopFeed) shopBean.feed).topItems == null || ((FollowRecShopsBean.FollowShopFeed) shopBean.feed).topItems.isEmpty()) {
                } else {
                    List<String> itemIds = new ArrayList<>();
                    List<String> adsks = new ArrayList<>();
                    for (FollowCommodityBean bean : ((FollowRecShopsBean.FollowShopFeed) shopBean.feed).topItems) {
                        itemIds.add(bean.itemId);
                        adsks.add(bean.adsk);

                    }
                    // A null separator falls back to "_" in joinIds, so item ids ["11","12"]
                    // become "11_12", while adsk values are joined with "~".
                    utParams.put("itemId", joinIds(itemIds,null));
                    utParams.put("adsk", joinIds(adsks, "~"));
                }
            }
        }else if (feedBean.frontType == BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST || feedBean.frontType == BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST) {
            // A bean of another class keeps only the base parameters.
            if (!(feedBean instanceof FollowGuessLikeBean)) {
                return utParams;
            }
            FollowGuessLikeBean guessLikeBean = (FollowGuessLikeBean) feedBean;
            if (guessLikeBean.feed == null || guessLikeBean.feed.isEmpty()) {

            } else {
                //按shop列表如”xxx_xxx_xxx”
                List<String> shopIds = new ArrayList<>();
                List<String> spoors = new ArrayList<>();
                List<String> adsks = new ArrayList<>();
                List<String> itemIds = new ArrayList<>();
                // Each top item's sellerId is reported under shopId. Shop and item ids are joined
                // with "_", and adsk and spoor values with "~".
                for (FollowCommodityBean bean : ((FollowGuessLikeBean.FollowGuessLikeFeed) guessLikeBean.feed).topItems) {
                    shopIds.add(bean.sellerId);
                    spoors.add(bean.spoor);
                    adsks.add(bean.adsk);
                    itemIds.add(bean.itemId);
                }
                utParams.put("shopId", joinIds(shopIds, "_"));
                utParams.put("adsk", joinIds(adsks, "~"));
                utParams.put("spoor", joinIds(spoors, "~"));
                utParams.put("itemId", joinIds(itemIds, "_"));
            }
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_RECOMMEND_NEW_SHOPS) {
            // This branch requires a FollowRecShopListBean. The fixed "name" value "sugshop_shop"
            // is added only when the shops list is non-empty, together with the joined ids.
            FollowRecShopListBean   shopBean = (FollowRecShopListBean) feedBean;
            if (shopBean.shops != null && !shopBean.shops.isEmpty()) {
                List<String> shopIds = new ArrayList<>();
                List<String> spoors = new ArrayList<>();
                List<String> adsks = new ArrayList<>();
                for (FollowNewListRecShopBean bean : shopBean.shops) {
                    shopIds.add(bean.getShopId());
                    spoors.add(bean.getSpoor());
                    adsks.add(bean.getAdsk());
                }
                utParams.put("shopId", joinIds(shopIds, "_"));
                utParams.put("adsk", joinIds(adsks, "~"));
                utParams.put("spoor", joinIds(spoors, "~"));
                utParams.put("name", "sugshop_shop");
            }
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_NEW_TYPE_TIME_DISCOUNT || feedBean.frontType == BaseFeedBean.FOLLOW_MARKET_ITEM) {
            // Only a FollowCommodityBean contributes an itemId for these two types.
            if (feedBean instanceof FollowCommodityBean) {
                utParams.put("itemId", ((FollowCommodityBean) feedBean).itemId);
            }
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_MARKET_ACTIVITY || feedBean.frontType == BaseFeedBean.FOLLOW_MARKET_DETAIL) {
            if (!(feedBean instanceof FeedMarketActivityBean) || feedBean == null) {
                return utParams;
            }
            FeedMarketActivityBean activityBean = (FeedMarketActivityBean) feedBean;
            // Each nested level is checked in turn. activityType and activityId are added even
            // when the item list turns out to be empty.
            if (CommonUtils.isNull(activityBean) || CommonUtils.isNull(activityBean.getFeed())
                    || CommonUtils.isNull(activityBean.getFeed().getActivityInfo())) {
                return utParams;
            }
            utParams.put("activityType", String.valueOf(activityBean.getFeed().getActivityInfo().getNewType()));
            utParams.put("activityId", String.valueOf(activityBean.getFeed().getActivityInfo().getActivityId()));
            if (CommonUtils.isCollectionEmpty(activityBean.getFeed().getActivityInfo().getItemList())) {
                return utParams;
            }
            List<String> itemIds = new ArrayList<>();
            for (FollowCommodityBean bean : activityBean.getFeed().getActivityInfo().getItemList()) {
                itemIds.add(bean.itemId);
            }
            // Item ids from the activity's item list are joined with "_".
            utParams.put("itemId", joinIds(itemIds, "_"));
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_HOT_TOPIC_BANNER) {
            if (!(feedBean instanceof FollowHotTopicBannerBean) || feedBean == null) {
                return utParams;
            }
            FollowHotTopicBannerBean bean = (FollowHotTopicBannerBean) feedBean;
            // The banner list must be non-empty before a URL is read. The value added is the
            // feed's current URL.
            if (CommonUtils.isNull(bean) || CommonUtils.isCollectionEmpty(((FollowHotTopicBannerBean.FollowHotTopicBannerFeed) bean.getFeed()).banners)) {
                return utParams;
            }
            utParams.put("url", bean.feed.getCurrentUrl());
        } else if (feedBean.frontType == BaseFeedBean.FOLLOW_AUTO_REC_FEED) {
            if (!(feedBean instanceof FollowAutoRecShopBean) || feedBean == null) {
                return utParams;
            }
            FollowAutoRecShopBean bean = (FollowAutoRecShopBean) feedBean;
            if (CommonUtils.isNull(bean) || CommonUtils.isNull(bean.getFeed())) {
                return utParams;
            }
            List<String> itemIds = new ArrayList<>();
            // Item ids come from each auto-recommended item's base item, and shopId comes from the
            // author info.
            for (FeedAutoRecShopContent.FollowAutoRecItemBean itemBean : ((FeedAutoRecShopContent)bean.getFeed()).getFeedAutoItemInfoList()) {
                itemIds.add(itemBean.getBaseItem().itemId);
            }
            utParams.put("itemId", joinIds(itemIds, "_"));
            utParams.put("shopId", bean.authorInfo.shopId);
        }
        return utParams;
    }

    /**
     * A null or empty list gives "". An empty separator falls back to "_".
     */
    private static String joinIds(List<String> list, String sp) {
        StringBuilder sb = new StringBuilder();

        if (list == null || list.isEmpty()) return "";

        if (TextUtils.isEmpty(sp)) sp = "_";
        for (String id : list) {
            // Null, empty and "null" ids become empty entries that keep their position. For
            // example, ["1", null, "3"] with "_" gives "1__3".
            if(TextUtils.isEmpty(id) || "null".equals(id)) id = "";
            sb.append(id).append(sp);
        }
        // This drops the trailing separator. Every separator passed here is one character, and a
        // non-empty list guarantees at least that character is present.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

}
