/*
 * Fills a DelegateAdapter section with buyer-heart feed beans below a title row, plus a load-more
 * row at the end while more remain. setData replaces the list and appendData extends it. Both
 * first drop beans whose frontType is neither buyer-heart kind, then set hasMore by comparing the
 * kept count with the caller's total. Positions are shifted by one for the title: position 0 is
 * the title, the last position is the load-more row when hasMore is set, and every other position
 * reads items.get(position - 1). Tapping the load-more row calls the registered LoadMoreListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuyerHeartAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Set only by setData. The title text uses it, and appendData judges hasMore with its own
     * argument instead.
     */
    private long totalCount;

    /**
     * Starts true, but getItemCount returns 0 while items is empty, so it only takes effect once
     * data exists.
     */
    private boolean hasMore = true;

    private final List<BuyerHeartFeedFlowBean> items = new ArrayList<>();

    private StateChangeListener cardListener;

    private LoadMoreListener loadMoreListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new DefaultLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCardListener(StateChangeListener listener) {
        this.cardListener = listener;
    }

    public void setData(List<BuyerHeartFeedFlowBean> list, long totalCount) {
        // Null or empty input leaves the current rows, totalCount and hasMore untouched.
        if (list != null && list.size() != 0) {

            // Filtering removes entries from the caller's own list. If every bean is dropped,
            // items ends up empty and getItemCount returns 0.
            filterItems(list);

            items.clear();
            items.addAll(list);

            this.totalCount = totalCount;
            // For example, 10 kept items with a total of 25 set hasMore, which adds a load-more
            // row.
            hasMore = items.size() < totalCount;

            notifyDataSetChanged();
        }
    }

    public void appendData(List<BuyerHeartFeedFlowBean> list, long totalCount) {
        if (list != null && list.size() != 0) {

            filterItems(list);

            int startIndex = items.size();

            items.addAll(list);

            hasMore = items.size() < totalCount;

            // A full refresh rebinds every row. This also updates the previous last item's bottom
            // line and drops the load-more row once hasMore turns false.
            notifyDataSetChanged();

        }
    }

    /**
     * Removal goes through the iterator so the list can change during traversal without a
     * ConcurrentModificationException. The list passed in must therefore be modifiable.
     */
    private void filterItems(List<BuyerHeartFeedFlowBean> list) {
        Iterator<BuyerHeartFeedFlowBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            BuyerHeartFeedFlowBean bean = iterator.next();
            if (bean.frontType != BaseFeedBean.FOLLOW_BUYER_HEART && bean.frontType != BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
                iterator.remove();
            }
        }
    }

    /**
     * View types: 100 is the title at position 0, 101 a normal item, 102 the load-more row.
     */
    private static final int TYPE_NORMAL = 101;

    private static final int TYPE_TITLE = 100;

    private static final int TYPE_LOAD_MORE = 102;

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(parent.getContext());
            // The count appears in the title only when totalCount is above 1. The text is fixed
            // when the holder is created, because bindHolder only updates BuyerHeartViewHolder2.
            if (totalCount > 1) {
                title.setText(String.format("%s个买过的小伙伴说", totalCount));
            } else {
                title.setText("买过的小伙伴说");
            }
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            title.setGravity(Gravity.LEFT);
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(AppUtil.DensityUtil.dip2px(context, 15), AppUtil.DensityUtil.dip2px(context, 20)
                    , AppUtil.DensityUtil.dip2px(context, 15), AppUtil.DensityUtil.dip2px(context, 5));
            BaseViewHolder holder = new BaseViewHolder(title);
            // A TextView built in code has no layout params, so the row is given full width and
            // wrapped height here.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return holder;
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_load_more, parent, false));
        } else {
            return new BuyerHeartViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_detail_other_rec, parent, false));
        }
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof BuyerHeartViewHolder2) {
            BuyerHeartViewHolder2 holder2 = (BuyerHeartViewHolder2) holder;
            // Subtracts 1 to skip the title row.
            holder2.bind(items.get(position - 1));
            holder2.setLikeListener(cardListener);
            // Hides the divider on the last item. With 3 items and hasMore set, the count is 5 and
            // the last item is at 5 - 2 = 3. Without hasMore, the count is 4 and the last item is
            // at 4 - 1 = 3.
            holder2.setBottomLineVisible(position != getItemCount() - (hasMore ? 2 : 1));
        }
    }


    @Override
    public int getItemCount() {
        // For example, 3 items with hasMore give 3 + 1 + 1 = 5 rows: the title, the items, and
        // load-more.
        return items.size() == 0 ? 0 : items.size() + 1 + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_TITLE;
        else if (position == getItemCount() - 1 && hasMore) return TYPE_LOAD_MORE;
        return TYPE_NORMAL;
    }

    /**
     * Returns null for the title and load-more positions, and for anything out of range.
     */
    public BuyerHeartFeedFlowBean getItem(int position) {
        int index = position - 1;
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }


    public interface LoadMoreListener {

        void onLoadMore();

    }

    /**
     * An inner class, so the click reads the adapter's current loadMoreListener at tap time. The
     * click is tracked only when a listener is set.
     */
    public class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                        WDUT.trackClickEvent("openMore");
                    }
                }
            });
        }
    }
}
