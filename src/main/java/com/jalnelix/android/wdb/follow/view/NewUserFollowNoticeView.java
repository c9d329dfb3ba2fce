/*
 * Inflates a notice layout for new users and exposes the user name text and save button as public
 * fields, for the caller to fill in and wire up. The fixed content line has its middle phrase
 * drawn in the wdb_follow_red00 color.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnelix.android.wdb.follow.R;

public class NewUserFollowNoticeView extends FrameLayout {
    public TextView userNameText;//user_name
    public Button saveButton;
    private TextView contentText;

    public NewUserFollowNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewUserFollowNoticeView(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_fragment_new_user_layout, this);
        userNameText = (TextView) findViewById(R.id.user_name);
        saveButton = (Button) findViewById(R.id.btn_save);
        contentText = (TextView) findViewById(R.id.content);

        CharSequence text = new SpannableStringBuilder().append("你可以在这看到你关注店铺的")
                .append("上新、降价").append("等最新动态哦~");
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
        // The first segment is 13 characters long and "上新、降价" is 5, so the span 13 to 18 colors
        // exactly that phrase; changing any segment's text means moving these indices.
        spBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wdb_follow_red00)), 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spBuilder);
    }


}
