/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Long-press dragging and swiping of a list's items, on AndroidX's ItemTouchHelper. */
public final class DragHelper {

    private DragHelper() {
    }

    public static void setForDragAndSwipe(final boolean drag, final boolean swipe,
                                          final OnItemTouchCallBackListener listener,
                                          final OnDragInvalidListener dragFilter,
                                          RecyclerView recyclerView) {
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder holder) {
                boolean draggable = drag && (dragFilter == null || dragFilter.supportDrag(holder.getAdapterPosition()));
                int dragFlags = draggable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT : 0;
                int swipeFlags = swipe ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder current,
                                       @NonNull RecyclerView.ViewHolder target) {
                return dragFilter == null || dragFilter.supportDrag(target.getAdapterPosition());
            }

            @Override
            public boolean onMove(@NonNull RecyclerView list, @NonNull RecyclerView.ViewHolder holder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return listener.onSwapedMove(holder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                listener.onSwipedDismiss(holder.getAdapterPosition());
            }
        });
        helper.attachToRecyclerView(recyclerView);
    }
}
