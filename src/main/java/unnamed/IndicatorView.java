/*
 * Indicator that receives the title position list, then follows pager scrolling and selection.
 */
package unnamed;

import java.util.List;

public interface IndicatorView {

    void onPositionDataProvided(List<PositionData> dataList);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
}
