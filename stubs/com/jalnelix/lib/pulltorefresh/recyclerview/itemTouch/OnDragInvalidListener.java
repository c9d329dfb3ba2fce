/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch;

/** Says which items may be dragged, and dropped onto. */
public interface OnDragInvalidListener {

    boolean supportDrag(int position);
}
