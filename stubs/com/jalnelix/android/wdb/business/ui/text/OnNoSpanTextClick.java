/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   only the members this module calls. Hears a tap on a text outside its clickable spans. */
package com.jalnelix.android.wdb.business.ui.text;

import android.view.View;

public interface OnNoSpanTextClick {
    void onNoSpanClickListener(View view);
}
