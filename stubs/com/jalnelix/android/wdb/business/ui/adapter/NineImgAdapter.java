/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   only the members this module calls. Tells a WDNineImgView how to show one item in a cell and what a tap on
   it does. */
package com.jalnelix.android.wdb.business.ui.adapter;

import android.content.Context;

import com.weidian.wdimage.imagelib.view.WdImageView;

public abstract class NineImgAdapter<T> {
    public abstract void ItemClick(Context context, WdImageView imgView, int pos, Object obj);

    public abstract void defineImg(Context context, WdImageView imgView, Object obj);
}
