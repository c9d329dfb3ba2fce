/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title of a {@code CommonNavigator} (a View), told how the pager moves. */
public interface IPagerTitleView {

    void onTabSelected(int position, int totalNum);

    void onTabUnselected(int position, int totalNum);

    /** The pager is moving onto this title's page; {@code scrolledOffset} goes from 0 to 1. */
    void onPositionScrolled(int position, int totalNum, float scrolledOffset, boolean isVertical);

    /** The pager is moving off this title's page; {@code scrolledOffset} goes from 0 to 1. */
    void onPositionReset(int position, int totalNum, float scrolledOffset, boolean isVertical);
}
