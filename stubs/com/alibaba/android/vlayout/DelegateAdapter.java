/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One RecyclerView adapter made of sub-adapters one after the other: positions, view types and change
 * notifications are mapped between this adapter and each sub-adapter, and each sub-adapter's
 * {@link LayoutHelper} tells the {@link VirtualLayoutManager} how its items are laid out.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter, which says how its items are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Each view type of this adapter: a sub-adapter and its own view type (sub-adapters never share types). */
    private final List<Pair<Adapter, Integer>> viewTypes = new ArrayList<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
    }

    /** An adapter of one item, the given view, as wide as the list. */
    public static Adapter simpleAdapter(final View view) {
        return new Adapter<RecyclerView.ViewHolder>() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return new SingleLayoutHelper();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(new SubObserver(adapter));
        updateHelpers();
        notifyDataSetChanged();
    }

    /** The sub-adapter at {@code position} (second), with the position its items start at (first). */
    public Pair<Integer, Adapter> findAdapterByPosition(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = helpers.get(i).getItemCount();
            if (position < start + count) {
                return Pair.create(start, adapters.get(i));
            }
            start += count;
        }
        return null;
    }

    /** The position within its sub-adapter of the item at {@code position}. */
    public int findOffsetPosition(int position) {
        Pair<Integer, Adapter> found = findAdapterByPosition(position);
        return found == null ? -1 : position - found.first;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (LayoutHelper helper : helpers) {
            count += helper.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<Integer, Adapter> found = findAdapterByPosition(position);
        Pair<Adapter, Integer> type = Pair.create(found.second, found.second.getItemViewType(position - found.first));
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            index = viewTypes.size();
            viewTypes.add(type);
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Pair<Adapter, Integer> type = viewTypes.get(viewType);
        return type.first.onCreateViewHolder(parent, type.second);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<Integer, Adapter> found = findAdapterByPosition(position);
        found.second.onBindViewHolder(holder, position - found.first);
    }

    private void updateHelpers() {
        for (int i = 0; i < adapters.size(); i++) {
            helpers.get(i).setItemCount(adapters.get(i).getItemCount());
        }
        layoutManager.setLayoutHelpers(helpers);
    }

    private int startOf(Adapter adapter) {
        int start = 0;
        for (int i = 0; adapters.get(i) != adapter; i++) {
            start += helpers.get(i).getItemCount();
        }
        return start;
    }

    /** Passes a sub-adapter's change notifications on, moved to where its items are. */
    private class SubObserver extends RecyclerView.AdapterDataObserver {

        private final Adapter adapter;

        SubObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            updateHelpers();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (adapter.getItemCount() != helpers.get(adapters.indexOf(adapter)).getItemCount()) {
                // the count changed without an insert or a remove: lay everything out again
                onChanged();
                return;
            }
            notifyItemRangeChanged(startOf(adapter) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateHelpers();
            notifyItemRangeInserted(startOf(adapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateHelpers();
            notifyItemRangeRemoved(startOf(adapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int start = startOf(adapter);
            notifyItemMoved(start + fromPosition, start + toPosition);
        }
    }
}
