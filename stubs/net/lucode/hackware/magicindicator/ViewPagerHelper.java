/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /** Makes {@code indicator} follow {@code viewPager}. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Scroll-state changes are dropped; MagicIndicator's bind passes them on.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
