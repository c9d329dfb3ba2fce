/*
 * Feeds a RecyclerView with mixed feed cards, mapping each item type to a layout and to an
 * assembler view holder. Most holders get this adapter back as their callback target. Appended
 * collectable items are also indexed by feed id and by author shop id. This lets tweet,
 * comment-count and follow-state updates change every copy of a feed, or every card of a shop, and
 * then refresh the matching rows. Most notify calls add the header count, because mData indices
 * exclude headers. Items must enter through appendData or appendDates for the indexes to see them,
 * and clearData empties the list and both indexes together.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;
import com.jalnelix.android.wdb.follow.model.SupportCollectFeedBean;
import com.jalnelix.android.wdb.follow.model.VapFeedShopInfoBean;
import com.jalnelix.android.wdb.follow.model.biz.CollectShopBizImpl;
import com.jalnelix.android.wdb.follow.model.biz.ICollectShopBiz;
import com.jalnelix.android.wdb.follow.model.biz.ITweetBiz;
import com.jalnelix.android.wdb.follow.model.biz.TweetBizImpl;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionActivityAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionBackUserAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionBuyerHeartAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionFeedSellerNoteAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionReferenceItemAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionUpdateAndDiscountItemAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.AttentionVideoAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FeedViewHolder;
import com.jalnelix.android.wdb.follow.viewHoder.FollowHotTagAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowNewListGuessLikeAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowOftenShopsAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecShopsAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecommendBackUserAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecommendCardAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecommendTagAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowRecommondTagAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowTabGuessLikeAssembler;
import com.jalnelix.android.wdb.follow.viewHoder.FollowToLoginViewHolder;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IDynamicOperationAdapter so card holders can call back into it for row deletion, shop
 * shielding, follow changes and tweet updates.
 */
public class BaseFeedFlowAdapter extends BaseQuickAdapter<BaseFeedBean> implements IDynamicOperationAdapter {
    //itemType, layoutId
    protected SparseIntArray layouts;
    //用于更新点赞与取消点赞
    private Map<String,List<BaseFeedBean>> feedByFeedId = new HashMap<>();
    //用于更新关注与取消关注
    private Map<String,List<BaseFeedBean>> feedByShopId = new HashMap<>();

    /**
     * Set once in the constructor and returned unchanged by both getCurrentType and getPageType.
     */
    private FeedPageType feedPageType;

    /**
     * Both biz objects change the beans held in the id maps and return a boolean; a row refresh
     * happens only when that result is true.
     */
    private ITweetBiz tweetBiz = new TweetBizImpl();
    private ICollectShopBiz collectShopBiz = new CollectShopBizImpl();

    /**
     * Layouts are registered here, before any view holder can be created; mContext is stored on
     * the inherited field.
     */
    public BaseFeedFlowAdapter(Context mContext, FeedPageType feedPageType) {
        this.mContext = mContext;
        this.feedPageType = feedPageType;
        initFollowCardType();
    }

    /**
     * Each call pairs a view type id with a layout resource, and onCreateDefViewHolder looks the
     * layout up by the same id. A new type therefore needs an entry both here and in that switch.
     * Several ids share a layout, e.g. the three activity-card types all use the activity item
     * layout.
     */
    private void initFollowCardType() {
        addItemType(BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE,
                R.layout.wdb_follow_reference_baby_dynamic_message_layout_testb);
        addItemType(12,
                R.layout.wdb_follow_reference_baby_dynamic_message_layout_testb);
        addItemType(BaseFeedBean.SHOP_OWNER_NOTE_TYPE,
                R.layout.wdb_follow_feed_flow_shop_owner_note_testb);
        addItemType(BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE,
                R.layout.wdb_follow_weishop_update_discount_item);
        addItemType(BaseFeedBean.FOLLOW_TIME_DIS_CARD,
                R.layout.wdb_follow_activity_item);
        addItemType(BaseFeedBean.FOLLOW_FULL_CUT_CARD,
                R.layout.wdb_follow_activity_item);
        addItemType(BaseFeedBean.FOLLOW_GROUP_CARD,
                R.layout.wdb_follow_activity_item);
        addItemType(BaseFeedBean.FOLLOW_VIDEO_CARD,
                R.layout.wdb_follow_video_card_layout);
        addItemType(BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG,
                R.layout.wdb_follow_video_card_layout);
        addItemType(BaseFeedBean.FOLLOW_REC_SHOP,
                R.layout.wdb_follow_item_follow_rec_shop);
        addItemType(BaseFeedBean.FOLLOW_BUYER_HEART,
                R.layout.wdb_follow_buyer_heart_layout);
        addItemType(BaseFeedBean.FOLLOW_BACK_UESER,
                R.layout.wdb_follow_back_user_layout);
        addItemType(73,
                R.layout.wdb_follow_hot_tag_layout);
        addItemType(BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST,
                R.layout.wdb_follow_dynamic_ad_guess_like_layout);
        addItemType(BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST,
                R.layout.wdb_follow_tab_cpc_guess_like_layout);
        addItemType(1002,
                R.layout.wdb_follow_tag_recommond);
        addItemType(1000,
                R.layout.wdb_follow_feed_follow_rec_layout);
        addItemType(BaseFeedBean.FOLLOW_FEED_OFTEN_SHOPS,
                R.layout.wdb_follow_frequently_shops);
        addItemType(74,
                R.layout.wdb_follow_recommend_back_user);
        addItemType(BaseFeedBean.FOLLOW_RECOMMEND_TAGS_DOUBLE,
                R.layout.wdb_follow_recommend_tag);
        addItemType(BaseFeedBean.FOLLOW_TO_LOGIN_HEADER,
                R.layout.wdb_follow_header_login_nodata);
        addItemType(BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER,
                R.layout.wdb_follow_nodata_foot);
        addItemType(BaseFeedBean.FOLLOW_LOGIN_NO_DATA_HEADER,
                R.layout.wdb_follow_login_no_data);
        addItemType(BaseFeedBean.SERVER_ERROR,
                R.layout.wdb_follow_dynamic_empty_view);
    }

    /**
     * Wraps a single non-null feed in a one-element list so it goes through the same indexing as a
     * batch; null is ignored.
     */
    public void appendData(BaseFeedBean feed) {
        if (feed == null) {
            return;
        }
        List<BaseFeedBean> mListData = new ArrayList<>();
        mListData.add(feed);
        appendDates(mListData);
    }

    /**
     * Indexes each SupportCollectFeedBean that has a non-empty feed id under feedByFeedId. If its
     * author has a non-empty shop id, the bean is also indexed under feedByShopId. Beans of other
     * types, or without an id, still go into the list but cannot be reached by the id-based
     * updates. A null or empty batch does nothing.
     */
    public void appendDates(List<BaseFeedBean> data) {
        if (data == null||data.isEmpty()) {
            return;
        }
        for(BaseFeedBean f:data){
            if(f instanceof SupportCollectFeedBean){
                String feedId = UTFeedExposureHelper.getFeedIdByFeed(f);
                if(!TextUtils.isEmpty(feedId)&&f != null){
                    // Ids map to lists because one feed or shop can appear in several cards; e.g.
                    // two cards from shop A give feedByShopId {A: [card1, card2]}, and appending
                    // the same bean twice lists it twice.
                    if(feedByFeedId.containsKey(feedId)){
                        List<BaseFeedBean> values = feedByFeedId.get(feedId);
                        values.add(f);
                    }else{
                        List<BaseFeedBean> values = new ArrayList<>();
                        values.add(f);
                        feedByFeedId.put(feedId,values);
                    }
                    VapFeedShopInfoBean shopInfo = ((SupportCollectFeedBean) f).authorInfo;
                    if(shopInfo!=null&&!TextUtils.isEmpty(shopInfo.shopId)){
                        if(feedByShopId.containsKey(shopInfo.shopId)){
                            List<BaseFeedBean> values = feedByShopId.get(shopInfo.shopId);
                            values.add(f);
                        }else{
                            List<BaseFeedBean> values = new ArrayList<>();
                            values.add(f);
                            feedByShopId.put(shopInfo.shopId,values);
                        }
                    }
                }
            }
        }
        // The whole batch, including beans the indexing skipped, is passed to the inherited
        // addData.
        addData(data);
    }

    /**
     * True both when the list is null and when it holds no items.
     */
    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * Clears the id maps together with the list, so beans no longer shown are not kept reachable
     * through them.
     */
    public void clearData() {
        mData.clear();
        feedByFeedId.clear();
        feedByShopId.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除动态
     */
    @Override
    public void deleteOneDynamicMessage(int position) {
        // Acts only when position is below the list size; an empty list or a position past the end
        // leaves everything unchanged.
        if (mData.size() > 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(getHeaderLayoutCount() + position);
            notifyDataSetChanged();
        }
    }

    //    以下是关注、取消关注的回调处理
    @Override
    public void collectShop(String shopId,int position) {
        // The biz call changes the follow state of the beans indexed under shopId. Only if it
        // reports a change are the shop's rows found by scanning mData and refreshed, each offset
        // by the header count. The position argument is not used.
        if(collectShopBiz.collectShopVap(shopId,feedByShopId)){
            List<Integer> indexs = findPositionByShopId(shopId);
            if(!indexs.isEmpty()){
                for(int index:indexs){
                    notifyItemChanged(getHeaderLayoutCount() + index);
                }
            }
        }
    }

    /**
     * Same pattern as collectShop, for unfollowing.
     */
    @Override
    public void cancelCollectShop(String shopId,int position) {
        if(collectShopBiz.cancelCollectShopVap(shopId,feedByShopId)){
            List<Integer> indexs = findPositionByShopId(shopId);
            if(!indexs.isEmpty()){
                for(int index:indexs){
                    notifyItemChanged(getHeaderLayoutCount() + index);
                }
            }
        }
    }

    /**
     * Same pattern as collectShop, for the special follow state.
     */
    @Override
    public void specialCollectShop(String shopId, int position) {
        if(collectShopBiz.specialCollectShopVap(shopId,feedByShopId)){
            List<Integer> indexs = findPositionByShopId(shopId);
            if(!indexs.isEmpty()){
                for(int index:indexs){
                    notifyItemChanged(getHeaderLayoutCount() + index);
                }
            }
        }
    }

    /**
     * Same pattern as collectShop, for cancelling the special follow state.
     */
    @Override
    public void cancelSpecialCollectShop(String shopId, int position) {
        if(collectShopBiz.cancelSpecialCollectShopVap(shopId,feedByShopId)){
            List<Integer> indexs = findPositionByShopId(shopId);
            if(!indexs.isEmpty()){
                for(int index:indexs){
                    notifyItemChanged(getHeaderLayoutCount() + index);
                }
            }
        }
    }

    /**
     * Removes every row tied to the shop, refreshing no other rows; selectedIndex is not used.
     */
    @Override
    public void shieldShop(String shopId, int selectedIndex) {
        // findPositionByShopId returns ascending indices, so each removal shifts the later ones
        // down by one. Example: rows [2, 5] remove index 2 first, then 5 becomes 4 and index 4 is
        // removed.
        List<Integer> indexs = findPositionByShopId(shopId);
        if(!indexs.isEmpty()){
            for(int j=0;j<indexs.size();j++){
                // intValue() makes this the remove(int) overload, which removes by position;
                // passing the Integer would call remove(Object) instead.
                mData.remove(indexs.get(j).intValue()) ;
                notifyItemRemoved(indexs.get(j)+getHeaderLayoutCount());
                //处理完后后面的index-1
                for(int i=j+1;i<indexs.size();i++){
                   Integer newIndex = indexs.get(i);
                   newIndex--;
                   indexs.set(i,newIndex);
                }
            }
        }
    }

    /**
     * Returns the same page type as getPageType.
     */
    @Override
    public FeedPageType getCurrentType() {
        return feedPageType;
    }

    // 卡片视图的回调（CardActionListener）：页面类型、删除卡片、屏蔽店铺
    @Override
    public FeedPageType getPageType() {
        return feedPageType;
    }

    /**
     * A page-change callback from a card deletes that card's row.
     */
    @Override
    public void onPageChanged(int position) {
        deleteOneDynamicMessage(position);
    }

    /**
     * A card event shields the given shop, removing all of its rows.
     */
    @Override
    public void onCardEvent(String shopId, int position) {
        shieldShop(shopId, position);
    }

    /**
     * tweetBiz updates the beans indexed under the event's feed id. A caller that does not know
     * the row passes -1, and the first follow card with that feed id is looked up instead. If no
     * row is found, nothing is refreshed.
     */
    @Override
    public void updateTweet(FeedTweetEvent tweetEvent,int positionInList) {
        if(tweetBiz.updateTweet(feedByFeedId, tweetEvent)) {
            if(positionInList == -1){
                positionInList = findPositionByFeedId(tweetEvent.feedId);
            }
            if (positionInList != -1) {
                if(positionInList == -1){
                    notifyDataSetChanged();
                }else {
                    notifyItemChanged(getHeaderLayoutCount() + positionInList);
                }
            }
        }
    }

    /**
     * 动态评论数增加
     *
     */
    public void addCommentNum(String feedId, int position) {
        // Adds one to commentNum on every follow-card copy of the feed, then refreshes position as
        // passed, with no header offset. Any exception, e.g. from a card whose feed is null, is
        // printed and swallowed.
        try {
            List<BaseFeedBean> baseFeedBeanList = feedByFeedId.get(feedId);
            if (baseFeedBeanList != null && !baseFeedBeanList.isEmpty()) {
                for (BaseFeedBean feed : baseFeedBeanList) {
                    if (feed instanceof BaseFollowCardFeedBean) {
                        ((BaseFollowCardFeedBean) feed).feed.commentNum = ((BaseFollowCardFeedBean) feed).feed.commentNum + 1;
                    }
                }
                notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新动态评论数及评论列表
     *
     */
    public void updateCommentNum(FeedMessageCommentNum feedMessageCommentNum) {
        // Sets every follow-card copy's commentNum to the event's new count. Each copy's comment
        // list is replaced with the event's comments, or emptied when the event carries none. A
        // null list is created first so clear and addAll can run. Only the single row at the
        // event's position plus the header count is refreshed, and a null event throws inside the
        // try and is only printed.
        try {
            List<BaseFeedBean> baseFeedBeanList = feedByFeedId.get(feedMessageCommentNum.feedId);

            if (baseFeedBeanList != null && !baseFeedBeanList.isEmpty()) {

                for (BaseFeedBean feed : baseFeedBeanList) {
                    if (feed instanceof BaseFollowCardFeedBean) {

                        BaseFollowCardFeedBean baseFollowFeedBean = (BaseFollowCardFeedBean) feed;
                        baseFollowFeedBean.feed.commentNum = feedMessageCommentNum.newCommentNum;
                        if (baseFollowFeedBean.feed.comments == null) {
                            baseFollowFeedBean.feed.comments = new ArrayList<>();
                        }
                        if (feedMessageCommentNum.feedOneCommentBeans != null) {
                            baseFollowFeedBean.feed.comments.clear();
                            baseFollowFeedBean.feed.comments.addAll(0, feedMessageCommentNum.feedOneCommentBeans);
                        } else {
                            baseFollowFeedBean.feed.comments.clear();
                        }

                    }
                }

                notifyItemChanged(feedMessageCommentNum.getPositionInList() + getHeaderLayoutCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for anything that is not a follow card, including null.
     */
    public int getCommentNum(BaseFeedBean baseFeedBean) {
        if (baseFeedBean instanceof BaseFollowCardFeedBean) {
            return ((BaseFollowCardFeedBean) baseFeedBean).feed.commentNum;
        }
        return 0;
    }

    /**
     * A linear scan that returns the index of the first follow card whose feed id, turned to text
     * with String.valueOf, equals feedId, or -1 when none matches.
     */
    private int findPositionByFeedId(String feedId){
        for(int index=0;index<mData.size();index++){
            BaseFeedBean baseFeedBean = mData.get(index);
            if(baseFeedBean instanceof BaseFollowCardFeedBean){
                 if(TextUtils.equals(feedId,String.valueOf(((BaseFollowCardFeedBean) baseFeedBean).feed.feedId))){
                     return index;
                 }
            }
        }
        return -1;
    }

    /**
     * Collects, in ascending order, the mData indices of collectable cards tied to the shop. A
     * recommended-shops card matches on its feed's shop id, and any collectable card matches on
     * its author's shop id. The contains check keeps a row that matches both ways from being
     * listed twice, which shieldShop's index shifting depends on.
     */
    private List<Integer> findPositionByShopId(String shopId){
        List<Integer> indexs = new ArrayList<>();
        for(int index=0;index<mData.size();index++){
            BaseFeedBean baseFeedBean = mData.get(index);
            if(baseFeedBean instanceof SupportCollectFeedBean){
                if(baseFeedBean instanceof FollowRecShopsBean){
                    if(TextUtils.equals(shopId,((FollowRecShopsBean.FollowShopFeed)((FollowRecShopsBean) baseFeedBean).feed).shopId)){
                        indexs.add(index);
                    }
                }
                if(((SupportCollectFeedBean) baseFeedBean).authorInfo!=null){
                    if(TextUtils.equals(shopId,(((SupportCollectFeedBean) baseFeedBean).authorInfo).shopId)&&!indexs.contains(index)){
                        indexs.add(index);
                    }
                }
            }
        }
        return indexs;
    }
    /**
     * The id is just the position, so a bean's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range.
     */
    @Override
    public BaseFeedBean getItem(int i) {
        if (mData != null) {
            if (i >= 0 && i < mData.size()) {
                return mData.get(i);
            }
        }
        return null;
    }

    /**
     * Each bean reports its own view type; a type with no case in onCreateDefViewHolder falls to
     * its default branch.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    /**
     * Builds the holder for a view type, inflating the layout registered for it. Most assemblers
     * receive this adapter for callbacks, while the hot-tag, tag-recommendation, recommend-card,
     * often-shops, back-user recommendation and double-tag holders get only the view.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder VH;
        switch (viewType){

            case BaseFeedBean.SHOP_OWNER_NOTE_TYPE:
                VH = new AttentionFeedSellerNoteAssembler(getItemView(layouts.get(viewType), parent),this);
                break;
            case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                VH = new AttentionUpdateAndDiscountItemAssembler(getItemView(layouts.get(viewType), parent),this);
                break;
            case BaseFeedBean.FOLLOW_REC_SHOP:
                VH = new FollowRecShopsAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
            case 12:
                VH = new AttentionReferenceItemAssembler(getItemView(layouts.get(viewType), parent),this);
                break;
            case BaseFeedBean.FOLLOW_TIME_DIS_CARD:
            case BaseFeedBean.FOLLOW_FULL_CUT_CARD:
            case BaseFeedBean.FOLLOW_GROUP_CARD:
                VH = new AttentionActivityAssembler(getItemView(layouts.get(viewType), parent),this);
                break;
            case BaseFeedBean.FOLLOW_BUYER_HEART:
                VH = new AttentionBuyerHeartAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case 1002:
                VH = new FollowRecommondTagAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case BaseFeedBean.FOLLOW_VIDEO_CARD:
            case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
                VH = new AttentionVideoAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case BaseFeedBean.FOLLOW_BACK_UESER:
                VH = new AttentionBackUserAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case 73:
                VH = new FollowHotTagAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case BaseFeedBean.DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST:
                VH = new FollowNewListGuessLikeAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                VH = new FollowTabGuessLikeAssembler(getItemView(layouts.get(viewType), parent), this);
                break;
            case 1000:
                VH = new FollowRecommendCardAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case BaseFeedBean.FOLLOW_FEED_OFTEN_SHOPS:// 多次逛逛的店铺
                VH = new FollowOftenShopsAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case 74:
                VH = new FollowRecommendBackUserAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case BaseFeedBean.FOLLOW_RECOMMEND_TAGS_DOUBLE:
                VH = new FollowRecommendTagAssembler(getItemView(layouts.get(viewType), parent));
                break;
            case BaseFeedBean.FOLLOW_TO_LOGIN_HEADER:// 已登录，没有数据
            case BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER:
                // Header and footer share one holder class, and the view type is passed on so the
                // holder knows which of the two it is.
                VH = new FollowToLoginViewHolder(getItemView(layouts.get(viewType), parent), viewType);
                break;
            case BaseFeedBean.FOLLOW_LOGIN_NO_DATA_HEADER:
                VH = new BaseViewHolder(getItemView(layouts.get(viewType), parent));
                break;
            default:
                VH = new BaseViewHolder(getItemView(layouts.get(9999), parent));
                break;
        }
        return VH;

    }

    /**
     * Creates the SparseIntArray lazily on first use; registering a type again replaces its
     * earlier layout.
     */
    protected void addItemType(int type, int layoutResId) {
        if(layouts==null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /**
     * Stores the row position on the bean before binding. Only FeedViewHolder instances are filled
     * here, with the parent view group passed along; any other holder gets no data from this
     * method.
     */
    @Override
    protected void convert(BaseViewHolder helper, BaseFeedBean item, int position) {
        item.setPosition(position);
        if (helper instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) helper;
            feedViewHolder.inflateData(position, helper.itemView, (ViewGroup) helper.itemView.getParent(), item);
        }
    }

}
