/*
 * Builds the string map of tracking parameters logged with click events, such as the card delete
 * event in FeedCardUtil. The base overload fills the fields common to any BaseFeedBean. For follow
 * cards it also adds shop, author, feed and item ids plus an emergeType code. The two follow-card
 * overloads call it and then overwrite itemId.
 */
package unnamed;

import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

public class UtParamsBuilder2 {

    public static NullMap<String, String> buildUtParams(BaseFeedBean model) {
        return buildUtParams(model, model.getUTPosition());
    }

    public static NullMap<String, String> buildUtParams(BaseFeedBean model, String itemPosition) {
        NullMap<String, String> nullMap = new NullMap<>();
        nullMap.put("isSug", model.getFollowRecommendUt());
        nullMap.put("type", model.getUtType());
        nullMap.put("spoor", model.spoor);
        nullMap.put("adsk",model.adsk);
        nullMap.put("positionIndex", itemPosition);
        if (model instanceof BaseFollowCardFeedBean) {
            BaseFollowCardFeedBean card = (BaseFollowCardFeedBean) model;
            if(card.authorInfo != null){
                nullMap.put("shopId", card.authorInfo.shopId);
                nullMap.put("authorId", card.authorInfo.authorId);
            }
            // feedId is added only when it is positive.
            if (card.feed != null && card.feed.feedId > 0) {
                nullMap.put("feedId", String.valueOf(card.feed.feedId));
            }
            if (card.feed != null && card.feed.itemInfo != null) {
                nullMap.put("itemId", String.valueOf(card.feed.itemInfo.itemId));
            }
            // manualTop wins: emergeType is 1 when it is set, else 2 for a non-null feed that
            // isDynamicAdd, else 0. Example: a manually topped card that was also added
            // dynamically gets 1.
            int emergeType = 0;
            if (model.manualTop) {
                emergeType = 1;
            } else if (!CommonUtils.isNull(card.feed) && card.isDynamicAdd()) {
                emergeType = 2;
            }
            nullMap.put("emergeType", String.valueOf(emergeType));
        }
        return nullMap;
    }

    public static NullMap<String, String> buildUtParams(BaseFollowCardFeedBean model) {
        // The cast selects the base overload; without it the call would pick the
        // (BaseFollowCardFeedBean, String) overload and treat the position as an itemId.
        NullMap<String, String> nullMap = buildUtParams((BaseFeedBean) model, model.getUTPosition());
        if (model.feed != null && model.feed.itemInfo != null) {
            nullMap.put("itemId", model.feed.itemInfo.itemId);
        }
        return nullMap;
    }

    public static NullMap<String, String> buildUtParams(BaseFollowCardFeedBean model, String itemId) {
        NullMap<String, String> nullMap = buildUtParams((BaseFeedBean) model, model.getUTPosition());
        nullMap.put("itemId", itemId);
        return nullMap;
    }
}
