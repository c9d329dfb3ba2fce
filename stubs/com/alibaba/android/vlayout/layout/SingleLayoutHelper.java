/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout.layout;

/** A section of one item, as wide as the list. */
public class SingleLayoutHelper extends LinearLayoutHelper {
}
