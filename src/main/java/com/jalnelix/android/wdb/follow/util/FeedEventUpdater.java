/*
 * Applies message-bus events to the beans already held by a feed adapter, then redraws the whole
 * list with notifyDataSetChanged. Shop-follow and tweet updates first group the adapter data by
 * shop id or feed id through group, hand that map to CollectShopBizImpl or TweetBizImpl, and
 * redraw only when those return true. Comment-count and promotion updates find their cards through
 * cardsOfFeed, change them in place and redraw even when nothing matched. User-follow updates scan
 * the data directly by author id. Every update reads adapter.getData() afresh, so it sees the list
 * as it is at the moment of the event.
 */
package com.jalnelix.android.wdb.follow.util;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.SupportCollectFeedBean;
import com.jalnelix.android.wdb.follow.model.biz.CollectShopBizImpl;
import com.jalnelix.android.wdb.follow.model.biz.TweetBizImpl;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FeedEventUpdater
 *
 * @description 动态相关的事件：发布成功的通知；把消息总线上的事件（关注店铺、特别关注、点赞、评论数、推广状态、关注用户）
 * 更新到动态列表的数据上并刷新
 */
public class FeedEventUpdater {

    /**
     * 选择完成、页面关闭的回调
     */
    public interface ActivityCloseListener {
        void onClose();
    }

    /**
     * 发布成功：通知关注页（FollowTabViewModel.registerPublishReceiver）刷新
     */
    public static void notifyFeedPublished() {
        FeedCommonUtil.sendAddFeedSuccessBroadcast();
    }

    /** 特别关注开关变化的总线事件 */
    public static SpecialCollectEvent buildSpecialCollectEvent(String shopId, boolean specialCollected) {
        return new SpecialCollectEvent(specialCollected, shopId);
    }

    /**
     * The shop index is rebuilt from the adapter data on each call. A null event does nothing, and
     * the list redraws only when CollectShopBizImpl reports that it changed a bean.
     */
    public static void updateShopCollect(BaseQuickAdapter<BaseFeedBean> adapter, ShopCollectEvent event) {
        if (event != null && new CollectShopBizImpl().updateCollectShopVap(event.shopId, byShop(adapter), event.collected)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as updateShopCollect, but it applies the special-follow flag carried by
     * SpecialCollectEvent.
     */
    public static void updateSpecialCollect(BaseQuickAdapter<BaseFeedBean> adapter, SpecialCollectEvent event) {
        if (event != null && new CollectShopBizImpl().updateSpecialCollectShopVap(event.shopId, byShop(adapter), event.specialCollected)) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void updateTweet(BaseQuickAdapter<BaseFeedBean> adapter, FeedTweetEvent event) {
        if (event == null) {
            return;
        }
        // Several list items can share one feed id, so each id maps to a list. Items whose feed id
        // is empty are left out and cannot be reached by the event.
        Map<String, List<BaseFeedBean>> byFeed = new HashMap<>();
        for (BaseFeedBean feed : adapter.getData()) {
            String feedId = UTFeedExposureHelper.getFeedIdByFeed(feed);
            if (!TextUtils.isEmpty(feedId)) {
                group(byFeed, feedId, feed);
            }
        }
        // TweetBizImpl applies the event to the grouped beans, and its boolean result decides
        // whether the list redraws.
        if (new TweetBizImpl().updateTweet(byFeed, event)) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void updateCommentNum(BaseQuickAdapter<BaseFeedBean> adapter, FeedMessageCommentNum commentNum) {
        for (BaseFeedBean feed : cardsOfFeed(adapter, commentNum.feedId)) {
            // The cast and the card.feed access hold because cardsOfFeed returns only
            // BaseFollowCardFeedBean items whose feed is non-null.
            BaseFollowCardFeedBean card = (BaseFollowCardFeedBean) feed;
            card.feed.commentNum = commentNum.newCommentNum;
            // Each card gets its own new list, and a null comment list becomes an empty one, so
            // later changes to one card's list leave the event's list and the other cards
            // untouched.
            card.feed.comments = commentNum.feedOneCommentBeans != null
                    ? new ArrayList<>(commentNum.feedOneCommentBeans) : new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 动态开始推广
     */
    public static void updateAdState(BaseQuickAdapter<BaseFeedBean> adapter, String feedId) {
        // Cards are matched the same way as in updateCommentNum, and the list redraws even when no
        // card matches.
        for (BaseFeedBean feed : cardsOfFeed(adapter, feedId)) {
            ((BaseFollowCardFeedBean) feed).feed.promotionStatus = 1;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches items by author id rather than by shop id. Items missing authorInfo or
     * currentUserInfo are skipped.
     */
    public static void updateUserCollect(BaseQuickAdapter<BaseFeedBean> adapter, UserCollectEvent event) {
        if (event == null) {
            return;
        }
        for (BaseFeedBean feed : adapter.getData()) {
            if (feed instanceof SupportCollectFeedBean) {
                SupportCollectFeedBean bean = (SupportCollectFeedBean) feed;
                if (bean.authorInfo != null && bean.currentUserInfo != null
                        && TextUtils.equals(event.userId, bean.authorInfo.authorId)) {
                    // The follow state is stored as an int flag: 1 when collected, 0 otherwise.
                    bean.currentUserInfo.isCollectShop = event.collected ? 1 : 0;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null feedId matches the cards whose feed id
     * lookup also returns null.
     */
    private static List<BaseFeedBean> cardsOfFeed(BaseQuickAdapter<BaseFeedBean> adapter, String feedId) {
        List<BaseFeedBean> cards = new ArrayList<>();
        for (BaseFeedBean feed : adapter.getData()) {
            if (feed instanceof BaseFollowCardFeedBean && ((BaseFollowCardFeedBean) feed).feed != null
                    && TextUtils.equals(feedId, UTFeedExposureHelper.getFeedIdByFeed(feed))) {
                cards.add(feed);
            }
        }
        return cards;
    }

    /**
     * Groups SupportCollectFeedBean items by authorInfo.shopId. A null shopId becomes its own
     * HashMap key instead of being dropped.
     */
    private static Map<String, List<BaseFeedBean>> byShop(BaseQuickAdapter<BaseFeedBean> adapter) {
        Map<String, List<BaseFeedBean>> byShop = new HashMap<>();
        for (BaseFeedBean feed : adapter.getData()) {
            if (feed instanceof SupportCollectFeedBean && ((SupportCollectFeedBean) feed).authorInfo != null) {
                group(byShop, ((SupportCollectFeedBean) feed).authorInfo.shopId, feed);
            }
        }
        return byShop;
    }

    /**
     * Creates the list the first time a key is seen and keeps adapter order within each group. For
     * example, items with ids A, B, A give {A: [item0, item2], B: [item1]}.
     */
    private static void group(Map<String, List<BaseFeedBean>> map, String key, BaseFeedBean feed) {
        List<BaseFeedBean> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(feed);
    }
}
