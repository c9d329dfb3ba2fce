/*
 * Shows a buyer review card: a commodity view above one line of text. The text is a gray
 * "来自<nickname>的评价: " prefix followed by the review title and content. The card frame has all its
 * optional parts switched off, so only this content shows. Tapping either the commodity view or
 * the text logs a click event and routes to the buyer tips feed page for that review.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.view.FeedSingleItemView;
import com.jalnelix.android.wdb.follow.viewHolder.FeedViewHolderConfig;
import com.jalnelix.android.wdb.route.RouteUtils;

/**
 * 顾客心语卡片
 */
public class BuyerHeartViewHolder3 extends FeedCardViewHolder<BuyerHeartFeedFlowBean> {

    FeedSingleItemView feedItemView;
    TextView contentText;

    public BuyerHeartViewHolder3(View view) {
        super(view);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // With a non-null parent, LayoutInflater attaches the layout to it and returns the parent,
        // so later lookups search from that view.
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_cpc_mjxd_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        feedItemView = (FeedSingleItemView) contentView.findViewById(R.id.item_view);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        feedItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click paths ignore taps made before any data has been bound, because
                // openBuyerTip reads fields of itemData.
                if (itemData == null) return;
                openBuyerTip();
            }
        });
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData == null) return;
                openBuyerTip();
            }
        });
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, BuyerHeartFeedFlowBean feedFlowBean) {
        // Without a bean or feed, nothing is updated, so the views keep whatever an earlier
        // binding set.
        if (CommonUtils.isNull(feedFlowBean) || CommonUtils.isNull(feedFlowBean.feed)) return;
        feedItemView.setCommodity(feedFlowBean.feed.itemInfo);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text is set only when both the review and its creator exist; otherwise contentText
        // keeps its previous text.
        if (!CommonUtils.isNull(feedFlowBean.feed.buyerExper) && !CommonUtils.isNull(feedFlowBean.feed.buyerExper.creator)) {
            builder.append("来自");
            builder.append(feedFlowBean.feed.buyerExper.creator.nickName);
            builder.append("的评价").append(": ");
            //标记前缀和后缀的颜色
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_gray39)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span starts just after the nickname and runs to the current end, covering "的评价:
            // ". With a three-character nickname the builder has length 10, so the span runs from
            // 5 to 10 and leaves the nickname in the default color. SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // the gray from spreading onto the title and content appended below.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_gray39)), feedFlowBean.feed.buyerExper.creator.nickName.length() + 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!CommonUtils.isStringEmpty(feedFlowBean.feed.buyerExper.title)) {
                builder.append(feedFlowBean.feed.buyerExper.title.trim()).append("。");
            }
            // Whitespace-only content is skipped, but non-blank content is appended untrimmed.
            if (!CommonUtils.isStringEmpty(feedFlowBean.feed.buyerExper.content) && !CommonUtils.isStringEmpty(feedFlowBean.feed.buyerExper.content.trim())) {
                builder.append(feedFlowBean.feed.buyerExper.content);
            }
            contentText.setText(builder);
        }
    }

    @Override
    protected FeedViewHolderConfig createViewHolderConfig() {
        FeedViewHolderConfig config = super.createViewHolderConfig();
        // Turns off the CPM check, bottom bar, collect, delete/watch and function buttons,
        // location, relation and time.
        config.setCheckCpm(false).setShowBottom(false).setShowCollectBtn(false)
                .setShowDeleteAndWatch(false).setShowFunBtn(false).setShowLocation(false)
                .setShowRelation(false).setShowTime(false);
        return config;
    }

    /**
     * 跳转
     */
    private void openBuyerTip() {
        if (itemData == null) return;
        // The tracking map starts from the card's common parameters and adds the item id and the
        // review id, converted to a string.
        NullMap utMap = UtParamsBuilder2.buildUtParams((BaseFollowCardFeedBean) itemData);
        utMap.put("itemId", itemData.getFeed().itemInfo.itemId);
        utMap.put("id", "" + itemData.getFeed().buyerExper.id);
        WDUT.commitClickEvent("feedcard_pic_item", utMap);
        // The route parameters identify the review and item, use type "1" and pass the bean's adsk
        // and spoor values through to the target page.
        NullMap navParam = new NullMap(5);
        navParam.put("id", "" + itemData.getFeed().buyerExper.id);
        navParam.put("itemId", itemData.getFeed().itemInfo.itemId);
        navParam.put("type", "1");
        navParam.put("adsk", itemData.adsk);
        navParam.put("spoor", itemData.spoor);
        RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", navParam));
    }
}
