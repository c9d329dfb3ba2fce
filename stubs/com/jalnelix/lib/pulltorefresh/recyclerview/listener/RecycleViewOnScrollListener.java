/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

/** Hands the scrolling of a list on to its {@link WdRecyclerView}, which loads more and reports exposure. */
public class RecycleViewOnScrollListener extends RecyclerView.OnScrollListener {

    private final WdRecyclerView owner;

    public RecycleViewOnScrollListener(WdRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        owner.onContentScrolled(dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        owner.onContentScrollStateChanged(newState);
    }
}
