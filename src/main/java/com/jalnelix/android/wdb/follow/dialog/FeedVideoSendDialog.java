/*
 * Dialog offering three ways to start a video post, plus a cancel button, with one click handler
 * shared by every button. Tapping any of the three source buttons builds a route to the video
 * publish page. The route carries the button's resource entry name as the source and, when
 * arguments were supplied, their tag. The dialog then closes.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.HashMap;

/**
 * 视频发布框：拍摄、上传本地视频或粘贴视频链接，各自带着话题进入视频发布页
 */
public class FeedVideoSendDialog extends DialogFragment implements View.OnClickListener {

    public static FeedVideoSendDialog newInstance() {
        return new FeedVideoSendDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NORMAL, R.style.wdb_follow_trans_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wdb_follow_feed_video_send_dialog, container, false);
        view.findViewById(R.id.to_record_video).setOnClickListener(this);
        view.findViewById(R.id.to_upload_video).setOnClickListener(this);
        view.findViewById(R.id.to_third_video).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than cancel is treated as a source button, so a new button wired to this
        // listener would route with its own entry name.
        if (v.getId() != R.id.cancel) {
            HashMap<String, String> params = new HashMap<>(2);
            // 按钮的 id 名即视频发布页的视频来源：to_record_video、to_upload_video、to_third_video
            params.put("to_sdk_route", getResources().getResourceEntryName(v.getId()));
            // newInstance sets no arguments, so a tag is only sent when a caller has set a Bundle;
            // if that Bundle has no tag key, getString returns null and a null tag goes into the
            // map.
            if (getArguments() != null) {
                params.put("tag", getArguments().getString("tag"));
            }
            RouteUtils.route(getContext(), RouteUtils.getRouteURL("dynamic/feed_video_send", params));
        }
        // Runs for every button, cancel included, after any routing.
        dismiss();
    }
}
