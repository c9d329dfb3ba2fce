/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. An image view on Fresco's
   SimpleDraweeView that hands each URL on to Fresco. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class WDImageView extends SimpleDraweeView {
    public WDImageView(Context context) {
        super(context);
    }

    public WDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void load(String url) {
        setImageURI(url);
    }

    public void showImgWithUri(String url) {
        setImageURI(url);
    }

    /** Drops the image (the view shows its placeholder again). */
    public void clear() {
        setController(null);
    }
}
