/*
 * Shows a dismissible notice bar built from a CheckVPointBean. The bar starts GONE and becomes
 * visible only after setData receives a non-empty description. When a redirect URL is present,
 * setData turns the whole bar into a link routed through Nav. The close control always hides the
 * bar. On a click that ClickUtils.isFastClick does not reject, it also logs an event and saves the
 * dismissal time. noticeShown records whether hide() has anything to undo.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.CheckVPointBean;

public class FeedPointNoticeLayout extends FrameLayout {

    private TextView noticeTv;

    private View closeView;

    private boolean hasData;

    private View rootView;

    private boolean noticeShown = false;

    public FeedPointNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedPointNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because the inflater attaches to this view, the returned root is this layout itself, so
        // changing rootView visibility hides the whole bar.
        rootView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_feed_point_notice_layout, this, true);
        noticeTv = rootView.findViewById(R.id.notice_tv);
        closeView = rootView.findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap still hides the bar but skips the tracking event and the
                // saved time.
                if (!ClickUtils.isFastClick()) {
                    WDUT.commitClickEvent("tip_point_cancel");
                    recordDismissTime();
                }
                hide();
            }
        });
        try {
            // parseColor throws IllegalArgumentException on a malformed string; the catch lets
            // construction continue without a background.
            setBackgroundColor(Color.parseColor("#FFFFE8E8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibility(View.GONE);
    }

    private void recordDismissTime() {
        // Stores the current wall-clock time in epoch milliseconds under the key feed_point_time.
        FileUtil.saveLong(getContext(), "feed_point_time", System.currentTimeMillis());
    }

    public void setData(final CheckVPointBean checkVPointBean) {

        if (checkVPointBean == null || TextUtils.isEmpty(checkVPointBean.description)) {
            setVisibility(View.GONE);
            hasData = false;
            return;
        }

        hasData = true;
        setVisibility(View.VISIBLE);
        noticeShown = true;

        noticeTv.setText(checkVPointBean.description);

        // Tapping the bar opens redirectUrl; this listener is installed only for a non-empty URL.
        if (!TextUtils.isEmpty(checkVPointBean.redirectUrl)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("tip_point_click");
                    Nav.from(getContext()).toUri(checkVPointBean.redirectUrl);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        // Returns early unless setData has shown the notice since the last hide, so repeated calls
        // do nothing.
        if (!noticeShown) {
            return;
        }
        rootView.setVisibility(View.GONE);
        noticeShown = false;
    }


}
