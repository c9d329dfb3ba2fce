/*
 * Keeps a row of removable image thumbnails after any children the layout already had. addImg
 * appends a URL and id to two parallel lists and adds a matching child view. Tapping a thumbnail
 * removes it through removeImg and then tells the registered ImgDelCallBack. List index i maps to
 * child index i plus headerCount.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedSearchImgsLayout extends LinearLayout {
    /**
     * imgUrls and imgIds are parallel: entry i of each belongs to the same thumbnail.
     */
    private List<String> imgUrls;
    private List<String> imgIds;
    /**
     * Number of children present before the first image was added; the thumbnails sit after them.
     */
    private int headerCount;

    private ImgDelCallBack imgDelCallBack;

    public FeedSearchImgsLayout(Context context) {
        super(context);
        init(context);
    }

    public FeedSearchImgsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedSearchImgsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imgUrls = new ArrayList<>();
        imgIds = new ArrayList<>();
    }

    public void addImg(String imgUrl, String imgId) {
        // Captured only while no images are listed and the count is still zero. For example, two
        // existing children give a headerCount of 2, so the first image becomes child 2.
        if (imgUrls.size() == 0 && headerCount == 0) {
            headerCount = getChildCount();
        }
        imgUrls.add(imgUrl);
        imgIds.add(imgId);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10dp left margin spaces each thumbnail from the view before it.
        layoutParams.setMargins(AppUtil.DensityUtil.dip2px(getContext(),10),0,0,0);
        addView(createImgView(imgUrl, imgId),layoutParams);
    }

    public void removeImg(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        // Only the first matching id is found, so with duplicate ids one call removes one
        // thumbnail.
        int position = -1;
        for (int i = 0; i < imgIds.size(); i++) {
            if (imgIds.get(i).equals(imgId)) {
                position = i;
                break;
            }
        }
        // Removes the entry from both lists and from the view tree together, and only when the
        // computed child index exists.
        if (position >= 0 && position + headerCount < getChildCount()) {
            imgUrls.remove(position);
            imgIds.remove(position);
            removeViewAt(position + headerCount);
        }
    }

    private View createImgView(final String imgUrl, final String imgId) {
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.wdb_follow_feed_shop_search_item_view, null);
        WdImageView imgView = (WdImageView) itemView.findViewById(R.id.item_img);
        if (!TextUtils.isEmpty(imgUrl)) {
            imgView.load(imgUrl);
        }
        // The click removes this thumbnail before the callback runs, so the callback sees the
        // layout without it.
        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImg(imgId);
                if (imgDelCallBack != null) {
                    imgDelCallBack.onImgDelete(imgUrl, imgId);
                }
            }
        });
        return itemView;
    }

    public ImgDelCallBack getImgDelCallBack() {
        return imgDelCallBack;
    }

    public void setImgDelCallBack(ImgDelCallBack imgDelCallBack) {
        this.imgDelCallBack = imgDelCallBack;
    }

    public interface ImgDelCallBack {
        void onImgDelete(String imgUrl, String imgId);
    }
}
