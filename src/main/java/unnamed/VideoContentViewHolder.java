/*
 * Renders the content area of a follow feed card as a video. createContentView inflates the layout
 * and keeps the video view, bindExtraViews hands it a video feed, and a video tap opens the full
 * video.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.view.FollowWaterFlowVideoView;

public class VideoContentViewHolder extends BaseFollowCardViewHolder {

    FollowWaterFlowVideoView videoView;

    public VideoContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    View createContentView(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.wdb_follow_feed_flow_video_content, parent);
        videoView = (FollowWaterFlowVideoView) view.findViewById(R.id.content_video);
        return view;
    }

    @Override
    void bindExtraViews() {
        // Cards that are not video feeds are skipped, leaving the video view with its previous
        // data.
        if (!(itemData instanceof FeedVideoBeanVap)) {
            return;
        }
        videoView.setData(castFeed(FeedVideoBeanVap.class, itemData));
    }

    @Override
    protected void onVideoClick() {
        videoView.openFullVideo();
    }
}
