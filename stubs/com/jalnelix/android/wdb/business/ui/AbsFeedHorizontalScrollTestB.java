/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A horizontally scrolling row of item
   views (T: the item data, V: its view), built by the subclass's createChildView/updateView (or the typed
   newCellView/bindCellView), with an optional "more" view at the end, and exposure reports of the items in view
   whenever the row comes to rest. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFeedHorizontalScrollTestB<T, V> extends FrameLayout {
    protected MyHorizontalScrollView scrollView;
    protected List<T> items = new ArrayList<>();
    private final LinearLayout container;
    private ToReportListener reportListener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportVisibleItems();
        }
    };

    public interface ToReportListener {
        /** Items begin (inclusive) to end (exclusive) are in view. */
        void toReport(int begin, int end);
    }

    public AbsFeedHorizontalScrollTestB(Context context) {
        this(context, null);
    }

    public AbsFeedHorizontalScrollTestB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFeedHorizontalScrollTestB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollView = new MyHorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        scrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType, int scrollX) {
                if (scrollType == MyHorizontalScrollView.ScrollType.IDLE) {
                    reportVisibleItems();
                }
            }
        });
    }

    /** The view for item index (items already holds the data). */
    public abstract View createChildView(Context context, int index);

    /** Binds item data to its view; by default hands on to the typed updateView. */
    @SuppressWarnings("unchecked")
    public void updateView(View view, Object data, int position) {
        updateView((V) view, (T) data, position);
    }

    /** The typed form of updateView; by default hands on to bindCellView. */
    public void updateView(V view, T data, int position) {
        bindCellView(view, data, position);
    }

    @SuppressWarnings("unchecked")
    public V newCellView(Context context, int index) {
        return (V) createChildView(context, index);
    }

    public void bindCellView(V view, T data, int index) {
    }

    /** The view after the items when there are more than shown (totalSize); null for none. */
    public View createMoreView(Context context, int totalSize) {
        return null;
    }

    public void openReport(ToReportListener listener) {
        this.reportListener = listener;
    }

    public void setData(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        setDatas(datas.size(), datas);
    }

    /** level: the card's position in the feed. */
    public void setDatas(List<T> datas, int level) {
        setDatas(datas);
    }

    /** Shows datas; when totalSize is larger, a "more" view follows them. */
    public void setDatas(int totalSize, List<T> datas) {
        items = new ArrayList<>(datas);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View child = createChildView(getContext(), i);
            updateView(child, items.get(i), i);
            container.addView(child);
        }
        if (totalSize > items.size()) {
            View more = createMoreView(getContext(), totalSize);
            if (more != null) {
                container.addView(more);
            }
        }
        scrollView.scrollTo(0, 0);
        removeCallbacks(report);
        post(report);
    }

    public void removeAll() {
        items = new ArrayList<>();
        container.removeAllViews();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private void reportVisibleItems() {
        if (reportListener == null) {
            return;
        }
        int left = scrollView.getScrollX();
        int right = left + scrollView.getWidth();
        int begin = -1;
        int end = -1;
        for (int i = 0; i < items.size() && i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getRight() > left && child.getLeft() < right) {
                if (begin < 0) {
                    begin = i;
                }
                end = i + 1;
            }
        }
        if (begin >= 0) {
            reportListener.toReport(begin, end);
        }
    }
}
