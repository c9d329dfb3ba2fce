/*
 * Feed card holder for BackUserFeedFlowBean items: inflates its content layout, makes the
 * back-user view clickable to record a tracking event and open the item's skip URL, and on each
 * bind hands the item to that view and rebuilds the card text. The text is a spannable of an
 * optional top icon, an optional clickable tag and the trimmed feed content, shown in the
 * inherited collapsible text view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.view.FollowBackUserContentView;

public class BackUserViewHolder extends FeedCardViewHolder<BackUserFeedFlowBean> {

    private FollowBackUserContentView backUserContentView;

    public BackUserViewHolder(View view) {
        super(view);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to it and returns parent itself, not
        // the layout root.
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_back_user_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        backUserContentView = (FollowBackUserContentView) contentView.findViewById(R.id.buyer_layout);
        backUserContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No skip URL means the click does nothing, not even the tracking event.
                if (TextUtils.isEmpty(itemData.skipURL)) {
                    return;
                }
                NullMap params = UtParamsBuilder2.buildUtParams(itemData, getPositionText());
                // contentId is the back-user entry id as a string; the event is committed before
                // navigation starts.
                params.put("contentId",itemData.feed.backuserExper.id+"");
                WDUT.commitClickEvent("feedcard_content", params);
                Nav.from(context).toUri(itemData.skipURL);
            }
        });
    }

    @Override
    public void bindData(int position, View contentView, ViewGroup parent, BackUserFeedFlowBean item) {
        BackUserFeedFlowBean.BackUserFeed feed = item.feed;
        backUserContentView.bindData(item,getPositionText());
        bindContent(feed);
    }

    private void bindContent(final BackUserFeedFlowBean.BackUserFeed feed) {
        String finalText = "";
        if (TextUtils.isEmpty(feed.feedContent) && TextUtils.isEmpty(feed.tag)) {
            contentTextView.getShowTextView().setText("");
            contentTextView.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String positionString = "";
        if (feed.isShowTop()) {
            // Three spaces: the image span covers offsets 0 to 2 and the third space separates the
            // icon from what follows, so positionString.length() is 3 with the icon and 0 without.
            positionString = "   ";
            SpannableString ss = new SpannableString(positionString);
            Drawable d = context.getResources().getDrawable(R.drawable.wdb_follow_tw_top);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            VerticalCenteredImageSpan span = new VerticalCenteredImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(ss);
        }
        if (!TextUtils.isEmpty(feed.tag)) {
            String tagText = String.format(context.getResources().getString(R.string.wdb_follow_reference_tag_text), feed.tag);
            stringBuilder.append(tagText).append(TextUtils.isEmpty(feed.feedContent) ? "" : feed.feedContent.trim());
            finalText = tagText;
        } else {
            // Only reached with an empty tag, and the early return then guarantees feedContent is
            // non-null and non-empty, so trim() has a string to act on.
            stringBuilder.append(feed.feedContent.trim());
        }
        if (!TextUtils.isEmpty(finalText)) {
            // Only the formatted tag text is clickable: with the icon and a 6-character tag text
            // the span covers offsets 3 to 9, without it 0 to 6. A click records a topic event,
            // then the span itself routes to the tag detail through WDBRoute.
            stringBuilder.setSpan(new TagClickableSpan(feed.tag, context.getResources().getColor(R.color.wdb_follow_feed_tag_color), new TagClickableSpan.TagClickListener() {
                @Override
                public void onTagClicked() {
                    NullMap<String, String> params = UtParamsBuilder2.buildUtParams(itemData, getPositionText());
                    params.put("tagName", feed.tag);
                    WDUT.commitClickEvent("feedcard_topic", params);
                }
            }), positionString.length(), positionString.length() + finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Expand state is read from itemData here and written back by the listener below, so it
        // stays on the bound item between binds.
        contentTextView.setText(stringBuilder, itemData.isCollsped);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        contentTextView.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.getShowTextView().setLongClickable(false);
        contentTextView.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
            public void onExpandStateChanged(boolean isExpand) {
                itemData.isCollsped = isExpand;
            }
        });
        contentTextView.changeCollapsed(true);
        contentTextView.setVisibility(View.VISIBLE);
    }
}
