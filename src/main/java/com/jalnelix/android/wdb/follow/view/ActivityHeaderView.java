/*
 * Header of the release screen, holding the text input, the tag picker and the activity picker.
 * Tapping the tag row or the activity row opens a routed screen with request code 1001 or 1002. It
 * passes either the current tag bean or the shop id plus any known activities. setSelectTagBean
 * and setActivityData store the chosen values, and the getters read them back together with the
 * typed text.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseActivityBean;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.model.ReleaseActivityBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.List;

public class ActivityHeaderView extends RelativeLayout implements View.OnClickListener{
    private Context context;

    private List<BaseActivityBean> activityList;
    /**
     * Used only when openActivityChooser passes a non-empty activity list along, where it is
     * copied into the ReleaseActivityBean.
     */
    private int publishType;
    private String shopId;
    private EditText editText;
    private FollowFeedSelTagsView tagsView;


    /**
     * Null until a full tag bean is set. While it is null, getTagText falls back to the text shown
     * in tagsView.
     */
    private FeedSelectTagBean selectTagBean;

    public ActivityHeaderView(Context context, String shopId) {
        super(context);
        this.context = context;
        this.shopId = shopId;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.wdb_follow_release_activity_header, this);
        editText = findViewById(R.id.edit_text);
        tagsView = findViewById(R.id.release_tags);
        tagsView.setOnClickListener(this);
        findViewById(R.id.release_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.release_tags) {
            openTagSelector();
        } else if (id == R.id.release_activity) {
            openActivityChooser();
        }
    }

    public boolean hasContent() {
        // Typed text or a shown tag counts as content. Only when both are empty does this return
        // false.
        boolean hasContent = !TextUtils.isEmpty(editText.getText());
        if (!hasContent && !TextUtils.isEmpty(tagsView.getTagText())) {
            hasContent = true;
        }
        return hasContent;
    }

    public String getTagText() {
        // A set bean takes priority over the displayed text, even if the two differ.
        if (selectTagBean == null) {
            if (!TextUtils.isEmpty(tagsView.getTagText())) {
                return tagsView.getTagText().toString();
            }
            return null;
        }
        return selectTagBean.tag;
    }


    public String getContent() {
        return editText.getText().toString();
    }

    public FeedSelectTagBean getSelectTagBean() {
        return selectTagBean;
    }

    public void setSelectTagBean(FeedSelectTagBean bean) {
        this.selectTagBean = bean;
        tagsView.setTagText(bean.tag);
    }

    /**
     * Updates only the shown text and leaves selectTagBean untouched. getTagText therefore returns
     * this text only while no bean has been set.
     */
    public void setSelectTagBean(String content) {
        tagsView.setTagText(content);
    }

    public List<BaseActivityBean> getDataList() {
        return activityList;
    }

    public void setActivityData(List<BaseActivityBean> list, int publishType) {
        this.publishType = publishType;
        activityList = list;
    }

    private void openTagSelector() {
        WDUT.commitClickEvent("send_addtag");
        Bundle bundle = new Bundle();
        // Passes the current bean, possibly null, so the selector can open with it preselected.
        bundle.putSerializable("tag", selectTagBean);
        WDBRoute.selectTags(context, bundle, 1001);
    }

    public void openActivityChooser() {
        WDUT.commitClickEvent("send_addsale");
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putBoolean("fromRelease", true);
        // A null or empty list is not put in the bundle, so the chooser then gets only the shop id
        // and the fromRelease flag.
        if (activityList != null && activityList.size() > 0) {
            ReleaseActivityBean activityBean = new ReleaseActivityBean();
            activityBean.activityBeanList = activityList;
            activityBean.pulishType = publishType;
            bundle.putSerializable("data", activityBean);
        }
        WDBRoute.chooseActivity(context, bundle, 1002);
    }
}
