/*
 * Common base for recommendation feed card holders; it fixes the bound item type to RecFeedItem.
 */
package unnamed;

import android.view.View;

import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;

public abstract class RecFeedHolder extends BaseItemViewHolder<RecFeedItem> {
    public RecFeedHolder(View itemView) {
        super(itemView);
    }
}
