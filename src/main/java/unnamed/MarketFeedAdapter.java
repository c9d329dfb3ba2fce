/*
 * Lists market feed beans, using each bean's frontType as its view type. Each known type gets its
 * own holder and layout, and any other type gets an empty-view holder. setNewData diffs the
 * current data against the new list with FeedDiffCallback and dispatches only the changes. Binding
 * records each bean's position and passes the bean only to BaseItemViewHolder subclasses; the
 * divider-title and fallback holders receive no data.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.view.FeedMarketActivityContentView;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.List;

public class MarketFeedAdapter extends DiffQuickAdapter{

    @Override
    public DiffUtil.Callback createDiffCallback() {
        return createDiffCallback2();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        bindItem(helper,(BaseFeedBean) item,position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return viewType == BaseFeedBean.FOLLOW_MARKET_DETAIL ? new MarketActivityViewHolder(getItemView(R.layout.wdb_follow_market_activity_other_card,parent)) :
                viewType == BaseFeedBean.FOLLOW_MARKET_DIVIDE_TITLE ? new BaseViewHolder(getItemView(R.layout.wdb_follow_market_divider_title_layout,parent)) :
                        viewType == BaseFeedBean.FOLLOW_MARKET_ITEM ? new FeedSingleItemViewHolder(getItemView(R.layout.wdb_follow_market_activity_item_layout,parent)):new BaseViewHolder(getItemView(R.layout.wdb_follow_dynamic_empty_view,parent))
                ;
    }

    protected void bindItem(BaseViewHolder viewHolder,BaseFeedBean feedBean,int position) {
        // Stores the adapter position in the bean before binding.
        feedBean.setPosition(position);
        if(viewHolder instanceof BaseItemViewHolder) {
            ((BaseItemViewHolder) viewHolder).bind(position,viewHolder.itemView,null,feedBean,null);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // frontType is used directly as the view type, matching the constants checked in
        // onCreateDefViewHolder.
        return ((BaseFeedBean) getData().get(position)).frontType;
    }

    public FeedDiffCallback createDiffCallback2() {
        return new FeedDiffCallback();
    }

    @Override
    public void setNewData(List list) {
        // A null or empty list returns early, so the existing rows stay.
        if (CommonUtils.isCollectionEmpty(list)) {
            return;
        }
        // The cast requires diffCallback to hold a FeedDiffCallback. Otherwise it throws
        // ClassCastException.
        FeedDiffCallback callback = (FeedDiffCallback) diffCallback;
        // The callback holds the list that getData returns. The diff is computed before mData is
        // cleared and refilled, so the old contents are still there to compare.
        callback.setLists(getData(), list);
        // true turns on move detection in the diff.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
        mData.clear();
        mData.addAll(list);
        diffResult.dispatchUpdatesTo(listUpdateCallback);
    }


    public class MarketActivityViewHolder extends BaseItemViewHolder<FeedMarketActivityBean> {

        FeedMarketActivityContentView contentView;

        public MarketActivityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            contentView = (FeedMarketActivityContentView) itemView.findViewById(R.id.content_view);
        }

        @Override
        public void bind(int position, View itemView, ViewGroup parent, FeedMarketActivityBean item, CardActionListener listener) {
            super.bind(position, itemView, parent, item, listener);
            // The content view is filled only when both the item and its feed are non-null.
            // Otherwise it keeps whatever it showed before.
            if (!CommonUtils.isNull(item) && !CommonUtils.isNull(item.getFeed())) {
                contentView.setData(item);
            }
        }

    }


}
