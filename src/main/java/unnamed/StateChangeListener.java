/*
 * Reports a change in a feed's like state and its like count.
 */
package unnamed;

public interface StateChangeListener {
    void onStateChanged(boolean isLike, String feedId, String authorId, long likeNum);
}
