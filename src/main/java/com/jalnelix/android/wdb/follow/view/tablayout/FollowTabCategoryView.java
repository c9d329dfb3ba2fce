/*
 * A tab header with a title and an arrow that also owns a FilterPopupView. showFilterPopup anchors
 * the popup to the title and rotates the arrow; when the popup is dismissed, its listener rotates
 * the arrow back. Choosing a filter forwards the selected filter ids to the registered
 * CategorySelectListener and replaces the title with the popup's title for that filter type. Tab
 * selection only toggles the selected state of this view and its title and arrow; scroll callbacks
 * are ignored.
 */
package com.jalnelix.android.wdb.follow.view.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.CategorySelectListener;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.view.FilterPopupView;

import com.jalnelix.android.wdb.follow.tab.TabSelectionCallback;

import java.util.List;

public class FollowTabCategoryView extends RelativeLayout implements TabSelectionCallback {

    private TextView titleView;
    private ImageView arrowView;

    private CategorySelectListener selectListener;
    /**
     * Created once in initView and reused for every showFilterPopup call.
     */
    private FilterPopupView        filterPopup;

    public FollowTabCategoryView(Context context) {
        super(context);
        initView();
    }

    public FollowTabCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowTabCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_tab_category_layout, this);

        titleView = (TextView) findViewById(R.id.title);
        arrowView = (ImageView) findViewById(R.id.arrow);

        filterPopup = new FilterPopupView(getContext());
        filterPopup.setFilterChangeListener(new FilterPopupView.FilterChangeListener() {
            @Override
            public void onFilterChanged(List<Integer> selectedFilters, FilterType type) {
                if (selectListener != null) {
                    // A filter choice has no category object, so null is passed and only the
                    // filter list carries the selection.
                    selectListener.onCategorySelected(null, selectedFilters);
                }
                // If the popup gives no title for this type, setTitle keeps the current one.
                setTitle(filterPopup.getFilterTitle(type));
            }

            @Override
            public void onDismiss() {
                setArrowUpDown(false);
            }
        });

        setGravity(Gravity.LEFT);
    }

    @Override
    public void onTabSelected(int position, int totalNum) {
        setSelected(true);
    }

    @Override
    public void onTabUnselected(int position, int totalNum) {
        setSelected(false);
    }

    @Override
    public void onPositionScrolled(int position, int totalNum, float scrolledOffset, boolean isVertical) {
    }

    @Override
    public void onPositionReset(int position, int totalNum, float scrolledOffset, boolean isVertical) {
    }

    // 旋转箭头
    private void setArrowUpDown(boolean isShow) {
        // setFillAfter holds the arrow at its end rotation, so it stays turned until the back
        // animation runs on dismiss.
        if (isShow) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center);
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center_back);
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is pushed down to the title and arrow so both children reflect the tab's
        // selected state.
        super.setSelected(selected);
        titleView.setSelected(selected);
        arrowView.setSelected(selected);
    }

    public void showFilterTitle(FilterType type) {
        setTitle(filterPopup.getFilterTitle(type));
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, leaving the previous text.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        titleView.setText(title);
    }

    public void showFilterPopup(FilterType filterType) {
        filterPopup.show(titleView, filterType);
        setArrowUpDown(true);
    }

    public void setOnCategorySelectListener(CategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
