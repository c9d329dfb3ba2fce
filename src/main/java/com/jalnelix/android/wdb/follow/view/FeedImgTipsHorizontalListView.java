/*
 * Shows buyer tip cards in a horizontal strip built by AbsFeedHorizontalScrollTestB, binding each
 * card to a HorizontalItemView. With ten or more tips, only the first ten are shown and a
 * HorizontalMoreView is added after them. That view carries the page id and source given to
 * setTipsData. Exposure reporting is switched on only by the two-argument constructor, the one
 * LayoutInflater uses when the view comes from XML.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.follow.model.FollowImgBuyerTipsCardBean;

import java.util.List;

public class FeedImgTipsHorizontalListView extends AbsFeedHorizontalScrollTestB<FollowImgBuyerTipsCardBean,HorizontalItemView> {
    /**
     * Number of tip cards shown before the more entry is added.
     */
    private final int visibleLimit = 10;

    private String pageId;
    private String pageSource;

    public FeedImgTipsHorizontalListView(Context context) {
        super(context);
    }

    public FeedImgTipsHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers the exposure listener; views built with the other two
        // constructors never report.
        openReport(new ToReportListener() {
            @Override
            public void toReport(int begin, int end) {
                reportExposure(begin, end);
            }
        });
    }

    public FeedImgTipsHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public HorizontalItemView createChildView(Context context, int startIndex) {
        return createItemView(context, startIndex);
    }

    @Override
    public void updateView(HorizontalItemView view, FollowImgBuyerTipsCardBean followImgBuyerTipsCardBean, int position) {
        bindItem(view, followImgBuyerTipsCardBean, position);
    }

    private void reportExposure(int begin, int end) {
        // Nothing is reported when items holds fewer than end entries. With begin 0, end 4 and 3
        // items, the guard fails at once and no event is sent.
        for (int i = begin; i < end && items.size() >= end; i++) {
            FollowImgBuyerTipsCardBean feedTipBean = (FollowImgBuyerTipsCardBean) items.get(i);
            NullMap param = new NullMap(3);
            param.put("itemId", feedTipBean.getItemId());
            param.put("shopId", feedTipBean.getShopId());
            param.put("experienceId", String.valueOf(feedTipBean.id));
            UTUtil.commitItemExposure(2201, param, "feed_detail_new");
        }
    }

    public void setTipsData(List<FollowImgBuyerTipsCardBean> tips,String pageId, String pageSource) {
        // createMoreView reads these fields, so they must be set before the more view is built.
        this.pageId = pageId;
        this.pageSource = pageSource;
        // With 12 tips, items 0 to 9 are shown and the total of 11 leaves one slot for the more
        // view. With exactly 10, the more view still appears.
        if (tips.size() >= visibleLimit) { // 添加查看更多入口.
            super.setDatas(visibleLimit + 1, tips.subList(0, visibleLimit));
        } else { // 不需要入口
            removeAll();
            super.setDatas(tips);
        }
    }

    public HorizontalItemView createItemView(Context context, int startIndex) {
        return new HorizontalItemView(getContext());
    }

    public void bindItem(HorizontalItemView view, FollowImgBuyerTipsCardBean followImgBuyerTipsCardBean, int position) {
        view.bindData(followImgBuyerTipsCardBean);
    }

    @Override
    public View createMoreView(Context context, int totalSize) {
        HorizontalMoreView moreView = new HorizontalMoreView(getContext());
        moreView.setParams(pageId, pageSource);
        return moreView;
    }
}
