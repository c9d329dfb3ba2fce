/*
 * A tab that shows either an image or a text label, never both; the last setter called with a
 * non-empty value picks the mode and hides the other child. textMode records that choice, so tab
 * selection only marks the text label selected. setImage sizes the image from a width/height ratio
 * found in the URL before loading it.
 */
package com.jalnelix.android.wdb.follow.view.tablayout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;

import com.jalnelix.android.wdb.follow.tab.TabSelectionCallback;

public class FollowTabView extends FrameLayout implements TabSelectionCallback {

    WdImageView imageView;
    TextView textView;
    /**
     * True after setText and false after setImage; it starts false, so selection is ignored until
     * text is shown.
     */
    boolean textMode;

    public FollowTabView(Context context) {
        super(context);
    }

    public FollowTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The children are looked up only after XML inflation, so the setters need this view to come
     * from a layout that has image and text children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (WdImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
    }

    @Override
    public void onTabSelected(int position, int totalNum) {
        if (textMode) {
            textView.setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(int position, int totalNum) {
        if (textMode) {
            textView.setSelected(false);
        }
    }

    @Override
    public void onPositionScrolled(int position, int totalNum, float scrolledOffset, boolean isVertical) {

    }


    @Override
    public void onPositionReset(int position, int totalNum, float scrolledOffset, boolean isVertical) {

    }

    private WdImageView loadImage(String url) {
        return imageView.load(url);
    }

    public void setImage(String imageUrl) {
        // An empty URL leaves the current mode and content untouched.
        if (CollectionUtil.isEmpty(imageUrl)) {
            return;
        }
        showImage();

        // 1.0 is both the default and the sign that no ratio was found in the path.
        float ratio = WdImageUrl.from(imageUrl)
                .getRatioInPath(1.f);

        // Falls back to the w and h query parameters, e.g. ?w=300&h=150 gives 2.0. A missing
        // parameter or a number that fails to parse leaves 1.0.
        if(ratio==1.f){
            Uri uri =  Uri.parse(imageUrl);
            try {
            String w = uri.getQueryParameter("w");
            String h = uri.getQueryParameter("h");
            if (w != null && h != null) {
                ratio = Float.valueOf(w) / Float.valueOf(h);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置宽高比
            imageView.setAspectRatio(ratio);
            loadImage(imageUrl);
        }else {
            // 设置宽高比
            imageView.setAspectRatio(ratio);
            loadImage(imageUrl);
        }
    }

    public void setText(String text) {
        // Empty text is ignored, keeping the image if one is shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showText();
        textView.setText(text);
    }

    private void showText() {
        imageView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textMode = true;
    }

    private void showImage() {
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        textMode = false;
    }

}
