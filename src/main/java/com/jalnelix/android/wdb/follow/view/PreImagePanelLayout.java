/*
 * Hosts a full-screen image preview panel with a page counter, a save button, a close button and a
 * product card. initData reads an ImagePreviewInfo from the intent extra "imgs" and keeps its URL
 * list. It shows the PreItemView card only for a FollowImageVideoPreInfo with a non-empty item id,
 * then selects the starting page. selectPage records the current index, which the save button and
 * the long-press dialog both use to pick the URL to download once storage write permission is
 * granted. Tapping the card opens either a multi-item dialog or the goods detail route.
 */
package com.jalnelix.android.wdb.follow.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvolin.compat.permission.OnPermissionListener;
import com.fenvolin.compat.permission.WDPermissions;
import com.fenvolin.weidian.buyer.model.ImagePreviewInfo;
import com.jalnelix.android.wdb.business.tool.ImageSaveUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreImagePanelLayout extends RelativeLayout {

    private PreItemView itemView;
    private TextView pageNumber;
    private View pageNumLayout;
    private LinearLayout saveIcon;
    private FollowImageVideoPreInfo preInfo;
    private List<String> listUrl;
    private List<Rect> rects = new ArrayList<>();
    /**
     * Index into listUrl of the page now shown; only selectPage sets it, and saving reads it.
     */
    private int position;

    public PreImagePanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreImagePanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the children here, so the findViewById calls
        // below find them inside this panel.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_pre_view_item_layout, this);
        pageNumLayout = findViewById(R.id.page_num_layout);
        pageNumber = findViewById(R.id.page_number_new);
        saveIcon = findViewById(R.id.wdb_save_icon);
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentImage();
            }
        });

        itemView = findViewById(R.id.item_layout);
        // Closing finishes the hosting activity, so the panel's context has to be an Activity for
        // this cast to work.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) (getContext())).finish();
            }
        });
    }

    private void saveCurrentImage() {
        // Skips saving before initData has supplied URLs or when the index is past the end: with 3
        // URLs, position 3 does nothing.
        if (listUrl != null && position < listUrl.size()) {
            WDPermissions.init((Activity) getContext()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).setPermissionListener(new OnPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    // position is read only when permission is granted, so the page current at
                    // that moment is the one saved.
                    ImageSaveUtil.downloadImageAsyncWithToast(getContext(), listUrl.get(position), true);
                }

                @Override
                public void onDenied(List<String> permissions) {

                }
            }).request();
        }
    }

    public List<String> getListUrl() {
        return listUrl;
    }

    public List<Rect> getRects() {
        return rects;
    }

    /**
     * Stays null unless initData received a FollowImageVideoPreInfo with an item id.
     */
    public ImagePreviewInfo getImageInfo(){
        return preInfo;
    }

    public int getPosition() {
        return position;
    }

    public void initData(Intent intent) {
        // With no extra, listUrl stays null and the card and counter keep their inflated state, so
        // save taps do nothing.
        ImagePreviewInfo info = (ImagePreviewInfo) intent.getSerializableExtra("imgs");
        if (info == null) {
            return;
        }
        listUrl = info.imageUrl;
        // The card needs both the subtype, for its product fields, and an item id to link to;
        // otherwise it is hidden and gets no click listener.
        if (info instanceof FollowImageVideoPreInfo && !TextUtils.isEmpty(info.itemId)) {
            preInfo = (FollowImageVideoPreInfo) info;
            itemView.setData(preInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageInfo();
                }
            });
        } else {
            itemView.setVisibility(GONE);
        }
        // Starts on the page given by info.index.
        selectPage(info.index);
    }

    public void selectPage(int position) {
        this.position = position;
        // Shown one-based: position 0 of 5 URLs reads "1/5".
        pageNumber.setText((position + 1) + "/" + listUrl.size());
        // A single image hides the counter.
        pageNumLayout.setVisibility(listUrl.size() > 1 ? VISIBLE : GONE);
    }

    public void openImageInfo() {
        // Uses preInfo from initData; the only click listener that calls this is attached in the
        // same branch that sets it.
        if (preInfo.hasMultipleItem()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("itemIds", preInfo.itemIds);
            FeedMultipleItemDialogFragment.newIntance(bundle).show(getContext());
        } else {
            // Capacity 2 matches the two entries put below.
            Map<String, String> params = new HashMap<>(2);
            params.put("product_id", preInfo.itemId);
            params.put("adsk", preInfo.adsk);
            WDBRoute.goodsDetail(getContext(), params);
        }
    }

    public void onImageLongClick(SimpleDraweeView image) {
        // A one-item menu; choosing its only entry saves the current page's image, not one tied to
        // the pressed view.
        new AlertDialog.Builder(getContext()).setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCurrentImage();
            }
        }).show();
    }
}
