/*
 * Tile for one recommended topic, with an image and a short caption. The constructor inflates the
 * layout. bind fills the tile from a FollowRecTagItem and sets or clears the click listener
 * depending on whether the item has a redirect URL. truncateText shortens the caption.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowRecTagBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class HotTopicItemView extends RelativeLayout {

    private WdImageView topicImage;
    private TextView contentView;
    private int level;
    private Context context;
    private int index;


    public HotTopicItemView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_attention_hot_topic_item, this);
        topicImage = (WdImageView) findViewById(R.id.topic_img);
        contentView = (TextView) findViewById(R.id.topic_content);
    }

    /**
     * A null item returns at once and leaves the previous image, caption and listener in place.
     * The level argument is stored, but the click event's levelIndex uses position.
     */
    public void bind(final FollowRecTagBean.FollowRecTagItem item, int level, final int position) {
        if (item == null) {
            return;
        }
        this.level = level;
        // An empty image URL skips loading, so the view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(item.getExhibitImage())) {
            topicImage.load(item.getExhibitImage());
        }
        if (!TextUtils.isEmpty(item.getTagDesc())) {
            contentView.setText(truncateText(item.getTagDesc()));
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
        // Without a redirect URL the listener is cleared, so rebinding with such an item drops the
        // earlier item's link.
        if (!TextUtils.isEmpty(item.getRedirectUrl())) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NullMap<String, String> params = new NullMap<>();
                    params.put("url", item.getRedirectUrl());
                    params.put("levelIndex", position + "");
                    WDUT.commitClickEvent("follow_topic", params);
                    Nav.from(context).toUri(item.getRedirectUrl());
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * Keeps at most 10 characters and adds an ellipsis; for example, a 12-character caption
     * becomes its first 10 characters plus "…", while 10 or fewer pass through unchanged. Length
     * is counted in UTF-16 units.
     */
    private String truncateText(String text) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text) && (text.length() > 10)) {
            builder.append(text.substring(0, 10))
                   .append("…");
        } else {
            builder.append(text);
        }
        return builder.toString();
    }

}
