/*
 * Card in a horizontal strip showing one buyer tips entry: the creator's name, avatar and
 * description, the tip text, its first picture and a picture count. Construction inflates the
 * layout, caches the views and installs a click listener. On API 21 and up it also installs an
 * outline provider for the root. bindData stores the card in tipsCard, and the click listener
 * reads that field at click time, so a click always acts on the most recently bound card.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowImgBuyerTipsCardBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

/**
 * 水平滑动view
 */
public class HorizontalItemView extends FrameLayout {

    private TextView tipsContentView;
    private WdImageView tipsPicView;
    /**
     * Set by bindData and read only by the click listener.
     */
    private FollowImgBuyerTipsCardBean tipsCard;
    private TextView userNameView;
    private WdImageView userHeaderView;
    private TextView userRecDescView;
    private TextView tipsPicCountView;

    public HorizontalItemView(Context context) {
        super(context);
        initView();
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_buyer_img_detail_tips_item_view, this);
        userNameView = (TextView) findViewById(R.id.user_name);
        userHeaderView = (WdImageView) findViewById(R.id.user_header);
        tipsPicView = (WdImageView) findViewById(R.id.tips_pic);
        userRecDescView = (TextView) findViewById(R.id.user_rec_desc);
        tipsContentView = (TextView) findViewById(R.id.tips_content);
        tipsPicCountView = (TextView) findViewById(R.id.tips_pic_count);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks feed_item_experience with experienceId, itemId and shopId, then builds a
                // buyer_tips_feed deep link and opens it through Nav.
                Map params = new NullMap(3);
                params.put("experienceId", tipsCard.id);
                params.put("itemId", tipsCard.getItemId());
                params.put("shopId", tipsCard.getShopId());
                WDUT.trackClickEvent("feed_item_experience", params);
                Uri.Builder builder = Uri.parse("weidianbuyer://wdb/buyer_tips_feed").buildUpon();
                // Only non-empty strings and non-zero numbers are appended. For example, a card
                // with id 7, type 0 and an empty adsk gets id=7 but no type or adsk. scroll=true
                // is added every time.
                if (!TextUtils.isEmpty(tipsCard.getItemId())) {
                    builder.appendQueryParameter("itemId", tipsCard.getItemId());
                }
                if (tipsCard.id != 0) {
                    builder.appendQueryParameter("id", String.valueOf(tipsCard.id));
                }
                if (tipsCard.type != 0) {
                    builder.appendQueryParameter("type", String.valueOf(tipsCard.type));
                }
                if (!TextUtils.isEmpty(tipsCard.adsk)) {
                    builder.appendQueryParameter("adsk", String.valueOf(tipsCard.adsk));
                }
                if (!TextUtils.isEmpty(tipsCard.spoor)) {
                    builder.appendQueryParameter("spoor", tipsCard.spoor);
                }
                builder.appendQueryParameter("scroll", "true");
                Uri uri = builder.build();
                Nav.from(v.getContext()).toUri(uri);
            }
        });
        // Outline providers exist from API 21 on. The root's background supplies the shape, so the
        // root must have a background, and an alpha of 0.3 makes the shadow drawn from the outline
        // fainter.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.root).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
    }

    /**
     * A null card is ignored, which leaves the previous content and tipsCard in place.
     * card.creator must be non-null.
     */
    public void bindData(FollowImgBuyerTipsCardBean card) {
        if (card == null) {
            return;
        }
        tipsCard = card;
        userNameView.setText(card.creator.nickName);
        userHeaderView.load(card.creator.headUrl);
        tipsContentView.setText(card.getContent());
        // A description made only of whitespace counts as empty, and a shown description is
        // trimmed.
        if (TextUtils.isEmpty(card.creator.desc) || TextUtils.isEmpty(card.creator.desc.trim())) {
            userRecDescView.setText("");
            userRecDescView.setVisibility(GONE);
        } else {
            userRecDescView.setText(card.creator.desc.trim());
            userRecDescView.setVisibility(VISIBLE);
        }
        // Only the first picture is displayed. With no pictures or an empty first URL, both the
        // image and the count are GONE and the image loads an empty string.
        String url = "";
        if (card.pics != null && card.pics.size() > 0) {
            url = card.pics.get(0);
        }
        if (TextUtils.isEmpty(url)) {
            tipsPicView.load("");
            tipsPicView.setVisibility(GONE);
            tipsPicCountView.setVisibility(GONE);
        } else {
            tipsPicView.load(url);
            tipsPicView.setVisibility(VISIBLE);
            // The count appears only for two or more pictures; for example, three pictures give
            // "3张".
            if (card.pics.size() > 1) {
                tipsPicCountView.setText(String.format("%s张", card.pics.size()));
                tipsPicCountView.setVisibility(VISIBLE);
            } else {
                tipsPicCountView.setVisibility(GONE);
            }
        }
    }


}
