/*
 * Compares two feed lists for RecyclerView's DiffUtil. Only BaseFollowCardFeedBean pairs can ever
 * match: identity needs frontType plus equals, and content needs equalsByContent. setLists must be
 * called before the diff runs, because the size methods read the list fields directly.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import java.util.List;

public class FeedDiffCallback extends DiffUtil.Callback {
    private List<BaseFeedBean> oldList;
    private List<BaseFeedBean> newList;

    /**
     * Stores the given references without copying. DiffUtil reads positions from them, so they
     * must not change during a diff.
     */
    public void setLists(List<BaseFeedBean> oldList, List<BaseFeedBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }


    /**
     * Example: two card beans with the same frontType but unequal equals() return false. Any pair
     * where either side is not a card bean also returns false. DiffUtil then treats those rows as
     * a removal plus an insertion.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        BaseFeedBean oldElement = oldList.get(oldItemPosition);
        BaseFeedBean newElement = newList.get(newItemPosition);

        boolean result = false;

        if (!CommonUtils.isNull(oldElement) && !CommonUtils.isNull(newElement)) {
            // 比较前端类型。类型不一样，不刷新
            result = oldElement.frontType == newElement.frontType;

            // 比较detailBean 对象是否一样
            if (oldElement instanceof BaseFollowCardFeedBean
                    && newElement instanceof BaseFollowCardFeedBean) {
                if (result) {
                    result = oldElement.equals(newElement);
                }
            } else {
                result = false;
            }


        }

        return result;
    }


    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. Non-card beans still fall
     * through to false.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        BaseFeedBean oldElement = oldList.get(oldItemPosition);
        BaseFeedBean newElement = newList.get(newItemPosition);


        boolean result = false;

        if (!CommonUtils.isNull(oldElement) && !CommonUtils.isNull(newElement)) {
            if (oldElement instanceof BaseFollowCardFeedBean
                    && newElement instanceof BaseFollowCardFeedBean) {
                result = ((BaseFollowCardFeedBean) oldElement).equalsByContent((BaseFollowCardFeedBean) newElement);


            }
        }


        return result;
    }


    /**
     * Returns the base result, null, so a changed row is rebound without a payload.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {

        return super.getChangePayload(oldItemPosition, newItemPosition);

    }

}
