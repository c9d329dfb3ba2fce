/*
 * A RelativeLayout that sizes one side from the other. The ratio and the direction both come from
 * XML attributes and stay fixed after construction. onMeasure only logs the height mode, then
 * either passes the specs through unchanged or replaces one side with the other side times ratio.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.follow.R;

public class FollowRatioRelativeLayout extends RelativeLayout {

    private float ratio = 0f;
    private boolean useWidthRatio = true;

    public FollowRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FollowRatioRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * 读取属性
     *
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_follow_radio_layout_style);
            // 索引 1：高宽比；索引 0：是否以宽度为准
            ratio = a.getFloat(R.styleable.wdb_follow_radio_layout_style_wdb_follow_layout_ratio, 0);
            // height_adapt defaults to true, which means the height is derived from the width.
            useWidthRatio = a.getBoolean(R.styleable.wdb_follow_radio_layout_style_wdb_follow_layout_height_adapt, true);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // This check only writes a log line. Unlike FollowRatioLayout, the height mode never
        // changes the direction used.
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            Log.i("ratio_log", "isExactyle:" + (mode == MeasureSpec.EXACTLY) + "__is_atMost:" + (mode == MeasureSpec.AT_MOST));
        }

        if (ratio > 0) {
            if (useWidthRatio) {
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio + 0.5f), MeasureSpec.EXACTLY)
                );
            } else {
                // When height_adapt is false, width = height × ratio, and the height spec is
                // passed on unchanged.
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio + 0.5f), MeasureSpec.EXACTLY),
                        heightMeasureSpec
                );
            }

        } else {
            // A ratio of 0, the default when no attribute is set, leaves measuring entirely to
            // RelativeLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
