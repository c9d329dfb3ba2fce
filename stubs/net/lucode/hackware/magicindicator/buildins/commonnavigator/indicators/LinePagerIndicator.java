/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves in a form this
   build can use: a small working tab strip on a ViewPager, with only the members this module calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/** A line under the selected title that slides with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** Mode: the line is as wide as the title's content (its width less its padding). */
    private static final int MODE_WRAP_CONTENT = 1;
    /** Mode: the line is {@link #setLineWidth(float) lineWidth} wide. */
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titleViews = Collections.emptyList();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float yOffset;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** 0: as wide as the title; 1: as wide as its content; 2: {@link #setLineWidth(float) lineWidth}. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** How far above the bottom edge the line sits. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onTitleViewsProvided(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titleViews.size()) {
            return;
        }
        View from = titleViews.get(position);
        View to = position + 1 < titleViews.size() ? titleViews.get(position + 1) : from;
        float center = lerp((from.getLeft() + from.getRight()) / 2f, (to.getLeft() + to.getRight()) / 2f);
        float width = lerp(lineWidthOf(from), lineWidthOf(to));
        float bottom = getHeight() - yOffset;
        canvas.drawRect(center - width / 2, bottom - lineHeight, center + width / 2, bottom, paint);
    }

    private float lineWidthOf(View title) {
        if (mode == MODE_EXACTLY) {
            return lineWidth;
        }
        int width = title.getWidth();
        return mode == MODE_WRAP_CONTENT ? width - title.getPaddingLeft() - title.getPaddingRight() : width;
    }

    private float lerp(float start, float end) {
        return start + (end - start) * positionOffset;
    }
}
