/*
 * A risk-warning popup built as a DialogFragment, with a close button, two link rows and a
 * customer-service row. onCreateView styles the window, wires every row to onClick and logs an
 * exposure event. onStart sizes the window, then reads the "FeedRiskConfig" JSON into riskBean and
 * overrides row texts. onClick later uses that same riskBean to pick the URL or phone number. So
 * link clicks do nothing until onStart has parsed a config.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedRiskBean;
import com.jalnelix.android.wdb.follow.util.FollowFastJsonConverUtil;

/**
 * 首页违规风险dialog
 */

public class FeedRiskDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Views are looked up once in onCreateView and read again in onStart when texts are filled.
     */
    private View closeView;
    private TextView violationRecordView;
    private TextView publishRuleView;
    private TextView customServiceView;

    /**
     * Stays null when the config is empty or fails to parse, which makes each link and phone click
     * return early.
     */
    private FeedRiskBean riskBean;

    public FeedRiskDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // The window feature must be requested before content is added, so it happens before
        // inflation; the transparent background lets the layout's own shape show.
        Dialog mDialog = getDialog();
        if (mDialog != null) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mDialog.setCanceledOnTouchOutside(true);
        }

        View view = inflater.inflate(R.layout.wdb_follow_dialog_feed_risk_layout, container);
        closeView = view.findViewById(R.id.close_view);
        violationRecordView = view.findViewById(R.id.violation_record);
        publishRuleView = view.findViewById(R.id.publish_rule);
        customServiceView = view.findViewById(R.id.custom_service);
        closeView.setOnClickListener(this);
        violationRecordView.setOnClickListener(this);
        publishRuleView.setOnClickListener(this);
        customServiceView.setOnClickListener(this);
        // Logged on each view creation, so a recreated fragment logs the exposure again.
        WDUT.commitClickEvent("popup_risk_up");
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_view) {
            dismissAllowingStateLoss();
        } else if (id == R.id.violation_record) {
            // Guards against a missing config and against a config without this URL; the click is
            // then ignored and nothing is logged.
            if (riskBean == null || TextUtils.isEmpty(riskBean.violationUrl)) {
                return;
            }
            WDUT.commitClickEvent("popup_risk_record");
            Nav.from(getContext()).toUri(riskBean.violationUrl);
        } else if (id == R.id.publish_rule) {
            if (riskBean == null || TextUtils.isEmpty(riskBean.publishUrl)) {
                return;
            }
            WDUT.commitClickEvent("popup_risk_rule");
            Nav.from(getContext()).toUri(riskBean.publishUrl);
        } else if (id == R.id.custom_service) {
            // The check is on customPhone, but the dial URI comes from getTelPhone(). ACTION_DIAL
            // only opens the dialer with the number filled in and needs no call permission.
            if (riskBean == null || TextUtils.isEmpty(riskBean.customPhone)) {
                return;
            }
            WDUT.commitClickEvent("popup_risk_complaint");
            Uri uri = Uri.parse(riskBean.getTelPhone());
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Width is 76% of the screen, truncated: a 1080 px wide display gives (int) 820.8 =
            // 820 px. Height follows the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout((int) (dm.widthPixels * 0.76), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 设置dialog内容
        try {
            // Runs on every onStart, so riskBean and the texts are refreshed from the current
            // config each time the dialog becomes visible.
            String jsonV = ConfigUtil.getConfigPay("FeedRiskConfig");
            if (TextUtils.isEmpty(jsonV)) {
                return;
            }
            riskBean = FollowFastJsonConverUtil.JsonToObject(jsonV, FeedRiskBean.class);
            // Each text is replaced only when the config gives a non-empty value; otherwise the
            // layout's default text stays.
            if (!TextUtils.isEmpty(riskBean.publishText)) {
                publishRuleView.setText(riskBean.publishText);
            }
            if (!TextUtils.isEmpty(riskBean.violationText)) {
                violationRecordView.setText(riskBean.violationText);
            }
            if (!TextUtils.isEmpty(riskBean.customText)) {
                customServiceView.setText(riskBean.customText);
            }
        } catch (Exception e) {
            // Any failure while reading, parsing or binding is printed and swallowed; the dialog
            // stays up with its default texts.
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // When the exception is swallowed the dialog simply does not appear and the caller is
            // not told.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // 忽略状态已保存后显示弹层的异常
        }
    }
}
