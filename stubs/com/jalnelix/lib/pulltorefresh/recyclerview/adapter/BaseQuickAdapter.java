/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of data, with header views before the data, footer views after it, and an
 * empty view in its place while it is empty. Subclasses make the holders ({@link #onCreateDefViewHolder}) and
 * fill them ({@link #convert}); the positions given to them, and to the item click listener, are positions in
 * the data list.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected static final String TAG = "BaseQuickAdapter";
    /** View types of header, footer and empty views start here, far from the subclasses' own. */
    private static final int DECOR_TYPE_BASE = 0x40000000;

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final List<View> decorTypes = new ArrayList<>();
    private View emptyView;
    private boolean loadMoreOpen = true;
    private OnRecyclerViewItemClickListener itemClickListener;

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);
    }

    protected abstract BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getContentCount() {
        return mData.size();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        boolean wasEmptyView = showsEmptyView();
        mData.addAll(data);
        if (wasEmptyView) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headers.size() + mData.size() - data.size(), data.size());
        }
    }

    public void add(int position, T item) {
        boolean wasEmptyView = showsEmptyView();
        mData.add(position, item);
        if (wasEmptyView) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(headers.size() + position);
        }
    }

    /** Whether the list may load more pages (a {@code WdRecyclerView} asks before it loads more). */
    public void openLoadMore(boolean open) {
        loadMoreOpen = open;
    }

    public boolean isLoadMoreOpen() {
        return loadMoreOpen;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return headers.size() + bodyCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return decorType(headers.get(position));
        }
        position -= headers.size();
        if (position < bodyCount()) {
            return showsEmptyView() ? decorType(emptyView) : getDefItemViewType(position);
        }
        return decorType(footers.get(position - bodyCount()));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int decor = viewType - DECOR_TYPE_BASE;
        if (decor >= 0 && decor < decorTypes.size()) {
            View view = decorTypes.get(decor);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new BaseViewHolder(view);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        position -= headers.size();
        if (showsEmptyView() || position < 0 || position >= mData.size()) {
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getAdapterPosition() - headers.size();
                    if (clicked >= 0 && clicked < mData.size()) {
                        itemClickListener.onItemClick(v, clicked);
                    }
                }
            });
        }
        convert(holder, mData.get(position), position);
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private int bodyCount() {
        return showsEmptyView() ? 1 : mData.size();
    }

    private int decorType(View view) {
        int index = decorTypes.indexOf(view);
        if (index < 0) {
            index = decorTypes.size();
            decorTypes.add(view);
        }
        return DECOR_TYPE_BASE + index;
    }

    // ---- headers, footers and the empty view

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public int getFooterLayoutCount() {
        return footers.size();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeaderView(View header) {
        int index = headers.indexOf(header);
        if (index >= 0) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeAllHeaderView() {
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View footer) {
        int index = footers.indexOf(footer);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + bodyCount() + index);
        }
    }

    /** Shown in place of the data while there is none; null for nothing. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }
}
