/*
 * Renders the commodity block of a followed-feed card in one of two modes, chosen on each bind
 * call. For detail pages it hides the fixed thumbnail container and fills a vertical RecyclerView
 * through FeedAttCommodityAdapter, whose holders each wrap a FeedAttCommodityView. Otherwise it
 * shows up to three preinflated FeedAttCommodityView slots and hides the list. Both modes end in
 * FeedAttCommodityView.bindItem with the same wrapper object, so per-item rendering and click
 * handling live there. init must run before bind, since bind relies on the views it looks up.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import unnamed.CardActionListener;

/**
 * desc: Feed关注 商品
 */
public class FeedAttCommodityLayout extends RelativeLayout {
    /**
     * Layout ids of the fixed slots, in display order; index i here fills itemViews[i] in init and
     * shows items.get(i) in bind.
     */
    private static final int[] itemIds = new int[] {
            R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three
    };
    /**
     * Slot views for the non-detail mode, sized to match itemIds.
     */
    private final FeedAttCommodityView[] itemViews = new FeedAttCommodityView[3];
    // 展开图片缩率图容器布局
    private View imgContentView;
    // 展开图片列表
    private RecyclerView imgRecyclerView;

    public FeedAttCommodityLayout(Context context) {
        super(context);
        init(context);
    }

    public FeedAttCommodityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_att_img_content_layout, this);
        for (int i = 0; i < itemViews.length; i++) {
            // Stops the loop if itemViews is ever made longer than itemIds, leaving the extra
            // slots null instead of indexing past itemIds.
            if (i >= itemIds.length) {
                break;
            }
            itemViews[i] = findViewById(itemIds[i]);
        }
        imgContentView = findViewById(R.id.img_content);
        imgRecyclerView = (RecyclerView) findViewById(R.id.img_content_recycle);
        // Divider between rows of the detail-page list; it is added once here so that repeated
        // bind calls do not stack decorations.
        LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(getContext());
        itemDecoration.setColor(getResources().getColor(R.color.wdb_follow_white));
        imgRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * A null wrapper or an empty item list collapses the whole layout to GONE, and VISIBLE is
     * restored only once items exist, which matters when the view is reused for another feed.
     * vap.feed and actionListener are dereferenced without checks, so callers must supply both.
     */
    public void bind(DiscountAndUpdateFeedFlowBeanVap vap, CardActionListener actionListener) {
        if (vap == null) {
            setVisibility(View.GONE);
            return;
        }
        VapDiscountAndUpdateFeedFlowBean vapFeed = vap.feed;
        if (vapFeed.items == null || vapFeed.items.size() <= 0) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        // The wrapper decides detail mode from the listener's page type.
        if (vap.isFeedDetail(actionListener.getPageType())) {
            // 处理详情页Feed商品
            imgContentView.setVisibility(GONE);
            imgRecyclerView.setVisibility(VISIBLE);
            // Making the nested list unfocusable keeps it from claiming focus when its adapter is
            // set.
            imgRecyclerView.clearFocus();
            imgRecyclerView.setFocusable(false);
            // A fresh layout manager and adapter are built on every detail bind, so nothing from a
            // previous feed carries over; the adapter receives all items, with no three-item cap.
            imgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            FeedAttCommodityAdapter mAdapter = new FeedAttCommodityAdapter(getContext(), vap);
            mAdapter.addData(vap.feed.items);
            imgRecyclerView.setAdapter(mAdapter);
            return;
        }
        imgContentView.setVisibility(VISIBLE);
        imgRecyclerView.setVisibility(GONE);
        // Loops over the slots, not the items: with 2 items, slots 0 and 1 are shown and bound and
        // slot 2 is hidden; items beyond the third are never shown in this mode.
        for (int index = 0; index < itemIds.length; index++) {
            // 处理Feed商品
            if (index < vapFeed.items.size()) {
                itemViews[index].setVisibility(View.VISIBLE);
                final FollowCommodityBean itemBean = vapFeed.items.get(index);
                itemViews[index].bindItem(itemBean, vap);
            } else {
                itemViews[index].setVisibility(View.GONE);
            }
        }
    }

    // 商品item holder
    public static class FeedAttCommodityHolder extends BaseViewHolder {
        /**
         * Looked up once per holder, so binding a row does not search its layout again.
         */
        public FeedAttCommodityView commodityView;

        public FeedAttCommodityHolder(View itemView) {
            super(itemView);
            commodityView = itemView.findViewById(R.id.feed_commdity_view);
        }
    }

    /**
     * Supplies the rows of the detail-page list and keeps the wrapper, so each row binds with the
     * same frontType and click tracking as the fixed slots.
     */
    public static class FeedAttCommodityAdapter extends BaseQuickAdapter<FollowCommodityBean> {
        private final DiscountAndUpdateFeedFlowBeanVap vap;

        public FeedAttCommodityAdapter(Context mContext, DiscountAndUpdateFeedFlowBeanVap vap) {
            // mContext is not declared here, so it comes from BaseQuickAdapter and is assigned
            // directly rather than through a super constructor.
            this.mContext = mContext;
            this.vap = vap;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the detail item layout, which must contain feed_commdity_view for the
            // holder lookup.
            return new FeedAttCommodityHolder(getItemView(R.layout.wdb_follow_dis_feed_detail_item_layout, parent));
        }

        @Override
        protected void convert(BaseViewHolder viewholder, FollowCommodityBean item, int position) {
            bindItem(viewholder, item, position);
        }

        protected void bindItem(BaseViewHolder item, FollowCommodityBean itemData, int position) {
            // The type check skips holders of any other type, which would have no commodityView.
            if (item instanceof FeedAttCommodityHolder) {
                ((FeedAttCommodityHolder) item).commodityView.bindItem(itemData, vap);
            }
        }
    }
}
