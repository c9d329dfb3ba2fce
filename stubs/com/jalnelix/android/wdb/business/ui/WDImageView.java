/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   the image library stand-in's WdImageView (a Fresco SimpleDraweeView with load, showImgWithUri and clear), as the
   layouts name it. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.weidian.wdimage.imagelib.view.WdImageView;

public class WDImageView extends WdImageView {
    public WDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
