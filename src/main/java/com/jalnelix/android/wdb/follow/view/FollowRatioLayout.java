/*
 * A LinearLayout that derives one side from the other using a ratio read from XML. With a positive
 * ratio, the height is set to width times ratio. Once a measure pass arrives with an EXACTLY
 * height, it switches to setting width from height times ratio. A ratio of 0 or less, which is the
 * default, measures normally.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.follow.R;

public class FollowRatioLayout extends LinearLayout {
    //属性的高度缩放率
    protected float ratio = 0;
    private boolean useWidthRatio = true;

    public FollowRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * 读取属性
     *
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_follow_radio_layout_style);
            // 索引 1：高宽比
            ratio = a.getFloat(R.styleable.wdb_follow_radio_layout_style_wdb_follow_layout_ratio, 0);
            a.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // useWidthRatio is never set back to true here, so after one EXACTLY height pass every
        // later pass derives width from height.
        if (mode == MeasureSpec.EXACTLY ) {
            Log.i("ratio_log","isExactyle:" + (mode == MeasureSpec.EXACTLY )+"__is_atMost:" + (mode == MeasureSpec.AT_MOST));
            useWidthRatio = false;
        }

        if (ratio > 0) {

            if (useWidthRatio) {
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio + 0.5f), MeasureSpec.EXACTLY)
                );
            } else {
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio + 0.5f), MeasureSpec.EXACTLY),
                        heightMeasureSpec
                );
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
