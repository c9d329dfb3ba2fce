/*
 * Serializable feed request that carries paging, feed type codes, a group id, timestamps and ad
 * flags. Two static helpers convert between a FilterType and the integer codes sent in types.
 * getFilterByType builds the code list for a filter, and getFilterByList maps a list back to a
 * filter. For the six filters named in the switch, a list built by the first maps back to the same
 * filter through the second.
 */
package com.jalnelix.android.wdb.follow.request;

import com.jalnelix.android.wdb.follow.model.FilterType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeelFlowRequest  implements Serializable {

    /**
     * 含义: 分页页数
     * 类型: Integer
     */
    public int page;
    /**
     * 含义: 分页大小
     * 类型: Integer
     */
    public int limit;

    /**
     * 含义: 反馈流类型
     * 类型: Integer
     * 可空
     */
    public List<Integer> types;

    /**
     * 含义: 分组Id
     */
    public String groupId;

    /**
     * 第一次反馈流请求的时间戳
     */
    public Long firstReqTimestamp;

    /**
     * 当前分页请求的时间戳
     */
    public Long pagingTimestamp;

    /**
     * 是否禁用广告
     */
    public Long closePromotionTime;

    /**
     * 推广的商铺Id
     */
    public String topShopId;

    /**
     * 是否展示广告
     */
    public boolean insertAd;

    /**
     * 是否拉取双列feeds
     */
    public boolean twoColumn;

    public List<String> topShopIdList;

    /**
     * Returns a new mutable list of type codes for the filter. ALL and any filter not named in the
     * switch give an empty list, which getFilterByList turns back into ALL. A null type throws
     * NullPointerException, because switching on a null enum does.
     */
    public static List<Integer> getFilterByType(final FilterType type){

        List<Integer> typePros = new ArrayList<>();
        switch (type){
            case ALL:
                break;
            case NOTEIMG:
                typePros.add(0);
                typePros.add(10);
                break;
            case ACTIVITY:
                typePros.add(40);
                typePros.add(41);
                typePros.add(42);
                typePros.add(103);
                break;
            case VIDEO:
                typePros.add(47);
                typePros.add(61);
                break;
            case SXCX:
                typePros.add(6);
                break;
            case BUYER_REC:
                typePros.add(66);
                typePros.add(68);
                typePros.add(102);
                typePros.add(101);
                break;
                default:
                break;
        }

        return typePros;
    }

    /**
     * Matches the list against each filter's exact code set: every code must be present and the
     * size must match, so order does not matter. For example, [10, 0] gives NOTEIMG, while [0, 10,
     * 6] matches no set and falls back to ALL.
     */
    public static FilterType getFilterByList(final List<Integer> list) {

        // Null and empty lists both mean ALL, the same filter whose codes getFilterByType returns
        // as an empty list.
        if(list == null || list.isEmpty()) return FilterType.ALL;
        if (list.contains(6) && list.size() == 1) {
            return FilterType.SXCX;
        } else if((list.contains(0) && list.contains(10) && list.size() == 2)) {
            return FilterType.NOTEIMG;
        } else if(list.contains(40) && list.contains(41) && list.contains(42) && list.contains(103) && list.size() == 4) {
            return FilterType.ACTIVITY;
        } else if(list.contains(47) && list.contains(61) && list.size() == 2) {
            return FilterType.VIDEO;
        } else if (list.contains(66) && list.contains(68) && list.contains(102) && list.contains(101) && list.size() == 4) {
            return FilterType.BUYER_REC;
        }
        return FilterType.ALL;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
