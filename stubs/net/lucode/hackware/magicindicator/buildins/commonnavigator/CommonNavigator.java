/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tab titles with an indicator over them, both made by a
 * {@link CommonNavigatorAdapter}; it follows the pager it is told about and keeps the current title at
 * the scroll pivot.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout container;
    private final LinearLayout titleContainer;
    private final List<View> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        container = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        container.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the current title is kept, as a fraction of the width (0.5: the middle). */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * This stub builds the titles and indicator once, when the adapter is set, and never listens
     * to the adapter afterwards, unlike MagicIndicator, whose navigator registers an observer on
     * its adapter and rebuilds the tab strip when the adapter's notifyDataSetChanged is called;
     * here a changed count or title only shows after setAdapter is called again.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        titleViews.clear();
        if (indicator != null) {
            container.removeView((View) indicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleViews.add(title);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            container.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator.onTitleViewsProvided(titleViews);
        }
        selected = -1;
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = titleViews.size();
        if (position < 0 || position >= total) {
            return;
        }
        boolean toRight = position >= selected;
        ((IPagerTitleView) titleViews.get(position)).onPositionReset(position, total, positionOffset, toRight);
        if (position + 1 < total) {
            ((IPagerTitleView) titleViews.get(position + 1)).onPositionScrolled(position + 1, total, positionOffset, toRight);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        View from = titleViews.get(position);
        View to = position + 1 < total ? titleViews.get(position + 1) : from;
        float fromCenter = (from.getLeft() + from.getRight()) / 2f;
        float center = fromCenter + ((to.getLeft() + to.getRight()) / 2f - fromCenter) * positionOffset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
    }

    public void onPageSelected(int position) {
        int total = titleViews.size();
        if (position < 0 || position >= total || position == selected) {
            return;
        }
        if (selected >= 0 && selected < total) {
            ((IPagerTitleView) titleViews.get(selected)).onTabUnselected(selected, total);
        }
        selected = position;
        ((IPagerTitleView) titleViews.get(position)).onTabSelected(position, total);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }
}
