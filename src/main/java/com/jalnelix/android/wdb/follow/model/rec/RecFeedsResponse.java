/*
 * Response body of the recommended feed list, holding the list of entries.
 */
package com.jalnelix.android.wdb.follow.model.rec;

import java.util.List;

public class RecFeedsResponse {
    public List<RecFeedItem> feedDatas;
}
