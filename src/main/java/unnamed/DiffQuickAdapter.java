/*
 * Connects DiffUtil results to a quick adapter that has header rows. A subclass supplies its diff
 * callback once, at construction. listUpdateCallback receives positions from a dispatched diff
 * result, which count only data items, and turns them into RecyclerView notifications shifted past
 * the headers.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

public abstract class DiffQuickAdapter<T, C extends DiffUtil.Callback> extends BaseQuickAdapter<T> {

    protected C diffCallback;


    /**
     * Each position is offset by getHeaderLayoutCount() to map data indices onto adapter indices.
     * For example, with one header an insert at data position 0 notifies adapter position 1, and a
     * move from 2 to 4 notifies 3 to 5.
     */
    protected ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            logDebug("onInserted: position" + position);
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            logDebug("onRemoved: position" + position);
            notifyItemRangeRemoved(position + getHeaderLayoutCount(), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            logDebug("onMoved: fromPosition" + fromPosition + "__toPosition:" + toPosition);
            notifyItemMoved(fromPosition + getHeaderLayoutCount(), toPosition + getHeaderLayoutCount());
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            logDebug("onChanged: position" + position);
            notifyItemRangeChanged(position + getHeaderLayoutCount(), count, payload);
        }
    };

    public DiffQuickAdapter() {
        diffCallback = createDiffCallback();
    }

    /**
     * This is called from the constructor, before subclass field initializers run, so an
     * implementation must not depend on its own instance fields.
     */
    public abstract C createDiffCallback();


    /**
     * Messages are dropped unless BPluginDebugUtil reports debug mode, and are otherwise logged at
     * info level under TAG.
     */
    public void logDebug(String message) {
        if (!BPluginDebugUtil.isDebug()) {
            return;
        }
        Log.i(TAG, message);
    }

}
