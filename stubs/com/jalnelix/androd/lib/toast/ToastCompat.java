/* Stand-in for the maker's toast library (com.jalnelix.androd.lib.toast), which no registry serves: a small working
   replacement on android.widget.Toast, with only the members this module calls. */
package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
