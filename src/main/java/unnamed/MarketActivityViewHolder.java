/*
 * Shows a marketplace activity card. All content binding is handed to one custom content view.
 * Only the function button of the card frame is hidden. The shop tap is overridden to open the
 * shop detail page with the shop id and adsk, and then to log a shop click that also carries the
 * activity's type and id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.view.FeedMarketActivityContentView;
import com.jalnelix.android.wdb.follow.viewHolder.FeedViewHolderConfig;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 荟活动
 */
public class MarketActivityViewHolder extends FeedCardViewHolder<FeedMarketActivityBean> {

    FeedMarketActivityContentView marketContentView;

    public MarketActivityViewHolder(View view) {
        super(view);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // Passing the parent as root attaches the inflated layout to it, and LayoutInflater then
        // returns the parent.
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_market_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        marketContentView = (FeedMarketActivityContentView) contentView.findViewById(R.id.feed_market_content_view);
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, FeedMarketActivityBean feedFlowBean) {
        // The bean is passed through as given; any null handling is up to the content view.
        marketContentView.setData(feedFlowBean);
    }

    @Override
    protected FeedViewHolderConfig createViewHolderConfig() {
        FeedViewHolderConfig config = super.createViewHolderConfig();
        config.setShowFunBtn(false);
        return config;
    }

    @Override
    public void openShopDetail() {
        // Navigation runs before tracking, and both read itemData, so this needs a bound item with
        // author and activity info.
        Map params = new HashMap<>();
        params.put("shop_id", itemData.authorInfo.shopId);
        params.put("adsk", itemData.adsk);
        WDBRoute.shopDetail(AppUtil.getAppContext(), params);

        NullMap<String, String> utMap = UtParamsBuilder2.buildUtParams((BaseFeedBean) itemData);
        // The activity type and id are converted to strings because the tracking map holds string
        // values.
        utMap.put("activityType", String.valueOf(itemData.getFeed().getActivityInfo().getNewType()));
        utMap.put("activityId", String.valueOf(itemData.getFeed().getActivityInfo().getActivityId()));
        WDUT.commitClickEvent("feedcard_shop", utMap);
    }
}
