/*
 * Read-only holder for a badge anchor and an integer offset, exposed through getters.
 */
package unnamed;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;

public class BadgeParams {
    private BadgeAnchor anchor;
    private int offset;

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
