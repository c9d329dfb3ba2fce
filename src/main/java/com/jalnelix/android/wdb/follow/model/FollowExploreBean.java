/*
 * Serializable explore data holding a familiar-recommend card and a list of recommended tags. It
 * offers checks for which parts are empty and packs the tags into tag beans, two per bean.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowExploreBean implements Serializable {

    public FollowRecommendBackUserBean familiarRecommendCard;
    public List<HotTagBean.HotTag> recommendTags;

    /**
     * Walks the tags two at a time, bumping i past the partner it has just taken; an odd count
     * leaves the last bean with one tag. Example: five tags give three beans holding 2, 2 and 1.
     * Returns null, not an empty list, when there are no tags.
     */
    public List<BaseFeedBean> changeToDoubleTag() {
        List<BaseFeedBean> destList = null;
        if (recommendTags != null && !recommendTags.isEmpty()) {
            destList = new ArrayList<>();
            for (int i = 0; i < recommendTags.size(); i++) {
                FollowRecommendTagBean tagBean = new FollowRecommendTagBean();
                tagBean.recommendTags = new ArrayList<>();
                tagBean.recommendTags.add(recommendTags.get(i));
                if (recommendTags.size() > i + 1) {
                    tagBean.recommendTags.add(recommendTags.get(i + 1));
                    i++;
                }
                destList.add(tagBean);
            }
        }

        return destList;
    }

    /**
     * True when any link in the card, feed and familiarRecommends chain is null, or when the final
     * list is empty.
     */
    public boolean isBackUserEmpty() {
        return familiarRecommendCard == null
                || familiarRecommendCard.feed == null
                || familiarRecommendCard.feed.familiarRecommends == null
                || familiarRecommendCard.feed.familiarRecommends.isEmpty();
    }

    public boolean isTagsEmpty() {
        return recommendTags == null || recommendTags.isEmpty();
    }

    /**
     * Empty only when both the back-user card and the tag list are missing or empty.
     */
    public boolean isEmpty() {
        return isBackUserEmpty() && isTagsEmpty();
    }
}
