/*
 * RecyclerView adapter for the video grid. It keeps its own list, binds each item's duration text
 * and thumbnail, and forwards taps to a Listener. When VHelper.VIDEO_INFO_DEBUG is on, a long
 * press also probes the file with FFMpegBridge. That probe times the audio and video queries, adds
 * path, size and modification time to the video info, and hands both results to the listener.
 */
package com.fenvolin.videolib.gallery;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.videolib.R;
import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.ffmpeg.AVInfo;
import com.fenvolin.videolib.ffmpeg.FFMpegBridge;
import com.fenvolin.videolib.gallery.utils.SmartTimeUtils;
import com.weidian.lib.imagehunter.ImageHunter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    /**
     * Callers' lists are copied into this one with addAll, so later changes to a caller's list are
     * not seen until it is passed in again.
     */
    private List<Video> datas = new ArrayList<>();
    private Context context;
    private Listener mListener;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends and notifies only the new range starting at the old size: 10 items plus 5 new ones
     * gives positions 10 to 14. A null list changes nothing.
     */
    public void addDatas(List<Video> newDatas) {
        if (newDatas != null) {
            int start = datas.size();
            datas.addAll(newDatas);
            notifyItemRangeInserted(start, newDatas.size());
        }
    }

    /**
     * A null list leaves the current items in place rather than clearing them.
     */
    public void setNewDatas(List<Video> newDatas) {
        if (newDatas != null) {
            datas.clear();
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Captured as final so the click listener reports the item bound at this position.
        final Video video = datas.get(position);
        holder.text_duration.setText(SmartTimeUtils.getTimeStr(video.duration));
        ImageHunter.with(context).load(video.path).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(video);
                }
            }
        });

        // Holders are recycled, so the long-press listener is cleared when debug mode is off.
        if (VHelper.VIDEO_INFO_DEBUG) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        FFMpegBridge.initVideoFormat(video.path);
                        long startTime = System.nanoTime();
                        AVInfo audioInfo = FFMpegBridge.findAudioInfo(AVInfo.class);
                        long endTime = System.nanoTime();
                        if (audioInfo != null) {
                            // The nanosecond difference is cast to int and then divided by 1000,
                            // giving microseconds: 2,500,000 ns becomes 2500, which
                            // VideoInfoActivity shows with "us".
                            audioInfo.cost_time = (int) (endTime - startTime) / (1000);
                        }
                        startTime = System.nanoTime();
                        AVInfo videoInfo = FFMpegBridge.findVideoInfo(AVInfo.class);
                        endTime = System.nanoTime();
                        if (videoInfo != null) {
                            videoInfo.cost_time = (int) (endTime - startTime) / (1000);
                            videoInfo.path = video.path;
                            // size is set only when the file exists; Date reads dateModified as
                            // milliseconds since the epoch.
                            File file = new File(video.path);
                            if (file.exists()) {
                                videoInfo.size = file.length();
                            }
                            videoInfo.modify_time = new Date(video.dateModified).toString();
                        }

                        // The listener runs before releaseVideoFormat; returning true consumes the
                        // long press.
                        mListener.onItemLongClick(audioInfo, videoInfo);
                        FFMpegBridge.releaseVideoFormat();
                    }
                    return true;
                }
            });
        } else {
            holder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the thumbnail and duration views once per inflated item.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text_duration;

        VideoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text_duration = (TextView) itemView.findViewById(R.id.text_duration);

        }
    }

    /**
     * onItemLongClick may receive null for either stream when the probe found none.
     */
    public interface Listener {
        void onItemClick(Video video);

        void onItemLongClick(AVInfo audioInfo, AVInfo videoInfo);
    }
}
