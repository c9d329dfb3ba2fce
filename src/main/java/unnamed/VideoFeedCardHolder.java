/*
 * Binds a recommendation feed card for an image feed, a buyer experience post or a video, and
 * opens the feed detail on tap. bind calls bindData, which chooses the cover, description,
 * recommendation tip and video icon by frontType, then fills in the author and view count.
 * bindClick then sets a listener that routes to the detail screen and reports a click event.
 * loadCover stores the chosen URL in coverUrl, and openDetail uses it to decide whether to pass
 * along the card's screen rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.rec.AuthorInfo;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;
import com.yl.lib.privacy_proxy.R;

import java.util.HashMap;

public class VideoFeedCardHolder extends RecFeedHolder {
    private TextView recReasonText;
    // video cover image
    private WdImageView coverImage;

    private TextView praiseText;
    private ImageView praiseIcon;
    private WdImageView userLogo;
    private TextView userName;

    private TextView contentText;
    private ImageView videoIcon;

    /**
     * Last cover URL given to the image view, or "" when there is none. A non-empty value lets
     * openDetail add the cover name and rectangle.
     */
    String coverUrl;

    public VideoFeedCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // Views are looked up on itemView and the view parameter is not used; the cover id comes
        // from a different R class than the other ids.
        coverImage = itemView.findViewById(R.id.image);
        recReasonText = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.tips_rec_reason);
        userLogo = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.user_logo);
        userName = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.user_name);
        contentText = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.tips_content);
        praiseIcon = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.praise_icon);
        praiseText = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.praise_text);
        videoIcon = itemView.findViewById(com.jalnelix.android.wdb.follow.R.id.video_player_view);
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, RecFeedItem item, CardActionListener listener) {
        super.bind(position, convertView, parent, item, listener);
        // Returns without touching the views when the item or its feed is missing, so a recycled
        // card keeps its earlier content.
        if (item == null || item.feed == null) {
            return;
        }
        bindData();
        bindClick();
    }

    private void bindData() {
        // bind buyer experience tips
        int frontType = itemData.frontType;
        // The tip line appears only for synced buyer experience cards with a nonzero recNum, and
        // then the content is limited to one line. Every other case hides the tip and allows two
        // lines.
        if (frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            if (itemData.feed.buyerExper != null
                    && itemData.feed.buyerExper.recNum != 0) {
                recReasonText.setText(String.format("商品还有%s篇心得", itemData.feed.buyerExper.recNum));
                contentText.setMaxLines(1);
                recReasonText.setVisibility(View.VISIBLE);
            } else {
                recReasonText.setVisibility(View.GONE);
                contentText.setMaxLines(2);
            }
        } else {
            contentText.setMaxLines(2);
            recReasonText.setVisibility(View.GONE);
        }

        String coverImageUrl = "";
        // Image feeds use the first feed image and feedContent, and video cards use the thumbnail.
        // Buyer experience cards use their first picture and their own content. Any other type
        // clears both the cover and the text.
        if (frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE) {
            // bind image feed
            coverImageUrl = itemData.feed.feedImg != null && itemData.feed.feedImg.size() > 0 ? itemData.feed.feedImg.get(0).url : coverImageUrl;
            loadCover(coverImageUrl);
            setDescription(itemData.feed.feedContent);
        } else if (frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            if (itemData.feed.buyerExper != null) {
                coverImageUrl = itemData.feed.buyerExper.pics != null && itemData.feed.buyerExper.pics.size() > 0 ? itemData.feed.buyerExper.pics.get(0) : coverImageUrl;
                // When there are no pictures or the first is empty, the product's main picture is
                // used, provided itemInfo exists.
                if (TextUtils.isEmpty(coverImageUrl) && itemData.feed.itemInfo != null) {
                    coverImageUrl = itemData.feed.itemInfo.itemMainPic;
                }
                loadCover(coverImageUrl);
                setDescription(itemData.feed.buyerExper.content);
            } else {
                loadCover(null);
                setDescription(null);
            }
        } else if (frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG) {
            loadCover(itemData.feed.thumbnail);
            setDescription(itemData.feed.feedContent);
        } else {
            loadCover(null);
            setDescription(null);
        }
        // video play icon bind
        videoIcon.setVisibility(frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG ? View.VISIBLE : View.GONE);
        //bind user data
        bindAuthor(itemData.authorInfo);
        //bind praise data
        if (itemData.currentUserInfo == null || itemData.feed == null) {
            // With no current user info the count views stay hidden; otherwise the feed's
            // viewCount decides them.
            praiseIcon.setVisibility(View.GONE);
            praiseText.setVisibility(View.GONE);
        } else {
            bindViewCount(itemData.feed.viewCount);
        }
    }

    private void bindClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }

    private void openDetail() {
        // Without the feed or the author info, a tap does nothing.
        if (itemData.feed == null || itemData.authorInfo == null) {
            return;
        }
        HashMap<String, Object> params = new NullMap<>();
        params.put("feedId", itemData.feed.feedId);
        params.put("authorId", itemData.authorInfo.authorId);
        params.put("adsk", itemData.adsk);
        params.put("spoor", itemData.spoor);
        // videoUrl is added only when the feed has a non-empty URL.
        if (!TextUtils.isEmpty(itemData.feed.url)) {
            params.put("videoUrl", itemData.feed.url);
        }
        Rect rect = new Rect();
        // The card's visible area on screen is converted from pixels to dp. A position of 10,200
        // with a size of 170 by 240 dp gives "10+200+180+440". The rectangle is sent only when a
        // cover URL was loaded and part of the card is visible.
        boolean result = itemView.getGlobalVisibleRect(rect);
        if (!TextUtils.isEmpty(coverUrl) && result) {
            Context context = itemView.getContext();
            int x = AppUtil.DensityUtil.px2dip(context, rect.left);
            int y = AppUtil.DensityUtil.px2dip(context, rect.top);
            int right = x + AppUtil.DensityUtil.px2dip(context, rect.width());
            int bottom = y + AppUtil.DensityUtil.px2dip(context, rect.height());
            String coverImageRect = String.format("%s+%s+%s+%s", x, y, right, bottom);
            params.put("coverImageName", coverUrl);
            params.put("coverImageRect", coverImageRect);
        }
        // Navigation happens before tracking. The tracking map starts as a copy of the route
        // parameters, then adds a url that depends on the type, the video id and the frontType.
        WDBRoute.navToFeedDetail(itemView.getContext(), params);
        HashMap<String, Object> utMap = new NullMap<>();
        utMap.putAll(params);
        // The tracked url is the first feed image for image feeds, the first buyer picture for
        // FOLLOW_BUYER_HEART, and the thumbnail for FOLLOW_SYNC_BUYER_HEART.
        if (itemData.frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE) {
            if (itemData.feed.feedImg != null && itemData.feed.feedImg.size() > 0) {
                utMap.put("url", itemData.feed.feedImg.get(0).url);
            }
        } else if (itemData.frontType == BaseFeedBean.FOLLOW_BUYER_HEART) {
            if (itemData.feed.buyerExper.pics != null && itemData.feed.buyerExper.pics.size() > 0) {
                utMap.put("url", itemData.feed.buyerExper.pics.get(0));
            }
        } else if (itemData.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART) {
            utMap.put("url", itemData.feed.thumbnail);
        }
        utMap.put("videoId", itemData.feed.vid);
        utMap.put("feedType", itemData.frontType);
        WDUT.trackClickEvent("recommendVideo", utMap);
    }

    private void loadCover(String url) {
        float ratio = 1f;
        if (!TextUtils.isEmpty(url)) {
            // The path ratio is tried first. When it gives exactly 1, the w and h query parameters
            // are used instead; for example, w=720 and h=1280 give 0.5625, which setCoverRatio
            // raises to 0.6.
            ratio = WdImageUrl.from(url).getRatioInPath(1f);
            if (ratio == 1f) {
                Uri parsedUri = Uri.parse(url);
                try {
                    String w = parsedUri.getQueryParameter("w");
                    String h = parsedUri.getQueryParameter("h");
                    if (w != null && h != null) {
                        float fW = Float.valueOf(w);
                        ratio = fW / Float.valueOf(h);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCoverRatio(ratio);
                coverUrl = url;
                coverImage.load(coverUrl);
            } else {
                setCoverRatio(ratio);
                coverUrl = url;
                coverImage.load(coverUrl);
            }
        } else {
            // A missing URL resets the ratio to 1 and records "" in coverUrl, so openDetail leaves
            // out the cover rectangle.
            setCoverRatio(ratio);
            coverUrl = "";
            coverImage.load(coverUrl);
        }
    }

    private void setDescription(String content) {
        // Empty content clears the text and hides the view.
        if (TextUtils.isEmpty(content)) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
            return;
        }
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
        // Size, bold style and line spacing are reapplied on every bind; the bold style is built
        // on the current typeface.
        contentText.setTextSize(13);
        contentText.setTypeface(contentText.getTypeface(), Typeface.BOLD);
        contentText.setLineSpacing(0, 1.3f);
        // The cast requires contentText to carry LinearLayout layout params, otherwise it throws
        // ClassCastException. The 8dp top margin is written into the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
        params.topMargin = AppUtil.DensityUtil.dip2px(itemView.getContext(), 8);
    }

    private void bindAuthor(AuthorInfo info) {
        if (info == null) {
            userLogo.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            return;
        }
        userLogo.setVisibility(View.VISIBLE);
        userLogo.load(info.authorLogo);
        userName.setVisibility(View.VISIBLE);
        // Names are trimmed. A null or empty name shows an empty string while the view stays
        // visible.
        if (!TextUtils.isEmpty(info.authorName)) {
            userName.setText(info.authorName.trim());
        } else {
            userName.setText("");
        }
    }

    private void bindViewCount(long viewCount) {
        // A count of zero or less hides both views. Otherwise CommonUtils.formatCount formats the
        // count into the praise text.
        if (viewCount <= 0) {
            praiseIcon.setVisibility(View.GONE);
            praiseText.setVisibility(View.GONE);
        } else {
            String textStr = String.format("%s", CommonUtils.formatCount(viewCount));
            praiseText.setText(textStr);
            praiseIcon.setVisibility(View.VISIBLE);
            praiseText.setVisibility(View.VISIBLE);
        }
    }

    private void setCoverRatio(float ratio) {
        // Keeps the video cover between 0.6 and 1.33: 0.5625 becomes 0.6, and 1.5 becomes 1.33.
        if (ratio > 1.33f) {
            ratio = 1.33f;
        } else if (ratio < 0.6f) {
            ratio = 0.6f;
        }
        coverImage.setAspectRatio(ratio);
    }
}
