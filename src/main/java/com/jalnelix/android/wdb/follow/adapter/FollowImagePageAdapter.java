/*
 * Pages through image views built before the adapter is created; each view is added to the pager
 * when instantiated and removed when destroyed. Touches go to one shared gesture detector, but
 * only after the image has a non-zero size. A click or a confirmed single tap closes the activity,
 * and a long press calls the external listener. getItemPosition returns POSITION_NONE, so after
 * deleteItem the pager rebuilds every page from the shortened list.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.app.Activity;
import android.graphics.RectF;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weidian.wdimage.imagelib.view.zoomable.RegionDecodeZoomableDrawee;

import java.util.List;

public class FollowImagePageAdapter extends PagerAdapter {
    /**
     * The caller's list is kept as given; deleteItem removes entries from that same list.
     */
    private List<RegionDecodeZoomableDrawee> views;
    private Activity context;
    /**
     * One detector serves every page. Its single-tap and long-press callbacks act on the activity,
     * not on a particular page.
     */
    private GestureDetector gestureDetector;

    public FollowImagePageAdapter(List<RegionDecodeZoomableDrawee> views, Activity context) {
        this.views = views;
        this.context = context;
        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, so identity is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Listeners are set again each time a page is instantiated. They look up the view by index
        // when an event arrives.
        views.get(position).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RectF rectF = new RectF();
                views.get(position).getChildSize(rectF);
                // Gestures are ignored while the image has a zero width or height. Returning false
                // leaves the event to the view's own zoom and click handling.
                if (rectF.width() != 0 && rectF.height() != 0) {
                    gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            RectF rectF = new RectF();
            views.get(position).getChildSize(rectF);
            if (rectF.width() == 0 || rectF.height() == 0) {
                return;
            }
            // Closing with transition 0, 0 removes the exit animation.
            context.finish();
            context.overridePendingTransition(0, 0);
            }
        });
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false leaves double taps to the zoomable view.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Closes the activity without the zero transition that the click path uses.
            context.finish();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (onLongClickListener != null) {
                // The listener gets a null view, so it must not rely on its argument.
                onLongClickListener.onLongClick(null);
            }
        }
    }

    /**
     * The index is into the current list, which is already shorter after any earlier deletion.
     */
    public void deleteItem(int position) {
        views.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    private View.OnLongClickListener onLongClickListener;

}
