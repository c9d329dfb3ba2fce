/*
 * Maps each feed's card type to a declare that supplies the layout and view holder, binds items
 * through that holder, and removes cards when a card reports a deletion or a shielded shop. The
 * type map is built once in the constructor; a later registration for a type replaces an earlier
 * one, and the page type uses this to choose between tip cards and full cards. getDefItemViewType
 * and onCreateDefViewHolder depend on each other: a view type is always either a registered card
 * type or SERVER_ERROR.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.cardcenter.declare.AutoRecFeedDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.BackUserCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.BaseCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.BuyerExperienceCpcCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.BuyerExperienceSellerDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.DiscountSellerCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.FollowRecShopDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.FollowToLoginFooterDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.FollowToLoginHeaderDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.GuessLikeInFollowDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.GuessLikeInNewListDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.HotTagDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.HotTopicBannerDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.HotTopicRecTagDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.HqShopDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.NewCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.NewTipsDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.NewUserRecShopDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.ReferenceCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.SellerNoteCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.ServerErrorDecalre;
import com.jalnelix.android.wdb.follow.cardcenter.declare.SyncActivityCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.SyncBackUserDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.VideoCardDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.WaterFlowImgDeclare;
import com.jalnelix.android.wdb.follow.cardcenter.declare.WaterFlowVideoDeclare;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.SupportCollectFeedBean;
import com.jalnelix.android.wdb.follow.viewHoder.FeedViewHolder;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.List;

import unnamed.BaseItemViewHolder;
import unnamed.CardActionListener;

/**
 * 动态流的 adapter：每条 feed 的卡片类型（{@link BaseFeedBean#getCardDrawType()}）交给声明了该类型的 declare，
 * 由它给出布局和 ViewHolder；没有 declare 的类型显示 {@link ServerErrorDecalre} 的空白卡片。
 * 买家心得、回头客说、同步卡片和推广卡（66、68、101、102、502）在关注页用各自的卡片，在其他页面用提示卡片
 * （{@link NewTipsDeclare}）。
 */
public class FeedAdapter extends BaseQuickAdapter<BaseFeedBean> implements CardActionListener {

    /**
     * Card type to declare; one declare may own several types.
     */
    private final SparseArray<BaseCardDeclare> declares = new SparseArray<>();
    private final FeedPageType pageType;

    public FeedAdapter(Context context, FeedPageType pageType) {
        // Sets the base adapter's context field before any view is created.
        this.mContext = context;
        this.pageType = pageType;
        // Each declare is stored under every type it lists; the order matters only where two
        // declares list the same type.
        register(new ServerErrorDecalre(), new ReferenceCardDeclare(), new NewCardDeclare(),
                new SellerNoteCardDeclare(), new DiscountSellerCardDeclare(), new VideoCardDeclare(),
                new FollowRecShopDeclare(), new HotTagDeclare(), new GuessLikeInNewListDeclare(),
                new GuessLikeInFollowDeclare(), new HotTopicBannerDeclare(), new HotTopicRecTagDeclare(),
                new NewUserRecShopDeclare(), new HqShopDeclare(), new SyncActivityCardDeclare(),
                new AutoRecFeedDeclare(), new FollowToLoginHeaderDeclare(), new FollowToLoginFooterDeclare(),
                new WaterFlowImgDeclare(), new WaterFlowVideoDeclare());
        BaseCardDeclare[] tips = {new NewTipsDeclare()};
        BaseCardDeclare[] cards = {new BuyerExperienceSellerDeclare(), new BackUserCardDeclare(),
                new SyncBackUserDeclare(), new BuyerExperienceCpcCardDeclare()};
        // 后注册的覆盖先注册的
        register(pageType == FeedPageType.FOLLOW ? tips : cards);
        register(pageType == FeedPageType.FOLLOW ? cards : tips);
    }

    private void register(BaseCardDeclare... list) {
        for (BaseCardDeclare declare : list) {
            // put overwrites, so the last declare registered for a type owns it.
            for (int type : declare.declareTypeList()) {
                declares.put(type, declare);
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        int type = mData.get(position).getCardDrawType();
        // A type with no declare, such as an unknown type from the server, is drawn with the
        // SERVER_ERROR view type.
        return declares.get(type) != null ? type : BaseFeedBean.SERVER_ERROR;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getDefItemViewType, so it is a registered type or SERVER_ERROR.
        BaseCardDeclare declare = declares.get(viewType);
        // The declare inflates its own layout and wraps it in its own holder.
        return declare.createViewHolder(getItemView(declare.getLayoutId(), parent));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, BaseFeedBean item, int position) {
        // Stores the current adapter index on the bean before binding, since inserts and removals
        // change it.
        item.setPosition(position);
        ViewGroup parent = (ViewGroup) helper.itemView.getParent();
        // Holders of any other kind get no binding; passing this adapter as the listener lets
        // bound cards call onPageChanged and onCardEvent.
        if (helper instanceof BaseItemViewHolder) {
            ((BaseItemViewHolder) helper).bind(position, helper.itemView, parent, item, this);
        } else if (helper instanceof FeedViewHolder) {
            ((FeedViewHolder) helper).inflateData(position, helper.itemView, parent, item);
        }
    }

    public void setData(List<BaseFeedBean> data) {
        // Replaces the whole list.
        setNewData(data);
    }

    public void appendData(List<BaseFeedBean> data) {
        // Adds the items to the end of the list.
        addData(data);
    }

    public void appendFeeds(List<BaseFeedBean> data) {
        // Adds the items to the end of the list, the same way appendData does.
        addData(data);
    }

    public void insertFeed(int position, BaseFeedBean feed) {
        // Clamps the index into range, e.g. -3 inserts at 0 and 50 in a ten-item list appends at
        // 10.
        add(Math.max(0, Math.min(position, mData.size())), feed);
    }

    public BaseFeedBean getFeedItem(int position) {
        // Range handling is left to the base adapter's getItem.
        return getItem(position);
    }

    public BaseFeedBean getFeedAt(int position) {
        return getItem(position);
    }

    public boolean isEmpty() {
        // True when no feed item is held.
        return mData.isEmpty();
    }

    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    public void clearData() {
        // Clears the list in place and redraws every row.
        mData.clear();
        notifyDataSetChanged();
    }

    // ---- CardActionListener

    @Override
    public FeedPageType getPageType() {
        // Lets cards adjust their behaviour to the page that shows them.
        return pageType;
    }

    /** A card was deleted or its ad closed: it leaves the list. */
    @Override
    public void onPageChanged(int position) {
        // An out-of-range position is ignored; otherwise the item is removed and the whole list is
        // redrawn.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** A shop was shielded: its cards leave the list. */
    @Override
    public void onCardEvent(String shopId, int position) {
        // Walks backward so that removing an item does not shift the items that are still to be
        // checked.
        for (int i = mData.size() - 1; i >= 0; i--) {
            BaseFeedBean feed = mData.get(i);
            // Only collectable feeds with author info can match; TextUtils.equals treats two nulls
            // as equal.
            if (feed instanceof SupportCollectFeedBean && ((SupportCollectFeedBean) feed).authorInfo != null
                    && TextUtils.equals(shopId, ((SupportCollectFeedBean) feed).authorInfo.shopId)) {
                mData.remove(i);
            }
        }
        // The list is redrawn even when nothing was removed.
        notifyDataSetChanged();
    }
}
