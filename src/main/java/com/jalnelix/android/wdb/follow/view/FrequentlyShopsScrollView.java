/*
 * Horizontal strip of frequently visited shops, built on AbsFeedHorizontalScrollTestB. setShops
 * hands the list to the base class, whose createChildView and updateView callbacks create each
 * child and bind it here. A special first item gets the large FrequentlySpecialCollectItemView.
 * The constructor registers a listener that tracks slides and an exposure callback that reports
 * each exposed shop.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.business.ui.MyHorizontalScrollView;
import com.jalnelix.android.wdb.follow.model.HistoryBaseShopInfo;
import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.List;

public class FrequentlyShopsScrollView extends AbsFeedHorizontalScrollTestB<HistoryBaseShopInfo, FrequentlyShopsItemView> {

    private int level;
    /**
     * Upper limit on how many shops are passed to the base class.
     */
    private final int maxItems = 50;


    @Override
    public View createChildView(Context context, int position) {
        return createItemView(context, position);
    }

    @Override
    public void updateView(View view, Object data, int position) {
        bindItemView((FrequentlyShopsItemView) view, (HistoryBaseShopInfo) data, position);
    }

    public FrequentlyShopsScrollView(Context context) {
        this(context, null);
    }

    public FrequentlyShopsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView.addScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType, int scrollX) {
                // Only touch scrolls and flings commit follow_shop_slide; other scroll types send
                // nothing.
                if (scrollType == MyHorizontalScrollView.ScrollType.TOUCH_SCROLL
                        || scrollType == MyHorizontalScrollView.ScrollType.FLING) {
                    WDUT.commitClickEvent("follow_shop_slide");
                }
            }
        });
        openReport(new ToReportListener() {

            @Override
            public void toReport(int firstExposeItemPosition, int lastExposeItemPosition) {
                reportExposure(firstExposeItemPosition, lastExposeItemPosition);
            }
        });
    }

    /**
     * 上报常访的店铺曝光事件
     */
    private void reportExposure(int firstExposePosition, int lastExposePosition) {
        // Walks the positions from first up to but not including last; for example, first 2 and
        // last 5 report 2, 3 and 4. If items holds fewer than last entries, the method returns
        // before reporting anything. levelIndex carries the list position.
        int maxPosition = lastExposePosition;
        int startPosition = firstExposePosition;
        while(startPosition < maxPosition) {
            if (items.size() < maxPosition) {
                return;
            }
            HistoryBaseShopInfo info = items.get(startPosition);
            // 特别关注位置的关注不曝光
            if(!info.specialCollect) {
                NullMap<String, String> params = new NullMap<>(4);
                params.put("adsk", info.baseShop.adsk);
                params.put("shopId", info.baseShop.shopId);
                params.put("levelIndex", String.valueOf(startPosition));
                params.put("type", String.valueOf(info.tagType));
                UTUtil.commitItemExposure(2201, params, "follow");
            }
            startPosition += 1;
        }
    }


    /**
     * With more than 50 shops, only the first 50 go to setDatas along with a count of 51; for
     * example, 80 shops give a count of 51 and 50 items. Otherwise removeAll runs first and the
     * whole list is set, so 20 shops give all 20.
     */
    public void setShops(List<HistoryBaseShopInfo> shops, int level) {
        this.level = level;
        if (shops.size() > maxItems) {
            super.setDatas(maxItems + 1, shops.subList(0, maxItems));
        } else {
            removeAll();
            super.setDatas(shops);
        }
    }

    public FrequentlyShopsItemView createItemView(Context context, int position) {
        // The large view is used only at position 0 and only when that item is specialCollect, so
        // items must already be filled when the base class creates its children.
        if (position == 0 && items.get(position).specialCollect) {
            return new FrequentlySpecialCollectItemView(context, position);
        } else {
            return new FrequentlyShopsItemView(context, position);
        }
    }

    public void bindItemView(FrequentlyShopsItemView itemView, final HistoryBaseShopInfo item, int i) {
        // This listener is set before bind. FrequentlySpecialCollectItemView's bind installs no
        // listener, so on that view this one survives and opens special_focus_shop_list.
        if (item.specialCollect && i == 0) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NullMap<String, String> params = new NullMap<>();
                    params.put("newitemType", String.valueOf(item.tagType));
                    WDUT.commitClickEvent("follow_focuslist", params);
                    RouteUtils.route(getContext(), RouteUtils.getRouteURL("special_focus_shop_list"));
                }
            });
        }
        // Passes level as bind's position argument, so every item's positionIndex is the strip's
        // level, not i.
        itemView.bind(item, level);
    }
}
