/*
 * Lists a shop owner's notes and keeps a single selected note for publishing. notifyTip holds the
 * selected position, or -1 for none. Selecting a row, by tap or by matching the preset noteId,
 * recolors the publish button, tags it with the note and rebinds the rows to move the marker.
 * setPublishButton must be called before any row can become selected.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.ShopOwnerNoteItem;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class SellerNoteItemsAdapter  extends BaseQuickAdapter<ShopOwnerNoteItem> {

    private View publishButton;
    /**
     * Position of the selected row; -1 means no row is selected.
     */
    private int notifyTip;
    /**
     * Id of a note to preselect when its row is first bound; reset to -1 after use.
     */
    private long noteId;
    public SellerNoteItemsAdapter(Context context,long noteId) {
        this.noteId = noteId;
        notifyTip = -1;

    }
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
    public void setNotifyTip(int notifyTip)
    {
        this.notifyTip = notifyTip;
    }
    public void setPublishButton(View button)
    {
        this.publishButton = button;
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public ShopOwnerNoteItem getItem(int positon) {
        // Returns null instead of throwing for a position outside the data.
        return (mData!=null && positon>=0 && positon <mData.size()) ? mData.get(positon) : null;
    }

    public long getItemId(int positon) {
        return positon;
    }



    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder VH;
        VH = new Holder(getItemView(R.layout.wdb_follow_seller_note_item, parent));
        return VH;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopOwnerNoteItem item, final int position) {
        Holder VH = (Holder)helper;
        // A null or empty face_img hides the picture; otherwise it is shown square.
        if(item.face_img == null || item.face_img.length() == 0) {
            VH.itemNoteImage.setVisibility(View.GONE);
        } else {
            if(VH.itemNoteImage.getVisibility() == View.GONE)
            {
                VH.itemNoteImage.setVisibility(View.VISIBLE);
            }
            VH.itemNoteImage.setAspectRatio(1.0f);
            VH.itemNoteImage.load(item.face_img);
        }
        VH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the position is stored, so the selection follows the position, not the
                // note, if the data changes.
                notifyTip = position;
                publishButton.setBackgroundColor(Color.parseColor("#f73b3c"));
                publishButton.setTag(item);
                // Rebinds every row so the old marker is hidden and the new one is shown.
                notifyDataSetChanged();
            }
        });
        // Preselects during binding without notifyDataSetChanged, so rows already drawn above it
        // are not redrawn.
        if(noteId == item.id)
        {
            notifyTip = position;
            publishButton.setBackgroundColor(Color.parseColor("#f73b3c"));
            publishButton.setTag(item);
            noteId = -1;//确保ID只用一次
        }
        // Sends a tracking event on each bind, typed by whether this row is the selected one.
        if(notifyTip == position) {
            VH.noteSelectedView.setVisibility(View.VISIBLE);
            VH.setWDUT(true);
        } else {
            VH.noteSelectedView.setVisibility(View.GONE);
            VH.setWDUT(false);
        }

        VH.itemNoteTitle.setText(item.title);
        VH.itemNoteTime.setText(item.add_time_new);
        VH.itemNoteSummary.setText(item.summary);
    }


    private static class Holder extends BaseViewHolder {
        LinearLayout maincontent;
        WdImageView itemNoteImage;
        TextView itemNoteTitle;
        TextView itemNoteTime;
        TextView itemNoteSummary;
        ImageView noteSelectedView;

        public Holder(View convertView) {
            super(convertView);
            itemNoteImage = (WdImageView) convertView.findViewById(R.id.item_note_image);
            itemNoteTitle = (TextView) convertView.findViewById(R.id.item_note_title);
            itemNoteTime = (TextView) convertView.findViewById(R.id.item_note_time);
            itemNoteSummary = (TextView) convertView.findViewById(R.id.item_note_summary);
            noteSelectedView = (ImageView) convertView.findViewById(R.id.noteselected);
            maincontent = (LinearLayout) convertView.findViewById(R.id.maincontent);
        }

        /**
         * Commits a "send_diary" click event with type "0" when chosen and "1" otherwise.
         */
        public void setWDUT(boolean choose){
            Map<String,String> properties = new HashMap<>();
            properties.put("type",choose?"0":"1");
            WDUT.commitClickEvent("send_diary",properties);
        }
    }
}
