package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;

public class FeedDetailUnSupportView extends LinearLayout {

    private View updateAppView;

    public FeedDetailUnSupportView(Context context, AttributeSet attrs) {
        // Passes a default style of 0 to the three-argument constructor, so initView runs once on
        // either path.
        this(context, attrs, 0);
    }

    public FeedDetailUnSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.wdb_follow_view_feed_detail_unsup, this);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.wdb_follow_background));
        // The 150 dp top padding is converted to pixels for the device density, so the gap keeps
        // the same physical size on every screen.
        setPadding(0, AppUtil.DensityUtil.dip2px(getContext(), 150.0F), 0, 0);

        updateAppView = findViewById(R.id.to_update_app);
        updateAppView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                // resolveActivity returns null when no installed app handles market: URIs;
                // checking first avoids the ActivityNotFoundException that startActivity would
                // throw.
                if (launchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(launchIntent);
                } else {
                    ToastManager.appDefaultToast(getContext(), "您的系统中没有安装应用市场");
                }
            }
        });
    }

}
