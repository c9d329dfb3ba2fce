package unnamed;

import com.jalnelix.android.wdb.follow.model.FeedPageType;

/**
 * Callbacks from cards to the hosting page, keyed by recommendation type.
 */
public interface CardActionListener {

    /**
     * @return 页面类型
     */
    FeedPageType getPageType();


    /**
     * @param recType 推荐类型
     * */
    void onPageChanged(int recType);


    /**
     * @param feedId feedId
     * @param recType 推荐类型
     * */
    void onCardEvent(String feedId, int recType);
}
