/*
 * Lays out recommended feed items in a two-column staggered grid section. Items with frontType 506
 * get a goods-card holder and all others a video card holder. addItems appends to the list and
 * announces only the inserted range. The sourceTag is handed to each goods card when it is
 * created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页推荐的Adapter
 */

public class RecFeedAdapter extends DelegateAdapter.Adapter<RecFeedHolder> {

    private StateChangeListener recListener;

    private String sourceTag;

    /**
     * Public and mutable. Changes made to it directly send no notifications.
     */
    public List<RecFeedItem> items = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        StaggeredGridLayoutHelper staggeredGridLayoutHelper = new StaggeredGridLayoutHelper(2);
        // 15dp of left and right padding and a 9dp gap between columns, converted to pixels with
        // the app context.
        int measure = DensityUtils.dip2px(AppUtil.getAppContext(), 15);
        staggeredGridLayoutHelper.setPaddingLeft(measure);
        staggeredGridLayoutHelper.setPaddingRight(measure);
        staggeredGridLayoutHelper.setGap(DensityUtils.dip2px(AppUtil.getAppContext(), 9));
        return staggeredGridLayoutHelper;
    }

    @Override
    public RecFeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setRecListener(StateChangeListener listener) {
        this.recListener = listener;
    }

    @Override
    public void onBindViewHolder(RecFeedHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void addItems(List<RecFeedItem> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            // For example, 4 existing items plus 3 new ones make 7, and the insert is reported at
            // index 7 - 3 = 4 with a count of 3.
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    public void setSourceTag(String tab) {
        this.sourceTag = tab;
    }

    public RecFeedHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 258) {
            GoodsCardHolder goodsCardHolder = new GoodsCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_detail_rec_goods_card, parent, false));
            // The tag is applied only at creation, so a recycled goods card keeps the tag it was
            // created with. Set sourceTag before items are shown.
            goodsCardHolder.setFeedId(sourceTag);
            return goodsCardHolder;
        } else if(viewType == 257) {
            // Type 257 and any unknown type both produce a video card holder.
            return new VideoFeedCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_detail_rec_card, parent, false));
        }
        return new VideoFeedCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_detail_rec_card, parent, false));
    }

    public void bindHolder(RecFeedHolder holder, int position) {
        // Binds with the item at the same position and a null action listener.
        holder.bind(position,holder.itemView, (ViewGroup) holder.itemView.getParent(), items.get(position),null);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the list fall back to the default view type.
        if (position >= items.size()) {
            return super.getItemViewType(position);
        }

        if(items.get(position).frontType == 506) {
            return 258;
        }

        return 257;

    }

    public RecFeedItem getItem(int position) {
        // Returns null for negative or out-of-range positions.
        if (position >= 0 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }
}
