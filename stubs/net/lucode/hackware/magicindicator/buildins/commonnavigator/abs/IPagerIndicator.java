/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The marker under the tab titles of a {@code CommonNavigator} (a View drawn over them). */
public interface IPagerIndicator {

    /** The title views, in page order; the indicator reads their bounds when it draws. */
    void onTitleViewsProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
