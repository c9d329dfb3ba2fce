/*
 * Shows a tag chip that displays a default prompt until a real tag is chosen. setTagText switches
 * the text colour and the background's visibility depending on whether the text equals the prompt.
 * getTagText returns an empty string while the prompt is shown, so callers only ever read a chosen
 * tag.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;

/**
 * 选择标签的view
 */
public class FollowFeedSelTagsView extends RelativeLayout {
    private View tagBackground;
    /**
     * 默认标签文案
     */
    private final String ADD_TAG = "涨粉利器";
    /**
     * 展示已选择标签的TextView
     */
    private TextView tagTextView;

    public FollowFeedSelTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowFeedSelTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_layout_feed_sel_tag, this);
        tagTextView = (TextView) findViewById(R.id.select_tags_txt);
        tagBackground = findViewById(R.id.bg_tag);
        setTagText(ADD_TAG);
    }

    public CharSequence getTagText() {
        // The check compares against the displayed text, so a chosen tag whose text equals the
        // prompt also reads back as empty.
        if( tagTextView != null && !ADD_TAG.equals(tagTextView.getText())) {
            return tagTextView.getText();
        }
        return "";
    }

    public void setTagText(String tagText) {
        // This path is taken only when the text view is missing from the layout; the background is
        // hidden and no text is set.
        if (tagTextView == null) {
            tagBackground.setVisibility(GONE);
            return;
        }
        // The prompt gets red text and a visible background. Any other value, including null or
        // empty, gets gray text and a hidden background.
        if (!TextUtils.isEmpty(tagText) && tagText.equals(ADD_TAG)) {
            tagTextView.setTextColor(getResources().getColor(R.color.wdb_follow_red00));
            if(tagBackground.getVisibility() != VISIBLE) {
                tagBackground.setVisibility(VISIBLE);
            }
        } else {
            tagTextView.setTextColor(getResources().getColor(R.color.wdb_follow_gray30));
            tagBackground.setVisibility(GONE);
        }
        tagTextView.setText(tagText);
    }
}
