package com.jalnelix.android.wdb.follow.model;

/**
 * 删除动态的参数：动态 id 与作者 id，同检查推广条件的参数
 */
public class DeleteFeedParam extends CheckPromotionFeedParam {
}
