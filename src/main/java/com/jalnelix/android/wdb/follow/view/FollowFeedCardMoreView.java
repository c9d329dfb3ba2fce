/*
 * Builds a tappable "more" card on top of a ratio layout. The constructor inflates the card
 * layout, applies padding, and gives the root a translucent outline; callers then set the label
 * with setMoreText and attach a click callback. Clicks reach the stored CardMoreClickListener
 * through a wrapper that checks the field again at click time.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;

public class FollowFeedCardMoreView extends FollowRatioLayout {
    private View rootView;
    private TextView moreText;
    private CardMoreClickListener cardMoreClickListener;
    private int cardHeight;
    private int cardWidth;

    public FollowFeedCardMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public CardMoreClickListener getOnCardMoreClickListener() {
        return cardMoreClickListener;
    }

    /**
     * Passing null removes the view's click handler but leaves the stored listener in place, so
     * the getter still returns the previous one.
     */
    public void setOnCardMoreClickListener(
            final CardMoreClickListener cardMoreClickListener) {
        if (cardMoreClickListener == null) {
            setOnClickListener(null);
            return;
        }
        this.cardMoreClickListener = cardMoreClickListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FollowFeedCardMoreView.this.cardMoreClickListener != null) {
                    FollowFeedCardMoreView.this.cardMoreClickListener.onCardMoreClick(v);
                }
            }
        });
    }

    private void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_more_feed_layout, this, true);
        rootView = findViewById(R.id.root);
        if (cardWidth != 0 && cardHeight != 0) {
            rootView.getLayoutParams().height = cardHeight;
            rootView.getLayoutParams().width = cardWidth;
        }
        // Padding is 4dp on the sides and 6dp on top, with clipping to padding turned off so the
        // child can draw into that padding area, such as its outline shadow.
        setClipToPadding(false);
        int padding = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 4);
        int paddingTop = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6);
        setPadding(padding, paddingTop, padding, 0);
        // Outline providers only exist from API 21, so older devices get no outline. The outline
        // copies the root background's shape at 30% alpha, which requires the inflated root to
        // have a background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }


        // Looked up once here; setMoreText relies on this id being present in the inflated layout.
        moreText = (TextView) findViewById(R.id.more_text);
    }

    public void setMoreText(String txt) {
        moreText.setText(txt);
    }

    /**
     * Fired with the tapped view whenever the whole card is clicked while a listener is set.
     */
    public interface CardMoreClickListener {
        void onCardMoreClick(View v);
    }
}
