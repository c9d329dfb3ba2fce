/*
 * Keeps DefaultItemAnimator for list items and adds playEnterAnimation, which scales a view from a
 * card cover's rectangle to its full size while sliding it to its laid-out place.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * 动态详情页列表的动画：列表项的默认动画，以及进入页面时内容从卡片封面的位置放大到全屏
 */
public class FeedItemAnimator extends DefaultItemAnimator {

    /**
     * @param from 卡片封面在屏幕上的位置（dp）
     */
    public void playEnterAnimation(Rect from, View target, int duration) {
        int screenWidth = target.getResources().getDisplayMetrics().widthPixels;
        // Cover width in pixels over screen width; e.g. 180dp at density 2 is 360px, and on a
        // 1080px screen the scale is 1/3.
        float scale = (float) AppUtil.DensityUtil.dip2px(target.getContext(), from.width()) / screenWidth;
        // A top-left pivot makes the translation place the scaled view's corner at the cover's
        // corner.
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX(scale);
        target.setScaleY(scale);
        target.setTranslationX(AppUtil.DensityUtil.dip2px(target.getContext(), from.left));
        target.setTranslationY(AppUtil.DensityUtil.dip2px(target.getContext(), from.top));
        // Animates back to full size with no offset.
        target.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(duration).start();
    }
}
