/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/** The side of a tab title that a badge is pinned to. */
public enum BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM
}
