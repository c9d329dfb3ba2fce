/*
 * Holds one page of a shop's update and discount feed and flattens it into a list of feed beans.
 * parseData labels each commodity with its day relative to systemTime and marks where a new day
 * header starts. It then inserts a recommended-shop card and a FollowGuessLikeBean card at their
 * configured positions. The commodity beans in data are changed in place.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeiShopUpdateAndDiscountVapModel implements Serializable {
    public long systemTime;
    public FollowBaseShopBean shopInfo;
    public boolean collected;
    public boolean specialCollect;
    public List<FollowNewCommodityBean> data;

    public int recShopPosition;
    public List<FollowNewListRecShopBean> recommendShopList;

    public int recItemPosition;
    public List<FollowBuyerTipCommodityBean> recommendItemList;
    /**
     * The JSON key recommendItemUrl fills targetUrl, which is copied into the FollowGuessLikeBean
     * card.
     */
    @JSONField(name = "recommendItemUrl")
    public String targetUrl;

    /**
     * Returns null, not an empty list, when data is null or empty. timeString seeds the header
     * comparison, so an item whose label equals it gets no header. It must not be null when any
     * item has a nonzero time, because equals is called on it.
     */
    public List<BaseFeedBean> parseData(String timeString) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<BaseFeedBean> list = new ArrayList<>();
        String timeToShow = timeString;
        for (int i = 0; i < data.size(); i++) {
            FollowNewCommodityBean commodityBean = data.get(i);

            // An item with time 0 gets no label and keeps its showTitle value. It also leaves the
            // last label seen unchanged.
            if (commodityBean.time == 0L) {
                addCommodityInData(list, commodityBean);
            } else {
                Date sysDate = new Date(systemTime);
                Date articleDate = new Date(commodityBean.time);

                // Calendar.getInstance uses the default time zone, so day boundaries follow the
                // device setting.
                Calendar cal_article = Calendar.getInstance();
                cal_article.setTime(articleDate);
                commodityBean.dayInYear = cal_article.get(Calendar.DAY_OF_YEAR);
                commodityBean.year = cal_article.get(Calendar.YEAR);

                Calendar cal_sys = Calendar.getInstance();
                cal_sys.setTime(sysDate);
                int dayInYear_sys = cal_sys.get(Calendar.DAY_OF_YEAR);
                int year_sys = cal_sys.get(Calendar.YEAR);

                StringBuilder  stringBuilder = new StringBuilder ();

                // Same day as systemTime gives "今天" (today), and the previous day of the same year
                // gives "昨天" (yesterday). Other days in that year give month and day, with +1
                // because Calendar.MONTH starts at 0. Other years add the year. An item from a
                // year's last day, seen on the next year's first day, therefore shows the full
                // date.
                if (year_sys == commodityBean.year) {
                    if (dayInYear_sys == commodityBean.dayInYear) {
                        commodityBean.timeOfString = stringBuilder.append("今天").toString();
                    } else if (commodityBean.dayInYear - dayInYear_sys == -1) {
                        commodityBean.timeOfString = stringBuilder.append("昨天").toString();
                    } else {
                        commodityBean.timeOfString = stringBuilder
                                .append(cal_article.get(Calendar.MONTH) + 1)
                                .append("月")
                                .append(cal_article.get(Calendar.DAY_OF_MONTH))
                                .append("日")
                                .toString();
                    }
                } else {
                    commodityBean.timeOfString = stringBuilder
                            .append(cal_article.get(Calendar.YEAR))
                            .append("年")
                            .append(cal_article.get(Calendar.MONTH) + 1)
                            .append("月")
                            .append(cal_article.get(Calendar.DAY_OF_MONTH))
                            .append("日")
                            .toString();
                }

                // A header starts only where the label changes. For labels today, today,
                // yesterday, with a seed other than today, showTitle becomes true, false, true.
                if (!timeToShow.equals(commodityBean.timeOfString)) {
                    timeToShow = commodityBean.timeOfString;
                    commodityBean.showTitle = true;
                } else {
                    commodityBean.showTitle = false;
                }
                addCommodityInData(list, commodityBean);
            }
        }

        addRecShopToData(list);
        addRecItemToData(list);
        return list;
    }

    private void addCommodityInData(List<BaseFeedBean> list, FollowCommodityBean commodityBean) {
        commodityBean.frontType = BaseFeedBean.FOLLOW_NEW_TYPE_TIME_DISCOUNT;
        list.add(commodityBean);
    }

    /**
     * Does nothing without recommended shops or without feeds. A position at or beyond data.size()
     * appends the card; otherwise it is inserted at that index, which must not be negative for
     * List.add.
     */
    private void addRecShopToData(List<BaseFeedBean> feeds) {
        if (isRecShopsEmpty() || feeds == null || feeds.isEmpty()) {
            return;
        }

        if (recShopPosition >= data.size()) {
            FollowRecShopListBean shopListBean = new FollowRecShopListBean();
            shopListBean.shops = recommendShopList;
            feeds.add(shopListBean);
        } else if (recShopPosition == 0) {
            FollowRecShopListBean shopListBean = new FollowRecShopListBean();
            shopListBean.shops = recommendShopList;
            feeds.add(0, shopListBean);
        } else {
            FollowRecShopListBean shopListBean = new FollowRecShopListBean();
            shopListBean.shops = recommendShopList;
            feeds.add(recShopPosition, shopListBean);
        }
    }

    /**
     * Runs after the shop card is placed, so the list may hold one more entry than data. With 5
     * commodities, shop position 2 and item position 3, the shop card lands at index 2 and the
     * item card at index 3. An item position of 5 still appends, because it is compared with
     * data.size().
     */
    private void addRecItemToData(List<BaseFeedBean> feeds) {
        if (isRecItemsEmpty() || feeds == null || feeds.isEmpty()) {
            return;
        }

        if (recItemPosition >= data.size()) {
            FollowGuessLikeBean followGuessLikeBean = new FollowGuessLikeBean(BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST);
            followGuessLikeBean.feed = new FollowGuessLikeBean.FollowGuessLikeFeed();
            followGuessLikeBean.feed.topItems = recommendItemList;
            followGuessLikeBean.feed.targetUrl = targetUrl;
            feeds.add(followGuessLikeBean);
        } else if (recItemPosition == 0) {
            FollowGuessLikeBean followGuessLikeBean = new FollowGuessLikeBean(BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST);
            followGuessLikeBean.feed = new FollowGuessLikeBean.FollowGuessLikeFeed();
            followGuessLikeBean.feed.topItems = recommendItemList;
            followGuessLikeBean.feed.targetUrl = targetUrl;
            feeds.add(0, followGuessLikeBean);
        } else {
            FollowGuessLikeBean followGuessLikeBean = new FollowGuessLikeBean(BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST);
            followGuessLikeBean.feed = new FollowGuessLikeBean.FollowGuessLikeFeed();
            followGuessLikeBean.feed.topItems = recommendItemList;
            followGuessLikeBean.feed.targetUrl = targetUrl;
            feeds.add(recItemPosition, followGuessLikeBean);
        }
    }

    /**
     * Returns the time of the last commodity in data, or 0 when data is null or empty.
     */
    public long getLastTime() {
        if (data == null || data.isEmpty()) {
            return 0L;
        } else {
            FollowNewCommodityBean commodityBean = data.get(data.size() - 1);
            return commodityBean.time;
        }
    }

    public boolean isRecShopsEmpty() {
        return recommendShopList == null || recommendShopList.isEmpty();
    }

    public boolean isRecItemsEmpty() {
        return recommendItemList == null || recommendItemList.isEmpty();
    }
}
