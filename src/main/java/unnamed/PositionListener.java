/*
 * Callbacks for an item entering or leaving by a fraction during scrolling, and for selection
 * changes.
 */
package unnamed;

public interface PositionListener {
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    void onSelected(int index, int totalCount);
    void onDeselected(int index, int totalCount);
}
