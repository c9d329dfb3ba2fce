/*
 * Renders a tip card for buyer review or returning-user feed data. It has a description text, a
 * tip line made of an icon, user name and content, and up to three pictures. Each bindData call
 * first sets the card frame's bottom bar and function button from the item type, then fills both
 * texts, then the picture slots. The texts and pictures are chosen by the bean's class, while
 * clicks are dispatched by item type. A tap on the root view, or on description text outside any
 * span, goes to onContentClick, which logs a click and then navigates.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.HttpTextView;
import com.jalnelix.android.wdb.business.ui.text.OnNoSpanTextClick;
import com.jalnelix.android.wdb.business.ui.text.SpanTouchListener;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示类型的item，展示顾客心语或回流用户的内容和图片
 */
public class TipViewHolder extends FeedCardViewHolder<BaseFollowCardFeedBean> {
    /**
     * The three picture slot ids. Their count is the most pictures shown and the size of
     * discountItems.
     */
    private static final int[] itemIds = new int[]{R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three};
    private View tipRootView;
    private FollowWeiShopUpdateDiscountView discountView;
    private FollowUpdateDiscountItem[] discountItems;
    private TextView tipDescView;
    private HttpTextView feedDescView;
    private Space tipContentSpace;
    private Space bottomPicSpace;
    private View picArea;

    public TipViewHolder(View view) {
        super(view);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // The inflater attaches the layout to the parent and returns the parent, so the tap
        // listener set later sits on that returned view.
        tipRootView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_new_tip_content, parent);
        return tipRootView;
    }


    @Override
    public void initContentView(View contentView) {
        tipDescView = contentView.findViewById(R.id.tip_desc);
        picArea = contentView.findViewById(R.id.pic_area);
        // Sized to match itemIds. The loop is bounded by both lengths, so the two arrays must stay
        // the same size to fill every slot.
        discountItems = new FollowUpdateDiscountItem[3];
        discountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < discountItems.length && i < itemIds.length; i++) {
            discountItems[i] = (FollowUpdateDiscountItem) contentView.findViewById(itemIds[i]);
        }
        tipContentSpace = contentView.findViewById(R.id.tip_content_space);

        bottomPicSpace = contentView.findViewById(R.id.bottom_pic_space);

        tipRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });

        feedDescView = contentView.findViewById(R.id.feed_desc);
        // Taps on spans inside the description are left to the touch listener. Only taps on plain
        // text go to onContentClick.
        SpanTouchListener touchListener = new SpanTouchListener();
        touchListener.setOnNoSpanTextClick(new OnNoSpanTextClick() {
            @Override
            public void onNoSpanClickListener(View v) {
                onContentClick();
            }
        });
        feedDescView.setOnTouchListener(touchListener);
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, BaseFollowCardFeedBean feedFlowBean) {
        //每次bindData都更新卡片配置和底部间距
        updateCardConfig();
        //再去更新内容
        updateContentText();
        /**
         * 更新图片数据
         */
        List<String> picUrls = getPictureUrls();
        bindPictures(picUrls);
    }


    private void updateContentText() {
        /**
         * feed 描述文本
         */
        SpannableStringBuilder feedBuilder = buildContentText(itemData.feed);
        // A null description hides its view. Otherwise the view is made visible again, since a
        // recycled holder may have hidden it.
        if (CommonUtils.isNull(feedBuilder)) {
            feedDescView.setVisibility(View.GONE);
        } else {
            feedDescView.setVisibility(View.VISIBLE);
            feedDescView.setText(feedBuilder);
        }
        // The spacer under the text follows hasContent, independent of which text views were
        // shown.
        tipContentSpace.setVisibility(hasContent() ? View.VISIBLE : View.GONE);

        /**
         * 提示文本
         */
        SpannableStringBuilder builder = buildTipText();
        if (CommonUtils.isNull(builder)) {
            tipDescView.setVisibility(View.GONE);
        } else {
            tipDescView.setText(builder);
            tipDescView.setVisibility(View.VISIBLE);
        }
    }


    protected void updateCardConfig() {
        // The config is created lazily here because this class sets its flags again on every bind.
        if (viewHolderConfig == null) {
            viewHolderConfig = super.createViewHolderConfig();
        }
        // Only FOLLOW_BUYER_HEART and FOLLOW_BACK_UESER get the bottom bar and function button.
        // FOLLOW_SYNC_BACK_USER, for example, gives show false, so both are hidden and the bottom
        // picture spacer becomes visible instead.
        boolean show = itemData.getItemType() == BaseFeedBean.FOLLOW_BUYER_HEART ||
                itemData.getItemType() == BaseFeedBean.FOLLOW_BACK_UESER;
        viewHolderConfig.setShowBottom(show).setShowFunBtn(show);
        bottomPicSpace.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定图片
     */
    private void bindPictures(List<String> picList) {
        if (CommonUtils.isCollectionEmpty(picList)) {
            //没有数据，隐藏图片区域
            picArea.setVisibility(View.GONE);
        } else {
            picArea.setVisibility(View.VISIBLE);
            //最多展示3张图片
            discountView.setVisibility(View.VISIBLE);
            discountView.setGap(2);
            FollowWeiShopUpdateDiscountView.Policy policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
            // Caps the count at the number of slots: five URLs give 3, and two URLs give 2.
            int num = picList.size() > itemIds.length ? itemIds.length : picList.size();
            // The size is set before the policy is applied, so the layout is arranged for num
            // pictures.
            discountView.setSize(num);
            discountView.applyPolicy(policy, false);

            // Every slot is visited so that slots left over from a previous binding are hidden.
            // With num 2, slots 0 and 1 show pictures and slot 2 is set to GONE.
            for (int i = 0; i < itemIds.length; i++) {
                if (i < num) {
                    discountItems[i].resetDiscount().setImageUrl(picList.get(i)).bindData();
                    discountItems[i].setVisibility(View.VISIBLE);
                } else {
                    discountItems[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 来自buyerHeart 和BackUser返回picList用于绑定
     */
    private List<String> getPictureUrls() {
        // Any other bean type gets an empty list, which hides the picture area. The two known
        // types return the bean's own list.
        List<String> picUrls = new ArrayList<>();
        if (itemData instanceof BuyerHeartFeedFlowBean) {
            BuyerHeartFeedFlowBean buyerHeartFeedFlowBean = (BuyerHeartFeedFlowBean) itemData;
            picUrls = buyerHeartFeedFlowBean.feed.buyerExper.pics;
        } else if (itemData instanceof BackUserFeedFlowBean) {
            BackUserFeedFlowBean backUserFeedFlowBean = (BackUserFeedFlowBean) itemData;
            picUrls = backUserFeedFlowBean.feed.backuserExper.imgList;
        }
        return picUrls;
    }

    /**
     * 提示文本：图标、用户名称和内容
     */
    private SpannableStringBuilder buildTipText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //placeholder
        SpannableString spacePlaceholder = new SpannableString("  ");
        Drawable tipDrawable = context.getResources().getDrawable(R.drawable.wdb_follow_tip_icon);
        // Bounds must be set before the drawable is used in an image span, or it has no size to
        // draw.
        tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(), tipDrawable.getIntrinsicHeight());
        spacePlaceholder.setSpan(new VerticalCenteredImageSpan(tipDrawable, 1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spacePlaceholder);


        String userName = getUserName();
        //添加用户名称，不为空则添加
        if (!CommonUtils.isStringEmpty(userName)) {
            // The name is appended after the two placeholder characters, so the black span from 2
            // to name.length() + 2 covers exactly " name: ". A two-letter name gives a
            // five-character string and a span from 2 to 7.
            String name = " " + userName + ": ";
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_black)), 2, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String content = getContentText();
        // The content is appended even when the name was skipped, so the line then has just the
        // icon and the content.
        builder.append(content);
        return builder;
    }

    /**
     * 通过数据返回用户名称
     */
    private String getUserName() {
        // Chosen by class. Beans of any other class get an empty name, and buildTipText then
        // leaves the name out.
        if (itemData instanceof BuyerHeartFeedFlowBean) {
            BuyerHeartFeedFlowBean buyerHeartFeedFlowBean = (BuyerHeartFeedFlowBean) itemData;
            return buyerHeartFeedFlowBean.feed.buyerExper.getUserName();
        }
        if (itemData instanceof BackUserFeedFlowBean) {
            BackUserFeedFlowBean backUserFeedFlowBean = (BackUserFeedFlowBean) itemData;
            return backUserFeedFlowBean.feed.backuserExper.getUserName();
        }
        return "";
    }

    private String getContentText() {
        // The buyer review content comes from a getter, while the returning-user text is read from
        // a field directly.
        if (itemData instanceof BuyerHeartFeedFlowBean) {
            BuyerHeartFeedFlowBean buyerHeartFeedFlowBean = (BuyerHeartFeedFlowBean) itemData;
            return buyerHeartFeedFlowBean.feed.buyerExper.getContent();
        }
        if (itemData instanceof BackUserFeedFlowBean) {
            BackUserFeedFlowBean backUserFeedFlowBean = (BackUserFeedFlowBean) itemData;
            return backUserFeedFlowBean.feed.backuserExper.text;
        }
        return "";
    }

    /**
     * 文本区域点击
     */
    private void onContentClick() {
        if (itemData == null) {
            return;
        }
        // Dispatch uses the item type, not the class. Both back-user types are cast to
        // BackUserFeedFlowBean, and every other type is cast to BuyerHeartFeedFlowBean, so the
        // type and the class must agree.
        if (itemData.getItemType() == BaseFeedBean.FOLLOW_BACK_UESER ||
                itemData.getItemType() == BaseFeedBean.FOLLOW_SYNC_BACK_USER) {
            trackBackUserClick((BackUserFeedFlowBean) itemData);
        } else {
            trackBuyerHeartClick((BuyerHeartFeedFlowBean) itemData);
        }
    }

    private void trackBuyerHeartClick(BuyerHeartFeedFlowBean buyerHeartFeedFlowBean) {
        if (buyerHeartFeedFlowBean == null) {
            return;
        }
        // The click event is logged before any navigation check, so it is recorded even when no
        // page opens.
        NullMap utMap = UtParamsBuilder2.buildUtParams((BaseFeedBean) buyerHeartFeedFlowBean, getPositionText());
        utMap.put("contentId", "" + buyerHeartFeedFlowBean.feed.buyerExper.id);
        WDUT.commitClickEvent("feedcard_content", utMap);
        // Without commodity info, the card's skipURL is opened, or nothing happens when it is
        // empty. With commodity info, the same buyer tips route as the review card is used, with
        // type "1".
        if (CommonUtils.isNull(buyerHeartFeedFlowBean.getFeed().itemInfo)) {
            if (TextUtils.isEmpty(buyerHeartFeedFlowBean.skipURL)) {
                return;
            }
            Nav.from(context).toUri(buyerHeartFeedFlowBean.skipURL);
        } else {
            NullMap navParam = new NullMap(5);
            navParam.put("id", "" + buyerHeartFeedFlowBean.getFeed().buyerExper.id);
            navParam.put("itemId", buyerHeartFeedFlowBean.getFeed().itemInfo.itemId);
            navParam.put("type", "1");
            navParam.put("adsk", buyerHeartFeedFlowBean.adsk);
            navParam.put("spoor", buyerHeartFeedFlowBean.spoor);
            RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", navParam));
        }
    }


    /**
     * 荟内容跳转
     */
    private void trackBackUserClick(BackUserFeedFlowBean backUserFeedFlowBean) {
        // An empty skipURL stops here, before logging, so back-user taps with nowhere to go record
        // no event.
        if (TextUtils.isEmpty(backUserFeedFlowBean.skipURL)) {
            return;
        }
        NullMap utMap = UtParamsBuilder2.buildUtParams((BaseFeedBean) backUserFeedFlowBean, getPositionText());
        utMap.put("contentId", "" + backUserFeedFlowBean.feed.backuserExper.id);
        WDUT.commitClickEvent("feedcard_content", utMap);
        Nav.from(context).toUri(backUserFeedFlowBean.skipURL);
    }


}
