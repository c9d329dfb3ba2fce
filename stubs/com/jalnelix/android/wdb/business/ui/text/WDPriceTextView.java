/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A TextView showing a price after a
   smaller "¥". */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WDPriceTextView extends AppCompatTextView {
    public WDPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** price: the formatted amount, e.g. "12.50". */
    public void showPriceText(CharSequence price) {
        SpannableStringBuilder text = new SpannableStringBuilder("¥").append(price);
        text.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
