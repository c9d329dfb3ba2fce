/*
 * A TextView that draws a circular countdown behind its text. start resets progress to 100 and
 * posts the tick runnable. Each tick lowers progress by one, redraws and reports to the listener,
 * then posts itself again after timeMillis / 100 until progress reaches 0. stop removes any
 * pending tick. onDraw paints a filled inner circle, an outline and the progress arc, then lets
 * TextView draw the text on top.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆形倒计时：进度在设定的时长内从 100 走到 0，每走一步回调一次，中间显示文字
 */
public class CircleProgressbar extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int inCircleColor;
    private int outLineColor;
    private int progressColor;
    /**
     * Stroke width in pixels. The radius is reduced by half of it so the stroke stays inside the
     * view.
     */
    private int progressLineWidth = 4;
    /**
     * Total countdown length, split into 100 steps of timeMillis / 100 each, so 5000 gives 50 ms
     * steps. With the default of 0, every step is posted with no delay.
     */
    private long timeMillis;
    private int progress = 100;
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            if (progress > 0) {
                // The last value reported is 0, and no further tick is posted after it.
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public void start() {
        // Removing any pending tick first keeps a restart from running two countdowns at once.
        stop();
        progress = 100;
        invalidate();
        postDelayed(tick, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - progressLineWidth / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise in proportion to
        // progress: 100 draws a full ring and 25 draws 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
        super.onDraw(canvas);
    }
}
