/*
 * Feed card holder for discount-and-update items: inflates the activity content layout, finds a
 * feed content view and a commodity layout, and on each bind fills both from the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.view.FeedAttCommodityLayout;
import com.jalnelix.android.wdb.follow.view.FeedDisContentView;

public class DiscountUpdateViewHolder extends FeedCardViewHolder<DiscountAndUpdateFeedFlowBeanVap> {

    private FeedDisContentView contentView;
    private FeedAttCommodityLayout commodityLayout;

    public DiscountUpdateViewHolder(View view) {
        super(view);
    }

    @Override
    public View createContentView(ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_activity_content, container);
    }

    @Override
    public void initContentView(View view) {
        contentView = (FeedDisContentView) view.findViewById(R.id.feed_content_view);
        commodityLayout = (FeedAttCommodityLayout) view.findViewById(R.id.img_content_layout);
    }

    @Override
    public void bindData(int position, View contentView, ViewGroup parent, DiscountAndUpdateFeedFlowBeanVap item) {
        setContentImgs();
        // this.contentView is needed because the parameter named contentView shadows the field;
        // the flag is true unless the item reports a feed-detail page type from the listener.
        this.contentView.bindFeed(item, !item.isFeedDetail(listener.getPageType()));
    }

    private void setContentImgs() {
        // Binds from the inherited itemData and listener, not from the bindData argument.
        commodityLayout.bind(itemData, listener);
    }

}
