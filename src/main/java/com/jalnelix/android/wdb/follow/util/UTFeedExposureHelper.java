/*
 * Builds the extra key-value arguments sent with exposure tracking for follow-feed cards, and
 * reads feed ids from card beans. getFollowExposureArgs starts from the base map that
 * FeedUtUtil.getBaseFollowUT returns for the bean and its UT position. It then switches on
 * frontType, casts to the matching bean subclass, and adds fields for that card type. Per-item
 * values are gathered into lists in item order and joined by arrayToString, so position i in every
 * joined string belongs to the same item.
 */
package com.jalnelix.android.wdb.follow.util;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.model.FollowNewListRecShopBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopListBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowRecTagBean;
import com.jalnelix.android.wdb.follow.model.HotTagBean;

import java.util.ArrayList;
import java.util.List;

public class UTFeedExposureHelper {

    /**
     * Returns null for a null bean; otherwise the base map, plus keys for the frontType values
     * handled below. Other types get only the base keys. Each cast assumes frontType matches the
     * bean's concrete class; a mismatch throws ClassCastException.
     */
    public static NullMap<String, String> getFollowExposureArgs(BaseFeedBean bean) {
        if (bean == null) {
            return null;
        }
        NullMap<String, String> nullMap = FeedUtUtil.getBaseFollowUT(bean, bean.getUTPosition());
        switch (bean.frontType) {
            case BaseFeedBean.FOLLOW_REC_SHOP:
                FollowRecShopsBean followRecShopsBean = (FollowRecShopsBean) bean;
                if (followRecShopsBean.feed != null) {
                    // 推荐店铺上报店铺及商品信息
                    nullMap.put("shopId", followRecShopsBean.feed.shopId);
                    // shopId is already put before this check, so a recommended shop with no top
                    // items still reports its shopId but no itemId or adsk.
                    if (followRecShopsBean.feed.topItems == null || followRecShopsBean.feed.topItems.isEmpty()) {
                        break;
                    }
                    List<String> recShopGoodIds = new ArrayList<>();
                    List<String> recShopsAdsks = new ArrayList<>();
                    for (FollowCommodityBean itemBean : followRecShopsBean.feed.topItems) {
                        recShopGoodIds.add(itemBean.itemId);
                        recShopsAdsks.add(itemBean.adsk);
                    }
                    // A null separator falls back to "_" in arrayToString: item ids "1","2" give
                    // "1_2", while adsks "a" and null give "a~".
                    nullMap.put("itemId", arrayToString(recShopGoodIds, null));
                    nullMap.put("adsk", arrayToString(recShopsAdsks, "~"));
                }
                break;
            // For frontType 73, every hot tag in the list is reported, joined with "_".
            case 73:
                HotTagBean hotTagBean = (HotTagBean) bean;
                if (hotTagBean.hotTagList == null || hotTagBean.hotTagList.isEmpty()) {
                    break;
                }
                //上报每个热点词曝光
                List<String> hotTagArray = new ArrayList<>();
                for (HotTagBean.HotTag hotTag : hotTagBean.hotTagList) {
                    hotTagArray.add(hotTag.tag);
                }
                nullMap.put("recTopicName", arrayToString(hotTagArray, null));
                break;
            case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
            case BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST:
                FollowGuessLikeBean followGuessLikeBean = (FollowGuessLikeBean) bean;
                // 猜你喜欢上报商品信息
                if (followGuessLikeBean.feed == null || followGuessLikeBean.feed.isEmpty()) {
                    break;
                }
                // These four lists are filled in the same loop, so index i in each refers to the
                // same top item.
                List<String> gusShopIds = new ArrayList<>();
                List<String> gusSpoors = new ArrayList<>();
                List<String> gusAdsks = new ArrayList<>();
                List<String> gusItemIds = new ArrayList<>();
                for (FollowCommodityBean itemBean : followGuessLikeBean.feed.topItems) {
                    gusShopIds.add(itemBean.sellerId);
                    gusSpoors.add(itemBean.spoor);
                    gusAdsks.add(itemBean.adsk);
                    gusItemIds.add(itemBean.itemId);
                }
                // Ids are joined with "_" while adsk and spoor values use "~", matching the
                // recommended-shop cases.
                nullMap.put("shopId", arrayToString(gusShopIds, "_"));
                nullMap.put("adsk", arrayToString(gusAdsks, "~"));
                nullMap.put("spoor", arrayToString(gusSpoors, "~"));
                nullMap.put("itemId", arrayToString(gusItemIds, "_"));
                break;
            case 1002:
                FollowRecTagBean followRecTagBean = (FollowRecTagBean) bean;
                // 推荐标签上报标签信息
                if (followRecTagBean.recommendTags == null || followRecTagBean.recommendTags.isEmpty()) {
                    break;
                }
                // Only the first recommended tag's name and description are reported; the other
                // tags are ignored.
                nullMap.put("tag", followRecTagBean.recommendTags.get(0).getTagName());
                nullMap.put("tagDesc", followRecTagBean.recommendTags.get(0).getTagDesc());
                break;
            case BaseFeedBean.FOLLOW_NEW_TYPE_TIME_DISCOUNT:
                // 上报商品的itemId
                if (bean instanceof FollowCommodityBean) {
                    nullMap.put("itemId", ((FollowCommodityBean) bean).itemId);
                }
                break;
            case BaseFeedBean.FOLLOW_RECOMMEND_NEW_SHOPS: {
                // 推荐新商户列表信息上报
                FollowRecShopListBean shopListBean = (FollowRecShopListBean) bean;
                if (shopListBean.shops == null || shopListBean.shops.isEmpty()) {
                    break;
                }
                List<String> shopIds = new ArrayList<>();
                List<String> spoors = new ArrayList<>();
                List<String> adsks = new ArrayList<>();
                for (FollowNewListRecShopBean shopBean : shopListBean.shops) {
                    shopIds.add(shopBean.getShopId());
                    spoors.add(shopBean.getSpoor());
                    adsks.add(shopBean.getAdsk());
                }
                nullMap.put("shopId", arrayToString(shopIds, "_"));
                nullMap.put("adsk", arrayToString(adsks, "~"));
                nullMap.put("spoor", arrayToString(spoors, "~"));
                // The constant name value labels this map as coming from the new recommended-shops
                // block.
                nullMap.put("name", "sugshop_shop");
                break;
            }
        }
        return nullMap;
    }

    /**
     * Returns null unless the bean is a card bean whose getFeed() is non-null, which guards
     * getFollowCardFeedId.
     */
    public static String getFeedIdByFeed(BaseFeedBean bean) {
        String fId = null;
        if (bean instanceof BaseFollowCardFeedBean && ((BaseFollowCardFeedBean) bean).getFeed() != null) {
            fId = getFollowCardFeedId((BaseFollowCardFeedBean) bean);
        }
        return fId;
    }


    public static String getFollowCardFeedId(BaseFollowCardFeedBean bean) {
        // Calls getFeed() without a null check, so callers must ensure a feed exists, as
        // getFeedIdByFeed does. Appending "" turns feedId into a String.
        return bean.getFeed().feedId + "";
    }


    /**
     * Joins the list with a single-character separator and returns "" for a null or empty list.
     * Null, empty or literal "null" elements become empty slots so positions are kept: ["7", null,
     * "9"] with "~" builds "7~~9~". deleteCharAt then drops the final character, giving "7~~9".
     * That removes exactly one trailing separator only because every separator used here is one
     * character.
     */
    private static String arrayToString(List<String> data, @Nullable String splite) {
        StringBuilder stringBuilder = new StringBuilder();
        if (data == null || data.isEmpty()) {
            return "";
        }
        if (TextUtils.isEmpty(splite)) {
            splite = "_";
        }
        for (String s : data) {
            if (TextUtils.isEmpty(s) || "null".equals(s)) {
                s = "";
            }
            stringBuilder.append(s).append(splite);
        }
        // 删除最后一个splite
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }
}
