/*
 * ImageSpan that draws its drawable centered on the text line's vertical middle instead of
 * ImageSpan's own placement.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 *  <pre>
 *    Class Description: 如果需要使ImageSpan里的图片垂直居中，则用本类
 *  </pre>
 */
public class VerticalCenteredImageSpan extends ImageSpan {
    public VerticalCenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public VerticalCenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The line middle is y + (ascent + descent) / 2; e.g. y 100, ascent -40, descent 10 gives
        // 85, and a drawable with bottom 30 is drawn from 70 to 100.
        int transY = ((metrics.descent + y + y + metrics.ascent) / 2) - (drawable.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
