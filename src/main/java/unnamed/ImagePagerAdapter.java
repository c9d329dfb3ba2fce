/*
 * Pages a caller-supplied list of zoomable image views in a ViewPager, using each view as both the
 * page and its key. Touches on a page go into one shared GestureDetector only while the drawn
 * image has a nonzero size. A confirmed single tap there finishes the activity, and a long press
 * is forwarded to longClickListener. getItemPosition returns POSITION_NONE, so every page is
 * rebuilt after removeImage and the removal shows at once.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weidian.wdimage.imagelib.view.zoomable.RegionDecodeZoomableDrawee;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    // activity
    private final Activity activity;
    // 图片列表
    private final List<RegionDecodeZoomableDrawee> images;

    /**
     * One detector serves all pages, and each page's touch listener feeds it.
     */
    private final GestureDetector gestureDetector;

    //长按事件
    private View.OnLongClickListener longClickListener;

    /**
     * @param images   初始化必须传入图片
     * @param activity activity
     */
    public ImagePagerAdapter(List<RegionDecodeZoomableDrawee> images, Activity activity) {
        this.images = images;
        this.activity = activity;
        //手势监听
        gestureDetector = new GestureDetector(activity, new TapGestureListener());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate pages on notifyDataSetChanged, which
        // is needed because removeImage shifts the indices.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewPager viewPager = (ViewPager) container;
        // Listeners are set again each time a page is instantiated, replacing the earlier ones.
        // They capture the final position.
        images.get(position).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isClickPic = false;
                RectF rectF = new RectF();
                images.get(position).getChildSize(rectF);
                // A zero width or height means no image area is drawn, so the touch bypasses the
                // detector.
                if (rectF.width() == 0 || rectF.height() == 0) {
                    isClickPic = false;
                } else {
                    isClickPic = true;
                }
                if (isClickPic) {
                    gestureDetector.onTouchEvent(motionEvent);
                }
                // Returns false so the zoomable view still handles the event itself, including its
                // own click.
                return false;
            }
        });
        images.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RectF rectF = new RectF();
                images.get(position).getChildSize(rectF);
                // 图片区域大小为 0 时不响应点击
                if (rectF.width() != 0 && rectF.height() != 0) {
                    activity.finish();
                    // Passing 0, 0 removes the exit animation.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        // destroyItem removes the view from the pager, so the same view can be added again when
        // its page is recreated.
        viewPager.addView(images.get(position));
        return images.get(position);
    }

    public void removeImage(int position) {
        // The list is the one passed to the constructor, so this removal also changes the caller's
        // list.
        images.remove(position);
        notifyDataSetChanged();
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            activity.finish();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null) {
                // Called with a null view, so the listener must not rely on its argument.
                longClickListener.onLongClick(null);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }


}
