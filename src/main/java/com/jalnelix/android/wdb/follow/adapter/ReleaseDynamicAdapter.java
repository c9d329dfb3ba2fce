/*
 * Shows the images picked for a new post as a grid, capped at nine, and lets the user grow, shrink
 * or preview that set. Each bean is either a picked image (canClick false) or the add tile
 * (canClick true). Tapping the add tile opens the image chooser with only the remaining slots
 * allowed. Tapping a picture opens a preview of all picked images. Tapping a delete mark removes
 * that entry and tells the DeleteListener.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.ReleaseDynamicBean;
import com.jalnelix.android.wdb.follow.util.FollowImageChooseUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.imagechooser.imageChooser.ui.ImageGridActivity;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;

public class ReleaseDynamicAdapter extends BaseQuickAdapter<ReleaseDynamicBean> {

    /**
     * Used to start the chooser, the preview route and toasts; the chooser only opens when this is
     * an Activity.
     */
    private Context context;

    /**
     * 图片最大数量
     */
    private static final int IMAGE_CHOOSE_MAX_NUM = 9;

    public ReleaseDynamicAdapter(Context context){
        this.context = context;
        
    }
    /**
     * Ignores a null list; otherwise hands the list itself to the base adapter as the new data.
     */
    public void setData(ArrayList<ReleaseDynamicBean> datas){
        if(datas!=null) {
            if(datas.size()>IMAGE_CHOOSE_MAX_NUM) {//只显示9张图片
                // Drops only the last entry, which trims a 10-entry list to 9.
                datas.remove(datas.size() - 1);
            }
            setNewData(datas);
        }
    }

    @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DynamicViewHolder(getItemView(R.layout.wdb_follow_release_dynamic_item_view, parent));
    }

    @Override protected void convert(BaseViewHolder helper, ReleaseDynamicBean item, int position) {
        setData(item, (DynamicViewHolder) helper, position);
    }

    /**
     * Binds one grid cell: picks the image source, shows or hides the delete mark, then wires the
     * click by tile kind.
     */
    private void setData(ReleaseDynamicBean bean, DynamicViewHolder viewHolder, final int position) {
        // A resId of -1 means the image comes from a path or URL; any other value is a drawable
        // resource shown directly.
        if (bean.resId == -1) {
            String url = bean.pressUri;
            if (!TextUtils.isEmpty(url) && url.indexOf(":") == -1) {
                url = "file://" + url;
            }
            // With no local path, the remote imgUrl is used instead.
            if (TextUtils.isEmpty(url)) {
                url = bean.imgUrl;
            }
            viewHolder.mainImage.setAspectRatio(1.0f);
            viewHolder.mainImage.load(url);
        } else {
            viewHolder.mainImage.setImageResource(bean.resId);
        }

        if(bean.isShowDelete){
            viewHolder.deleteImage.setVisibility(View.VISIBLE);
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    
                    // The position was captured when this cell was bound, so it indexes mData as
                    // it was then.
                    mData.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding every cell gives each listener a position that matches the shorter
                    // list; without it, later taps would use stale indexes.
                    notifyDataSetChanged();
                    
                    // Called on every delete, so a DeleteListener must be set before any delete
                    // mark can be tapped.
                    listener.deleteFinish();
                }
            });
        }else {
            viewHolder.deleteImage.setVisibility(View.GONE);
        }
        
        // canClick marks the add tile; picked images take the preview branch.
        if (bean.canClick) {
            viewHolder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    WDUT.commitClickEvent("send_addpic");
                    if (FileUtil.isSdcardReady()) {
                        // Limits the chooser to the free slots: with 4 picked images, 9 - 4 = 5
                        // more may be chosen.
                        FollowImageChooseUtil.multiChoose(IMAGE_CHOOSE_MAX_NUM - getChildNum());
                        // Request code 1002 is what the hosting Activity's result handler receives
                        // when the chooser returns.
                        openGallery(context, 1002);
                        
                    } else {
                        ToastManager.appDefaultToast(context, "外部存储不可用");
                    }
                }
            });
        } else {
            viewHolder.mainImage.setClickable(false);
            viewHolder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    WDUT.commitClickEvent("send_pic_pic");
                    Bundle b = new Bundle();
                    // The preview gets the picked images that have an originUri, plus this cell's
                    // adapter position, and returns under request code 1003.
                    b.putParcelableArrayList("listUrl", getUrls());
                    b.putInt("position", position);
                    WDBRoute.dynamicImage(context, b, 1003);
                }
            });
        }
    }
    
    /**
     * Receives a callback after each delete.
     */
    private DeleteListener listener;
    
    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }
    
    public interface DeleteListener{
        void deleteFinish();
    }

    /**
     * Caches the image view and its delete mark from the item layout.
     */
    static class DynamicViewHolder extends BaseViewHolder {

        WdImageView mainImage;
        ImageView deleteImage;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.item_img);
            deleteImage = itemView.findViewById(R.id.delete_markView);
        }
    }


    /**
     * 打开图片选择器
     */
    private void openGallery(Context context, int selectImage) {
        Intent intent = new Intent();
        intent.setClass(context, ImageGridActivity.class);
        // With a non-Activity context, nothing is started.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, selectImage);
        }
    }

    /**
     * Counts the picked images, meaning entries that are not the add tile.
     */
    private int getChildNum() {
        if (mData.size() == 0) {
            return 0;
        }
        int i = 0;
        for (ReleaseDynamicBean releaseDynamicBean : mData) {
            if (releaseDynamicBean.canClick) {
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Collects the picked images that have an originUri for the preview; returns null when there
     * is no data rather than an empty list.
     */
    private ArrayList<ReleaseDynamicBean> getUrls() {
        if (mData != null && mData.size() != 0) {
            ArrayList<ReleaseDynamicBean> beanList = new ArrayList<>();
            for (ReleaseDynamicBean bean : mData) {
                if (bean.canClick || TextUtils.isEmpty(bean.originUri)) {
                    continue;
                }
                beanList.add(bean);
            }
            return beanList;
        }
        return null;
    }
    
}
