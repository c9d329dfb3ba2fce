/*
 * Draws one shop card in the new-user recommendation list: avatar, name, an optional description,
 * a special badge, a follow button and up to three product pictures. bindData stores the item, the
 * list bean and the position, then fills the shop header and the picture slots. Tapping the card
 * or its header opens the shop page, and tapping a picture opens that product. Each of these sends
 * a click event built from the list bean's track params plus levelIndex. Following the shop
 * records the new state on the item, may ask FollowTabViewModel for the author's latest feed and
 * posts a shop-collect event.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil.DensityUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserItemBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserListBean;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FollowFeedTrackUtil;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

public class FollowNewUserShopItemView extends LinearLayout {

    private FollowNewUserListBean listBean;
    private FollowNewUserItemBean shopItem;
    private int position;
    private WdImageView avatarIcon;
    private TextView shopName;
    private View shopInfoLayout;
    private FollowMessageCollectBtn collectBtn;
    private FollowWeiShopUpdateDiscountView picArea;
    /**
     * Product slots filled in initView from itemIds, so slot i always matches itemIds[i].
     */
    private FollowPicItem[] picItems = new FollowPicItem[3];
    private TextView shopDescView;
    private WdImageView iconTag;
    private static final int[] itemIds = new int[]{R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three};
    /**
     * Goes into every tracking map. Views built with the attribute-set constructor keep 0.
     */
    private int levelIndex;

    public FollowNewUserShopItemView(Context context,int levelIndex) {
        super(context);
        this.levelIndex = levelIndex;
        initView();
    }

    public FollowNewUserShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact width of 331dp plus 6dp whatever the parent offers, so every card is the
        // same width. The height spec is passed on unchanged.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(AppUtil.getAppContext(), 331) + DensityUtil.dip2px(AppUtil.getAppContext(), 6) , MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_new_user_shop_item, this);
        avatarIcon = (WdImageView) findViewById(R.id.avatar_icon);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopInfoLayout = findViewById(R.id.shop_info_layout);
        collectBtn = (FollowMessageCollectBtn) findViewById(R.id.wdb_dynamic_collect_tv);
        collectBtn.setToastEnabled(false).setConfirmEnabled(false);
        shopDescView = findViewById(R.id.new_user_shop_tv);
        iconTag = findViewById(R.id.icon_tag);
        picArea = findViewById(R.id.wdb_shop_commodity_pic_area);
        // Bounded by both arrays so that a change to either length cannot index past the other.
        for (int i = 0; i < picItems.length && i < itemIds.length; i++) {
            picItems[i] = findViewById(itemIds[i]);
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view can be tapped before bindData has run, or after bindData returned early
                // on its first call. In both cases there is no item to open.
                if (shopItem == null) {
                    return;
                }
                openShopDetail(shopItem);
            }
        };
        shopInfoLayout.setOnClickListener(click);
        setOnClickListener(click);
        // The padding around child 0 leaves room for its elevation shadow. Turning off padding
        // clipping lets that shadow draw into the padding.
        setClipToPadding(false);
        int cardMargin = DensityUtil.dip2px(AppUtil.getAppContext(), 4);
        int cardHorizontalPadding = DensityUtil.dip2px(AppUtil.getAppContext(), 6);
        this.setPadding(cardMargin, cardHorizontalPadding, cardMargin, 0);
        // ViewOutlineProvider exists only from API 21, so older devices keep the default outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getChildAt(0).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Copies the background's outline and lowers its alpha to lighten the shadow.
                    // Child 0 must have a background or this throws.
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
        ViewCompat.setElevation(getChildAt(0), DensityUtil.dip2px(getContext(), 4));
        this.setGravity(Gravity.LEFT);
    }

    public void bindData(int position, FollowNewUserItemBean shopItem, FollowNewUserListBean listBean) {
        // An item with no topItems is ignored entirely, so the view keeps showing whatever it was
        // bound to before.
        if (shopItem == null || shopItem.topItems == null || shopItem.topItems.isEmpty()) {
            return;
        }
        this.listBean = listBean;
        this.shopItem = shopItem;
        this.position = position;
        setupShopInfo(shopItem);
        setupContentImg(shopItem);
    }

    private void setupShopInfo(final FollowNewUserItemBean shopItem) {
        if (shopItem == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            shopName.setText("");
            return;
        }
        shopName.setText(shopItem.shopName);
        if (!TextUtils.isEmpty(shopItem.shopLogo)) {
            avatarIcon.load(shopItem.shopLogo);
        } else {
            // 设置店铺logo默认头像
            avatarIcon.load(R.drawable.wdb_follow_default_user_avatar);
        }
        // Only front type 91 shows a description row. For other types the row is removed from the
        // layout.
        if (listBean.frontType == 91) {
            if (!TextUtils.isEmpty(shopItem.shopDesc)) {
                shopDescView.setText(shopItem.shopDesc);
                shopDescView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE with placeholder text keeps the row's height, so cards with and
                // without a description stay aligned.
                shopDescView.setText("  ");
                shopDescView.setVisibility(View.INVISIBLE);
            }
        } else {
            shopDescView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shopItem.shopSpecialLogo)) {
            iconTag.load(shopItem.shopSpecialLogo);
            iconTag.setVisibility(VISIBLE);
        } else {
            iconTag.setVisibility(GONE);
        }
        // The button starts from the item's shop id and follow state. Only follow changes are
        // acted on; the check and detail callbacks do nothing.
        collectBtn.bind(new FollowMessageCollectBtn.CollectListener() {
            @Override
            public void onCollectChanged(boolean onFollowed) {
                // Writes the new state back to the item so that a later rebind shows the same
                // state.
                shopItem.isCollectShop = onFollowed ? 1 : 0;
                Map<String, String> params = FollowFeedTrackUtil.getTrackParams((BaseFeedBean) listBean);
                params.put("shopId", shopItem.shopId);
                params.put("spoor", listBean.spoor);
                params.put("levelIndex", levelIndex + "");
                // followType is "0" after following and "1" after unfollowing.
                params.put("followType",onFollowed ? "0" : "1");
                WDUT.commitClickEvent("choose_follow", params);
                if (shopItem.isCollected()) {
                    try {
                        // The view model is scoped to the hosting FragmentActivity, so a plain
                        // Context skips this step. A destroyed fragment manager skips it too.
                        if (getContext() != null && getContext() instanceof FragmentActivity) {
                            FragmentActivity ac = (FragmentActivity) getContext();
                            if (ac.getSupportFragmentManager() != null && !ac.getSupportFragmentManager().isDestroyed()) {
                                FollowTabViewModel model = ViewModelProviders.of((FragmentActivity) getContext()).get(FollowTabViewModel.class);
                                // Passes the card position so the view model knows which list
                                // entry the latest feed belongs to.
                                model.showLatestAuthorFeed(shopItem.userId, AuthorityManager.getFenvolinToken(AppUtil.getAppContext()), position);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here is only printed, so the shop-collect event below is
                        // still posted.
                        e.printStackTrace();
                    }
                }
                // Posted whether the shop was followed or unfollowed, carrying the shop id and the
                // new state.
                WDMessager.getInstance().post("shop_collect_from_Shop", FeedEventUpdater.createShopCollectEvent(shopItem.shopId, onFollowed));
            }

            @Override
            public void onCollectChecked(boolean isFollowed) {
            }

            @Override
            public void onDetailChanged(boolean detail) {
            }
        }, FollowMessageCollectBtn.CollectState.create(shopItem.shopId, shopItem.isCollected()));
    }

    private void setupContentImg(final FollowNewUserItemBean shopItem) {
        if (shopItem == null || shopItem.topItems == null || shopItem.topItems.isEmpty()) {
            picArea.setVisibility(View.GONE);
        } else {
            if (picArea.getVisibility() == View.GONE) {
                picArea.setVisibility(View.VISIBLE);
            }
            picArea.setVisibility(View.VISIBLE);
            picArea.setGap(2);
            // Caps the slot count at three. For example, 5 products fill slots 0 to 2, and 2
            // products fill slots 0 and 1 while slot 2 is hidden.
            int size = shopItem.topItems.size();
            if (size > itemIds.length) {
                size = itemIds.length;
            }
            picArea.setSize(size);
            picArea.setPolicy(FollowWeiShopUpdateDiscountView.Policy.MULTIPLE_TEST_C, false);
            for (int idx = 0; idx < itemIds.length; idx++) {
                if (idx < size) {
                    final FollowCommodityBean commodity = shopItem.topItems.get(idx);
                    // A null product skips its slot entirely, so that slot keeps its previous
                    // data, listener and visibility.
                    if (commodity != null) {
                        picItems[idx].bindData(commodity, idx, false);
                        // Each listener captures the item and product of this bind. A later bind
                        // replaces it, so clicks never open a stale product.
                        picItems[idx].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openGoodsDetail(shopItem, commodity);
                            }
                        });
                        picItems[idx].setVisibility(View.VISIBLE);
                    }
                }else {
                    // Slots past the product count are removed so the picture area shows only the
                    // bound products.
                    picItems[idx].setVisibility(View.GONE);
                }
            }
        }
    }

    private void openShopDetail(FollowNewUserItemBean item) {
        Map<String, String> params = FollowFeedTrackUtil.getTrackParams((BaseFeedBean) listBean);
        params.put("shopId", item.shopId);
        params.put("levelIndex", levelIndex + "");
        WDUT.commitClickEvent("choose_shop", params);
        Map<String, String> args = new NullMap();
        args.put("shop_id", item.shopId);
        args.put("spoor", listBean.spoor);
        args.put("adsk", listBean.adsk);
        args.put("actionId", listBean.actionId);
        // Routed with the application context rather than the view's context.
        WDBRoute.shopDetail(AppUtil.getAppContext(), args);
    }

    private void openGoodsDetail(FollowNewUserItemBean item, FollowCommodityBean commodity) {
        // A product's own spoor takes priority, and the list's spoor is the fallback. Only the
        // route gets this value; the click event does not.
        String spoor = TextUtils.isEmpty(commodity.spoor) ? listBean.spoor : commodity.spoor;
        Map<String, String> params = FollowFeedTrackUtil.getTrackParams((BaseFeedBean) listBean);
        params.put("shopId", item.shopId);
        params.put("itemId", commodity.itemId);
        params.put("levelIndex", levelIndex + "");
        WDUT.commitClickEvent("choose_item", params);
        Map<String, String> args = new NullMap();
        args.put("product_id", commodity.itemId);
        args.put("spoor", spoor);
        // Every product opened from this card is marked as an official recommendation.
        args.put("isOfficialRec", "1");
        WDBRoute.goodsDetail(getContext(), args);
    }
}
