/*
 * Supplies a single-row section to a DelegateAdapter that shows one author card holder when there
 * is content. bind stores the feed, the card list and the header flag, recomputes whether there is
 * content, and refreshes the section. onBindViewHolder passes all three stored values to the
 * holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;

import java.util.List;

public class AuthorCardAdapter extends DelegateAdapter.Adapter<FeedPersonCardHolder> {

    private BaseFollowCardFeedBean feedBean;

    private boolean showHeader;

    private List<BaseFollowCardFeedBean> cards;

    private boolean hasContent = false;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public FeedPersonCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedPersonCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_author_card, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(FeedPersonCardHolder holder, int position) {
        holder.bind(feedBean, cards, showHeader);
    }

    @Override
    public int getItemCount() {
        // The count is 0 or 1, which fits SingleLayoutHelper laying out a single view.
        return hasContent ? 1 : 0;
    }

    public void bind(BaseFollowCardFeedBean feedBean, List<BaseFollowCardFeedBean> cards, boolean showHeader) {
        this.feedBean = feedBean;
        this.cards = cards;
        this.showHeader = showHeader;
        // A null feed hides the section even when cards are given. A set feed with an empty or
        // null list also gives a count of 0.
        if (this.feedBean == null) {
            hasContent = false;
        } else {
            hasContent = this.cards != null && this.cards.size() != 0;
        }
        notifyDataSetChanged();
    }
}
