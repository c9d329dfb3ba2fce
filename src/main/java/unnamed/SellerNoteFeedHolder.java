/*
 * Fills the content area of a seller-note feed card. createContentView inflates the note layout
 * into the card, and initContentView caches its views. bindData styles the note according to
 * whether it has a cover image. It then wires a tap that commits a tracking event and opens the
 * note's page as a static H5 view.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.SellerNoteFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapSellerNoteFeedBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class SellerNoteFeedHolder extends FeedCardViewHolder<SellerNoteFeedFlowBeanVap> {

    private WdImageView noteImage;
    private TextView noteTitleText;
    private ViewGroup noteArea;
    private TextView contentSummaryText;

    private ViewGroup mainContent;

    public SellerNoteFeedHolder(View convertView) {
        super(convertView);
    }


    @Override
    public View createContentView(ViewGroup contentParent) {
        // Inflating with a non-null parent attaches the layout to contentParent and returns that
        // parent, not the layout root.
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_shop_note_content, contentParent);
    }

    @Override
    public void initContentView(View contentView) {
        noteImage = contentView.findViewById(R.id.item_note_image);
        noteTitleText = contentView.findViewById(R.id.item_note_title);
        noteArea = contentView.findViewById(R.id.note_area);
        contentSummaryText = contentView.findViewById(R.id.item_note_summary);
        mainContent = contentView.findViewById(R.id.maincontent);
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, final SellerNoteFeedFlowBeanVap item) {
        // A bean whose feed is not a VapSellerNoteFeedBean is skipped without resetting any views,
        // so the holder keeps its previous binding.
        if (item == null || !(item.feed instanceof VapSellerNoteFeedBean)) {
            return;
        }
        // With an image, title and summary turn white over a gradient cover. Without one, the
        // image is hidden and the area gets a flat parsed background colour with grey text.
        if (item.feed.noteImg != null && item.feed.noteImg.length() > 0) {
            if (noteImage.getVisibility() == View.GONE) {
                noteImage.setVisibility(View.VISIBLE);
            }
            noteImage.load(item.feed.noteImg);
            noteArea.setBackgroundResource(R.drawable.wdb_follow_gradient_cover);
            noteTitleText.setTextColor(context.getResources().getColor(R.color.wdb_follow_white));
            contentSummaryText.setTextColor(context.getResources().getColor(R.color.wdb_follow_white));
        } else {
            noteImage.setVisibility(View.GONE);
            // Color.parseColor throws IllegalArgumentException on a malformed string; here the
            // exception is only printed.
            try {
                noteArea.setBackgroundColor(Color.parseColor("#F8FAFC"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            noteTitleText.setTextColor(context.getResources().getColor(R.color.wdb_follow_gray00));
            contentSummaryText.setTextColor(context.getResources().getColor(R.color.wdb_follow_gray30));
        }

        noteTitleText.setText(item.feed.noteTitle);
        contentSummaryText.setText(item.feed.feedContent);


        // A new listener is set on each bind, so the captured final item is the one currently
        // shown. A tap sends the note URL plus position-based tracking params, then opens noteUrl.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NullMap<String, String> map = UtParamsBuilder2.buildUtParams((BaseFeedBean) item, item.getUTPosition());
                map.put("url", item.feed.noteUrl);
                WDUT.commitClickEvent("feedcard_content", map);
                HybridClient.toStaticH5(context, item.feed.noteUrl);
            }
        });
    }
}
