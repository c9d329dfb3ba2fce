/*
 * Holds a delete callback and an empty set of selected commodity beans for a LinearLayout. The
 * ImgDelCallback interface declares no methods, so the callback carries no behavior here.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.collection.ArraySet;

import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;

public class FeedSelectAddedItemsLayout extends LinearLayout {

    private ImgDelCallback imgDelCallBack;
    /**
     * ArraySet keeps each bean at most once, as judged by equals/hashCode, and both constructors
     * create it empty.
     */
    private ArraySet<FollowCommodityBean> selectedItems;

    public FeedSelectAddedItemsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelectedItems();
    }

    public FeedSelectAddedItemsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelectedItems();
    }

    private void initSelectedItems() {
        selectedItems = new ArraySet<>();
    }

    public void setImgDelCallBack(ImgDelCallback imgDelCallBack) {
        this.imgDelCallBack = imgDelCallBack;
    }

    public interface ImgDelCallback {
    }
}
