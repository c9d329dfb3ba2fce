/*
 * Wraps a HomeSelectClassPop and forwards its callbacks to one FilterChangeListener. A selection
 * passes on only the chosen ids and filter type, dropping the group and position, and a dismiss is
 * passed on as is. Callbacks that arrive before setFilterChangeListener are ignored.
 * getFilterTitle maps a FilterType to the label shown for the current filter.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.view.View;

import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;

import java.util.List;

/**
 * FilterPopupView
 *
 * @description 关注 tab 的动态筛选弹窗：以 HomeSelectClassPop 选择动态类型（全部、上新、活动、图文笔记）或关注分组
 */
public class FilterPopupView {
    private final HomeSelectClassPop selectClassPop;
    private FilterChangeListener filterChangeListener;

    public interface FilterChangeListener {
        void onFilterChanged(List<Integer> selectedFilters, FilterType type);

        void onDismiss();
    }

    public FilterPopupView(Context context) {
        // The popup is built once here and reused by every show call.
        selectClassPop = new HomeSelectClassPop(context, null);
        selectClassPop.setOnCategoryCallback(new HomeSelectClassPop.OnCategoryCallback() {
            @Override
            public void onClick(FollowShopGroup group, int position, List<Integer> ids, FilterType filterType) {
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(ids, filterType);
                }
            }

            @Override
            public void onDismiss() {
                if (filterChangeListener != null) {
                    filterChangeListener.onDismiss();
                }
            }
        });
    }

    public void setFilterChangeListener(FilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * SXCX, ACTIVITY and NOTEIMG have their own labels. Any other type, null included, falls back
     * to the all-feeds label.
     */
    public String getFilterTitle(FilterType type) {
        if (type == FilterType.SXCX) {
            return "上新";
        } else if (type == FilterType.ACTIVITY) {
            return "活动";
        } else if (type == FilterType.NOTEIMG) {
            return "图文笔记";
        }
        return "全部动态";
    }

    public void show(View anchor, FilterType type) {
        selectClassPop.show(anchor);
    }
}
