/* Stand-in for vlayout (com.alibaba.android.vlayout), which is served only built on the old support-library
   RecyclerView: a small working replacement on AndroidX RecyclerView, with only the members this module calls. */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items one below the other. */
public class LinearLayoutHelper extends LayoutHelper {
}
