/*
 * Two callbacks, each receiving a left and top coordinate.
 */
package unnamed;

public interface HeartPositionListener {

    void onSizeChanged(int left, int top);

    void onSizeSettled(int left, int top);
}
