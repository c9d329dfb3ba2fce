/*
 * Trailing "more" tile of the tips strip, which opens the buyer_tips_feed deep link. setParams
 * stores the item id and adsk, and the click listener installed in initView reads them when a
 * click happens. The values from the most recent setParams call therefore decide the link, and the
 * tile still opens the bare link if setParams was never called.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;

class HorizontalMoreView extends FrameLayout {

    private String itemId;
    private String adsk;

    public HorizontalMoreView(Context context) {
        super(context);
        initView();
    }

    public HorizontalMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_img_detail_tips_item_more, this);
        // Commits content_more_more, then appends itemId and adsk only when they are non-empty;
        // with neither set, the link carries no query parameters.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.trackClickEvent("content_more_more");
                Uri.Builder builder = Uri.parse("weidianbuyer://wdb/buyer_tips_feed").buildUpon();
                if (!TextUtils.isEmpty(itemId)) {
                    builder.appendQueryParameter("itemId", itemId);
                }
                if (!TextUtils.isEmpty(adsk)) {
                    builder.appendQueryParameter("adsk", String.valueOf(adsk));
                }
                Uri uri = builder.build();
                Nav.from(v.getContext()).toUri(uri);
            }
        });
    }

    public void setParams(String itemId, String adsk) {
        this.adsk = adsk;
        this.itemId = itemId;
    }
}
