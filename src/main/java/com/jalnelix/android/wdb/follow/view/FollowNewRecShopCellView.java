/*
 * Draws one recommended-shop card with cover, logo, name, follower count and an ad badge, filled
 * from a FollowNewListRecShopBean by bind(). Tapping the card logs a click event carrying the
 * card's position and type, then opens the shop detail route. The index is fixed at construction,
 * while position and type change on every bind call.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowNewListRecShopBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

public class FollowNewRecShopCellView extends RelativeLayout {

    private View cardView;
    private WdImageView backgroundImage;
    private WdImageView logoImage;
    private TextView nameText;
    private TextView watchNumText;
    private final Context context;
    private FollowNewListRecShopBean shopBean;
    private final int index;

    public FollowNewRecShopCellView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_new_rec_shops_item, this, true);
        cardView = findViewById(R.id.card);
        // On API 21 and newer, the card's outline comes from its background drawable at 0.3 alpha,
        // so its shadow follows that shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
        backgroundImage = (WdImageView) findViewById(R.id.shop_background);
        logoImage = (WdImageView) findViewById(R.id.shop_logo);
        nameText = (TextView) findViewById(R.id.shop_name);
        watchNumText = (TextView) findViewById(R.id.watch_num);
        adIcon = findViewById(R.id.ad_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a non-null bean has been bound.
                if (shopBean == null) {
                    return;
                }
                openShop();
            }
        });
    }

    /**
     * A null bean is stored and the method returns without touching the views, so old content
     * stays visible while taps are disabled.
     */
    public void bind(FollowNewListRecShopBean bean, int position, int type) {
        this.shopBean = bean;
        if (shopBean == null) {
            return;
        }
        this.type = type;
        this.position = position;
        logoImage.load(shopBean.getLogo());
        backgroundImage.load(shopBean.getFrontCover());
        nameText.setText(shopBean.getShopName());
        // The count appears only when positive, for example 25 gives "25人关注"; zero or a negative
        // count clears the text.
        if (shopBean.getCollectNum() > 0) {
            watchNumText.setText(shopBean.getCollectNum() + "人关注");
        } else {
            watchNumText.setText("");
        }
        // The ad badge shows only when the bean's adsk is non-empty.
        if (TextUtils.isEmpty(bean.getAdsk())) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    //sugshop_shop
    public void openShop() {
        // The analytics map uses "shopId" while the route map uses "shop_id"; position and type
        // are sent as strings.
        Map params = new NullMap();
        params.put("shopId", shopBean.getShopId());
        params.put("spoor", shopBean.getSpoor());
        params.put("adsk", shopBean.getAdsk());
        params.put("positionIndex", position + "");
        params.put("type", type + "");
        WDUT.commitClickEvent("sugshop_shop", params);
        NullMap routeParams = new NullMap();
        routeParams.put("shop_id", shopBean.getShopId());
        routeParams.put("spoor", shopBean.getSpoor());
        routeParams.put("adsk", shopBean.getAdsk());
        // The route uses the application context rather than this view's context.
        WDBRoute.shopDetail(AppUtil.getAppContext(), routeParams);
    }

    /**
     * These fields are assigned in initViews and bind, and are read in bind and openShop.
     */
    private View adIcon;
    private int position;
    private int type;

}
