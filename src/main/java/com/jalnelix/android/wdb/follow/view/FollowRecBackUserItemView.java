/*
 * A fixed-size card for one returning-customer post: author avatar, name, description and text,
 * the shop with a follow button, and up to three product tiles. bindData stores the feed, content
 * and list position, then setupShopInfo and setupContentImg fill the views. Click listeners later
 * read those stored fields to build tracking maps for WDUT and route parameters for the shop and
 * goods pages. So each click reports the data bound most recently.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BackUserFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowRecommendBackUserBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

public class FollowRecBackUserItemView extends LinearLayout {
    /**
     * The ids of the three product tiles. The array length caps both the tile lookup in initView
     * and the number of products shown.
     */
    private static final int[] itemViewIds = {
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
    };
    private int levelIndex;
    private FollowRecommendBackUserBean userBean;
    private FollowRecommendBackUserBean.FollowBackUserContentBean contentBean;
    private WdImageView userIcon;
    private TextView userName;
    private TextView userDesc;
    private TextView toShopTv;
    private TextView content;
    private RelativeLayout userInfoLayout;
    private WdImageView avatarIcon;
    private TextView shopName;
    private FollowMessageCollectBtn collectBtn;

    private FollowWeiShopUpdateDiscountView commodityPicArea;
    private final FollowPicItem[] picItems = new FollowPicItem[3];

    public FollowRecBackUserItemView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_rec_back_user_item, this);
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.user_name);
        userDesc = findViewById(R.id.user_desc);
        toShopTv = findViewById(R.id.to_shop_tv);
        content = findViewById(R.id.content);
        userInfoLayout = findViewById(R.id.user_info_layout);
        avatarIcon = findViewById(R.id.avatar_icon);
        shopName = findViewById(R.id.shop_name);
        collectBtn = findViewById(R.id.wdb_dynamic_collect_tv);
        // The follow button is set to show neither the shield option nor the special option.
        collectBtn.setShowShieldOption(false).setShowSpecialOption(false);
        commodityPicArea = findViewById(R.id.wdb_shop_commodity_pic_area);
        // The break keeps the index inside both arrays. Both have length 3, so all three tiles are
        // found.
        for (int i = 0; i < picItems.length; i++) {
            if (i >= itemViewIds.length) break;
            picItems[i] = findViewById(itemViewIds[i]);
        }
        // The padding, together with clipToPadding being false, leaves room around the first child
        // for the elevation shadow to draw.
        setClipToPadding(false);
        int horPad = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3);
        int verPad = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 8);
        setPadding(horPad, verPad, horPad, verPad);
        // On API 21 and above, the shadow follows the first child's background outline at 30%
        // alpha. getOutline calls getBackground on that child, so the child needs a background
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getChildAt(0).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
        ViewCompat.setElevation(getChildAt(0), AppUtil.DensityUtil.dip2px(getContext(), 4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the card is always 331dp wide with height 1.013 times
        // the width. For example, if w is 993 px, h is (int) 1005.9 = 1005.
        int w = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 331), h = (int) (w * 1.013);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * 显示一条回头客说：发文人、正文、店铺和店铺的商品；level 为卡片在列表中的位置
     */
    public void bindData(int level, FollowRecommendBackUserBean feed, FollowRecommendBackUserBean.FollowBackUserContentBean info) {
        levelIndex = level;
        userBean = feed;
        contentBean = info;
        // info must not be null. When saying is null, or its authorInfo is null, the related
        // author views keep their earlier content.
        BackUserFeedFlowBean.BackUserExper saying = info.saying;
        if (saying != null) {
            if (saying.authorInfo != null) {
                userIcon.load(saying.authorInfo.userHeadUrl);
                userDesc.setText(saying.authorInfo.userDesc);
            }
            userName.setText(saying.getUserName());
            content.setText(saying.text);
        }
        setupShopInfo(info.shopInfo);
        setupContentImg(info.shopInfo);
    }

    private void setupShopInfo(final FollowRecommendBackUserBean.FollowBackUserShopInfo shopInfo) {
        // With no shop, this clears the avatar image, its click listener and the shop name, then
        // returns before the follow views are touched.
        if (shopInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            shopName.setText("");
            return;
        }
        shopName.setText(shopInfo.shopName);
        // The listener captures this shopInfo, so tapping anywhere in the user info area opens the
        // shop bound here.
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShop(shopInfo);
            }
        });
        // An empty logo falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(shopInfo.shopLogo)) {
            avatarIcon.load(shopInfo.shopLogo);
        } else {
            avatarIcon.load(R.drawable.wdb_follow_default_user_avatar);
        }
        // A shop that is already followed shows the go-to-shop label instead of the follow button.
        if (shopInfo.isCollected()) {
            collectBtn.setVisibility(View.GONE);
            toShopTv.setVisibility(View.VISIBLE);
        } else {
            collectBtn.setVisibility(View.VISIBLE);
            collectBtn.bind(new FollowMessageCollectBtn.CollectStateListener() {
                @Override
                public void onSpecialChanged(boolean isSpecial) {

                }

                @Override
                public void onShieldChanged(boolean isShield) {

                }

                @Override
                public void onCollectChanged(boolean isCollect) {
                    // The new state is written back into the bean, so a later rebind of the same
                    // bean sees it.
                    shopInfo.isCollectShop = isCollect ? 1 : 0;
                    Map x = new NullMap();
                    x.put("shopId", shopInfo.shopId);
                    // The post id is sent as an empty string when there is no saying.
                    x.put("backtalkId", contentBean.saying != null ? contentBean.saying.id + "" : "");
                    x.put("spoor", userBean.spoor);
                    x.put("levelIndex", levelIndex + "");
                    x.put("followType", "0");
                    // shopId	shopId
                    // backtalkId	最外层返回每条说说的id
                    // spoor	最外层的值
                    // levelIndex	最外层index
                    // followType	关注(0)
                    WDUT.commitClickEvent("saying_follow", x);
                    // Only a follow swaps the button for the go-to-shop label. An unfollow leaves
                    // the button visible.
                    if (isCollect) {
                        collectBtn.setVisibility(View.GONE);
                        toShopTv.setVisibility(View.VISIBLE);
                    }
                }
            }, FollowMessageCollectBtn.FollowTarget.create(shopInfo.shopId, shopInfo.isCollected()));
        }
    }

    private void setupContentImg(final FollowRecommendBackUserBean.FollowBackUserShopInfo shopInfo) {
        // The whole picture area is hidden when there is no shop or the product list is null or
        // empty.
        if (shopInfo == null || shopInfo.topItems == null || shopInfo.topItems.isEmpty()) {
            commodityPicArea.setVisibility(GONE);
            return;
        }
        if (commodityPicArea.getVisibility() == View.GONE) {
            commodityPicArea.setVisibility(View.VISIBLE);
        }

        //商品
        commodityPicArea.setVisibility(View.VISIBLE);
        commodityPicArea.setGap(2);
        // The count is capped at three: 5 products show tiles 0 to 2, while 2 products show tiles
        // 0 and 1 and hide tile 2.
        int num = shopInfo.topItems.size();
        if (num > itemViewIds.length) {
            num = itemViewIds.length;
        }

        commodityPicArea.setSize(num);

        commodityPicArea.applyPolicy(FollowWeiShopUpdateDiscountView.Policy.MULTIPLE_TEST_C, false);
        for (int i = 0; i < itemViewIds.length; i++) {
            if (i < num) {
                final FollowCommodityBean bean = shopInfo.topItems.get(i);
                // A null entry in the list leaves that tile's content, listener and visibility as
                // they were.
                if (bean != null) {
                    picItems[i].bindCommodityPlain(bean, i);
                    picItems[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openItem(shopInfo, bean);
                        }
                    });
                    picItems[i].setVisibility(View.VISIBLE);
                }

            } else {
                picItems[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * First sends the "saying_shop" click event, then routes to the shop detail page with the
     * feed's spoor, adsk and actionId.
     */
    private void openShop(FollowRecommendBackUserBean.FollowBackUserShopInfo shopInfo) {
        Map m = new NullMap();
        m.put("shopId", shopInfo.shopId);
        m.put("spoor", userBean.spoor);
        m.put("backtalkId", contentBean.saying != null ? contentBean.saying.id + "" : "");
        m.put("levelIndex", levelIndex + "");
        WDUT.commitClickEvent("saying_shop", m);
        Map shopParams = new NullMap();
        shopParams.put("shop_id", shopInfo.shopId);
        shopParams.put("spoor", userBean.spoor);
        shopParams.put("adsk", userBean.adsk);
        shopParams.put("actionId", userBean.actionId);
        WDBRoute.shopDetail(AppUtil.getAppContext(), shopParams);
    }

    private void openItem(FollowRecommendBackUserBean.FollowBackUserShopInfo shopInfo, FollowCommodityBean bean) {
        // The product's own spoor is used when it is set, otherwise the feed's spoor. The same
        // value goes to both tracking and routing.
        String spoor = TextUtils.isEmpty(bean.spoor) ? userBean.spoor : bean.spoor;
        Map x = new NullMap();
        x.put("shopId", shopInfo.shopId);
        x.put("spoor", spoor);
        x.put("backtalkId", contentBean.saying != null ? contentBean.saying.id + "" : "");
        x.put("itemId", bean.itemId);
        x.put("levelIndex", levelIndex + "");
        WDUT.commitClickEvent("saying_item", x);

        Map params = new NullMap();
        params.put("product_id", bean.itemId);
        params.put("spoor", spoor);
        // Every product opened from this card is routed with isOfficialRec set to "1".
        params.put("isOfficialRec", "1");
        params.put("adsk", userBean.adsk);
        params.put("actionId", userBean.actionId);
        WDBRoute.goodsDetail(getContext(), params);
    }
}
