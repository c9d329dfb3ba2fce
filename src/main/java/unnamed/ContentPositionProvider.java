/*
 * Position listener that also reports the left, top, right and bottom edges of its content area.
 */
package unnamed;

public interface ContentPositionProvider extends PositionListener {

    /** 内容区域左侧坐标 */
    int getContentLeft();

    /** 内容区域上边坐标 */
    int getContentTop();

    /** 内容区域右侧坐标 */
    int getContentRight();

    /** 内容区域下方坐标 */
    int getContentBottom();
}
