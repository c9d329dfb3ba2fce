/*
 * An image view whose height follows its width. The ratio comes from an XML attribute or from
 * setScale. onMeasure lets the superclass measure first, then replaces the height with width times
 * ratio, rounded, and stores both values for the getters.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.follow.R;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 可以作为布局的 ImageView
 */
public class FollowRadioImageView extends WdImageView {
    //属性的高度缩放率
    private float ratio = 1f;
    //此时宽度
    private int recordedWidth;
    //此时高度
    private int recordedHeight;
    //是否可用
    private final boolean enabled = true;

    public FollowRadioImageView(Context context) {
        this(context, null);
    }

    public FollowRadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_follow_radio_layout_style);
            // 索引 1：高宽比
            ratio = a.getFloat(R.styleable.wdb_follow_radio_layout_style_wdb_follow_layout_ratio, 1f);
            a.recycle();
        }
    }

    public float getScale() {
        return ratio;
    }

    public void setScale(float rt) {
        // requestLayout makes the new ratio take effect on the next measure pass.
        ratio = rt;
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        // 高度按测量宽度乘缩放率
        recordedWidth = getMeasuredWidth();
        // The height spec is ignored. Adding 0.5 before the int cast rounds to nearest: width 301
        // with ratio 0.5 gives 150.5 + 0.5 = 151.
        recordedHeight = (int) (recordedWidth * ratio + 0.5f);
        setMeasuredDimension(recordedWidth, recordedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public float getmRadio() {
        return ratio;
    }

    /**
     * These getters return values from the last onMeasure, and 0 before the first measure.
     */
    public int getmWidth() {
        return recordedWidth;
    }

    public int getmHeight() {
        return recordedHeight;
    }

}
