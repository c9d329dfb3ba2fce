/*
 * Shows a red packet entry in a feed detail view and moves it through the Status values IDAL,
 * COUNTING, QIANG and FINISH. bindData stores the packet state and hides the view; refreshView
 * then picks the starting state once, shows the view and logs an exposure event. A packet that is
 * neither received nor ended starts a countdown whose length comes from setVideoTotalTime, and
 * reaching zero shows the grab button and switches to QIANG. A click opens redPacketUrl through
 * Nav in FINISH or through VDTrick in QIANG, and every click with a non-empty url is tracked.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vdtrick.VDTrick;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailRedPacketView extends FrameLayout {

    private TextView titleView;
    private TextView descView;
    private LinearLayout contentLayout;
    private View grabButton;
    private CircleProgressbar countDownBar;
    private long joinedCount;
    private boolean isFinished;
    private View countDownLayout;
    private String redPacketUrl;
    /**
     * Starts as IDAL; refreshView acts only from that value, and setStatus moves it to FINISH or
     * COUNTING.
     */
    private Status status = Status.IDAL;
    /**
     * Countdown length in milliseconds, passed to setTimeMillis after showCountdownState caps it
     * at 10000.
     */
    private long videoTotalTime;
    private boolean hasReceived = false;


    public DynamicDetailRedPacketView(@NonNull Context context) {
        super(context);
        initViews();
        bindClick();
    }

    public DynamicDetailRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindClick();
    }

    public DynamicDetailRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClick();
    }


    private void initViews() {
        // Inflates with this as the parent, so the layout's views become children of this
        // FrameLayout and are found through the returned view.
        View view = inflate(getContext(), R.layout.wdb_follow_view_red_packet, this);
        contentLayout = (LinearLayout) view.findViewById(R.id.red_packet_layout);
        titleView = (TextView) view.findViewById(R.id.red_packet_title);
        descView = (TextView) view.findViewById(R.id.red_packet_desc);
        grabButton = view.findViewById(R.id.red_packet_qiang);
        countDownLayout = view.findViewById(R.id.layout_count_down);
        countDownBar = (CircleProgressbar) view.findViewById(R.id.circle_count_bar);

        countDownBar.setInCircleColor(Color.parseColor("#981729"));
        countDownBar.setProgressColor(Color.parseColor("#FFE6BE"));
        countDownBar.setOutLineColor(Color.parseColor("#981729"));
        countDownBar.setProgressLineWidth(AppUtil.DensityUtil.dip2px(getContext(), 2.0F));

    }

    private void bindClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(redPacketUrl)) {
                    return;
                }
                // actionType stays 0 unless the state is QIANG, so clicks while IDAL or COUNTING
                // open nothing but are still tracked with 0.
                int actionType = 0;
                if (status == Status.FINISH) {
                    Nav.from(v.getContext()).toUri(redPacketUrl);
                    actionType = 0;

                } else if (status == Status.QIANG) {
                    VDTrick.INSTANCE.getDelegate().load(getContext(), redPacketUrl);
                    actionType = 1;
                }

                JSONObject data = new JSONObject();
                try {
                    // type is 0 when the packet was received and 1 otherwise, the same encoding
                    // the exposure event uses.
                    data.put("type", hasReceived ? 0 : 1);
                    data.put("actionType", actionType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDUT.trackClickEvent("redEnvelope", data);
            }
        });
    }


    /**
     * Only stores state and hides the view; refreshView must be called afterwards to show it.
     */
    public void bindData(boolean hasReceived, boolean isEnd, long joinCount, String url) {
        this.hasReceived = hasReceived;
        this.redPacketUrl = url;
        this.isFinished = isEnd;
        this.joinedCount = joinCount;
        setVisibility(GONE);
    }

    public void setVideoTotalTime(long time) {
        // Zero falls back to 10000 ms; any other value, even one above 10000, is stored as given.
        videoTotalTime = time != 0 ? time : 10000;
    }

    public void refreshView() {
        // After the first call has set a state this returns at once, so the state and exposure
        // event are set once per view instance.
        if (status != Status.IDAL) {
            return;
        }

        // The count is shown when it is non-zero or the packet was received, e.g. joinedCount 12
        // prints "12" with the fixed suffix; otherwise a fixed prompt is shown.
        if (joinedCount != 0 || hasReceived) {
            descView.setText(String.format("%s人已抢", joinedCount));
        } else {
            descView.setText("抢先领取");
        }

        // A received packet goes to FINISH whether or not it ended; only an unreceived, unended
        // packet starts the countdown.
        if (hasReceived) {
            setStatus(Status.FINISH);
        } else if (isFinished) {
            // 未领取且已结束
            setStatus(Status.FINISH);
        } else {
            // 未领取且未结束
            setStatus(Status.QIANG);
        }
        setVisibility(VISIBLE);

        // Exposure data carries redEnvelope 1 plus the same type encoding as click tracking.
        Map<String, Integer> map = new NullMap<>(2);
        map.put("redEnvelope", 1);
        map.put("type", hasReceived ? 0 : 1);
        WDUT.trackExposure(new JSONObject(map));

    }


    private void setStatus(Status status) {
        if (status == Status.FINISH) {
            showFinishedState();
        } else if (status == Status.QIANG) {
            showCountdownState();
        }
    }

    private void showFinishedState() {
        // The finished layout uses 15 dp of right padding, less than the 42 dp used while the
        // countdown is visible.
        contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, AppUtil.DensityUtil.dip2px(getContext(), 15.0F), 0);
        titleView.setText("查看红包");
        grabButton.setVisibility(GONE);
        countDownLayout.setVisibility(GONE);
        status = Status.FINISH;
    }


    private void showCountdownState() {
        contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, AppUtil.DensityUtil.dip2px(getContext(), 42.0F), 0);
        titleView.setText("视频红包");
        countDownLayout.setVisibility(VISIBLE);
        // Caps the countdown at 10000 ms, so a 25000 ms video still counts down from 10 seconds.
        final long totalTime = videoTotalTime > 10000 ? 10000 : videoTotalTime;
        countDownBar.setTimeMillis(totalTime);
        countDownBar.start();
        countDownBar.setCountdownProgressListener(1, new CircleProgressbar.OnCountdownProgressListener() {
                    @Override
                    public void onProgress(int userTime, int totalTimeFlag) {
                        Log.e("RedPacketView", "progress:" + totalTimeFlag);
                        // Treats totalTimeFlag as a percentage of totalTime: with totalTime 10000
                        // and totalTimeFlag 50, 50*10000/100 = 5000 ms, shown as 5.
                        int seconds = (int) (totalTimeFlag * totalTime / 100) / 1000;
                        countDownBar.setText(String.format("%s", seconds));
                        // At 0 the bar stops, the countdown hides and the grab button appears;
                        // status becomes QIANG so the next click loads the url through VDTrick.
                        if (totalTimeFlag == 0) {
                            countDownBar.stop();
                            countDownLayout.setVisibility(GONE);
                            grabButton.setVisibility(VISIBLE);
                            status = Status.QIANG;
                        }
                    }
                }
        );

        // Set right after starting the bar, so the state reads COUNTING until the listener sees 0.
        status = Status.COUNTING;
    }

    enum Status {
        IDAL, FINISH, QIANG, COUNTING
    }


}
