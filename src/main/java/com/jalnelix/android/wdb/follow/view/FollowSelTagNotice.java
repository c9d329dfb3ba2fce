/*
 * A notice banner that inflates a layout with a text view and a close icon into itself. It sets a
 * pink background and hides its content when it is detached from the window.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;

/**
 * 通知信
 */
public class FollowSelTagNotice extends FrameLayout {

    private View noticeView;
    private TextView noticeText;
    private ImageView closeImg;

    public FollowSelTagNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FollowSelTagNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with attachToRoot true returns the root, so noticeView is this FrameLayout
        // itself. Hiding it in onDetachedFromWindow therefore hides the whole banner, which stays
        // GONE if it is attached again.
        noticeView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_tag_notice_layout, this, true);

        noticeText = (TextView) noticeView.findViewById(R.id.notice_tv);
        closeImg = (ImageView) noticeView.findViewById(R.id.img_close);

        closeImg.setImageDrawable(getResources().getDrawable(R.drawable.wdb_follow_sel_tag_close));

        // The color string is parsed as ARGB, so the background is fully opaque.
        setBackgroundColor(Color.parseColor("#FFFFE8E8"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

}
