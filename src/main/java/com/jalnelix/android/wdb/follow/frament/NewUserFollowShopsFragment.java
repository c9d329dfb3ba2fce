/*
 * Shows a new user up to three of the shops they already follow, fetched from the server, together
 * with a login button and a login note. The collected shop IDs are read from SplashStartUtil when
 * the views are first set up. loadShops sends at most the first three of them to FollowApiClient,
 * and its callback fills the three fixed item views through bindShopItem. The root view is kept
 * when the fragment's view is recreated, so initViews and the ID seeding run once per fragment
 * instance. The loading layout switches between a spinner, an error with retry and an empty state,
 * while shopsLayout holds the content.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.helper.WDImmersiveHelper;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowNewUserShopBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserShopInfo;
import com.jalnelix.android.wdb.follow.request.FollowListShopRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.splash.util.SplashStartUtil;
import com.weidian.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.List;

public class NewUserFollowShopsFragment extends UTFragment {

    /**
     * Cached inflated layout. onCreateView hands it back on later calls, so the views and
     * listeners built in initViews survive view recreation.
     */
    private View rootView;
    private View shopsLayout;
    private View loginButton;
    private View loginNoteView;
    private WDLoadingLayout loadingLayout;
    private TextView titleView;

    /**
     * Last non-empty server response. onStart reloads only while this is null or empty.
     */
    private FollowNewUserShopBean followShopBean;

    /**
     * Caps how many shop IDs are sent and how many item rows exist. itemViewIds and itemViews must
     * both have exactly this many entries.
     */
    private final int shopLimit = 3;
    private final List<String> collectedShopIds = new ArrayList<>();
    private View[] itemViews = new View[shopLimit];
    private int[] itemViewIds = new int[]{R.id.item_view1, R.id.item_view2, R.id.item_view3};

    /**
     * True until a request starts, so the full-screen spinner appears on the first load and after
     * a retry, but not on later reloads from onStart.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView == null ? inflater.inflate(R.layout.wdb_follow_fragment_sel_shops, container, false)
                : rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One-time setup guard. A recreated view brings back the same rootView, and running
        // initViews again would append the IDs to collectedShopIds a second time.
        if (rootView == null) {
            rootView = view;
            initViews();
            WDImmersiveHelper.installToolbar(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NullMap nullMap = new NullMap();
        // Reports the page status to analytics on every resume, not only the first one.
        nullMap.put("pageStatus", "2");
        WDUT.updatePageProperties(nullMap);
    }

    private void initViews() {
        shopsLayout = rootView.findViewById(R.id.shops_layout);
        loginButton = rootView.findViewById(R.id.to_login_btn);
        loginNoteView = rootView.findViewById(R.id.to_login_note_tv);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        titleView = rootView.findViewById(R.id.follow_shop_title);

        for (int i = 0; i < itemViewIds.length; i++) {
            itemViews[i] = rootView.findViewById(itemViewIds[i]);
        }

        // Outline providers need Lollipop or later. The outline copies the background's shape at
        // 30% alpha, so the 4dp elevation set below casts a faint shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shopsLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
        ViewCompat.setElevation(shopsLayout, AppUtil.DensityUtil.dip2px(getContext(), 4.0f));

        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object error) {
                // Resetting firstLoad makes the retry show the spinner again before the request
                // goes out.
                firstLoad = true;
                loadShops();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap nullMap = new NullMap();
                nullMap.put("loginType", "0");
                WDUT.commitClickEvent("follow_login", nullMap);
                CollectionUtil.startLogin(getActivity(), null);
            }
        });

        // Seeded only once, because initViews runs once. This list drives the request, the title
        // count and the login note.
        collectedShopIds.addAll(SplashStartUtil.getInstance().getCollectShopIds());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start until a non-empty response has been stored, so a failed or empty
        // load is tried again the next time the fragment starts.
        if (followShopBean == null || followShopBean.isEmpty()) {
            loadShops();
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    private void hideLoading() {
        loadingLayout.endLoadingAnim();
        loadingLayout.setVisibility(View.GONE);
    }

    private void showError(ThorException e) {
        shopsLayout.setVisibility(View.GONE);
        loadingLayout.showError(e.getMessage());
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        shopsLayout.setVisibility(View.GONE);
        loadingLayout.showEmpty();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        shopsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void loadShops() {
        // With no collected IDs, no request is made and the empty state is shown.
        if (collectedShopIds.isEmpty()) {
            showEmpty();
            return;
        }
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }
        FollowListShopRequest request = new FollowListShopRequest();
        // Only the first shopLimit IDs are sent. For example, with 5 collected IDs, subList(0, 3)
        // sends the first three. subList returns a view backed by collectedShopIds.
        request.shopIds = collectedShopIds.size() > shopLimit ?
                collectedShopIds.subList(0, shopLimit) : collectedShopIds;
        FollowApiClient.getInstance().requestShopList(request, new ThorCallback<FollowNewUserShopBean>() {
            @Override
            public void onSuccess(ThorStatus status, FollowNewUserShopBean response) {
                // A null or empty response is treated as no data and shows the empty state, and
                // any earlier followShopBean is kept.
                if (response != null && !response.isEmpty()) {
                    followShopBean = response;
                    hideLoading();
                    // The login note appears only when more shops are collected than can be shown,
                    // for example 5 collected but 3 shown.
                    if (collectedShopIds.size() > shopLimit) {
                        loginNoteView.setVisibility(View.VISIBLE);
                    } else {
                        loginNoteView.setVisibility(View.GONE);
                    }
                    // The title counts every collected shop, not only the ones displayed.
                    titleView.setText("Hi，你关注了" + collectedShopIds.size() + "家店铺");
                    for (int i = 0; i < shopLimit; i++) {
                        // The server may return fewer shops than were requested. Item rows past
                        // the end of the returned list are hidden.
                        if (response.shopList.size() <= i) {
                            itemViews[i].setVisibility(View.GONE);
                        } else {
                            itemViews[i].setVisibility(View.VISIBLE);
                            // The divider under row i shows only if another collected shop comes
                            // after it. With 2 collected, row 0 gets one (2 > 1) and row 1 does
                            // not (2 > 2 is false). With 5 collected, all three rows show a
                            // divider.
                            bindShopItem(itemViews[i], collectedShopIds.size() > i + 1 || (i == 2 && collectedShopIds.size() > shopLimit), response.shopList.get(i));
                        }
                    }
                    showContent();
                } else {
                    showEmpty();
                }
            }


            @Override
            public void onFailure(ThorException e) {
                showError(e);
            }
        });
    }


    /**
     * Fills one shop row from shopInfo. Each field is reset when its value is missing, so a reused
     * row does not keep old text or images. isShowLine decides whether the bottom divider is
     * visible.
     */
    private void bindShopItem(View itemView, boolean isShowLine, FollowNewUserShopInfo shopInfo) {
        View divideView = itemView.findViewById(R.id.divide_view);
        WdImageView shopIcon = itemView.findViewById(R.id.shop_icon);
        TextView shopName = itemView.findViewById(R.id.shop_name);
        WdImageView shopSpecialIconTag = itemView.findViewById(R.id.icon_tag);
        TextView shopDesc = itemView.findViewById(R.id.shop_desc);
        TextView collectCount = itemView.findViewById(R.id.collect_tv);
        if (!TextUtils.isEmpty(shopInfo.getShopLogo())) {
            // WdImageView load url
            shopIcon.load(shopInfo.getShopLogo());
        } else {
            shopIcon.clear();
        }
        if (!TextUtils.isEmpty(shopInfo.getShopName())) {
            shopName.setText(shopInfo.getShopName());
        } else {
            shopName.setText("");
        }

        if (!TextUtils.isEmpty(shopInfo.getShopSpecialLogo())) {
            shopSpecialIconTag.load(shopInfo.getShopSpecialLogo());
            shopSpecialIconTag.setVisibility(View.VISIBLE);
            // When the tag icon is shown, the description is held to one line; otherwise it may
            // use two.
            shopDesc.setMaxLines(1);
        } else {
            shopSpecialIconTag.clear();
            shopSpecialIconTag.setVisibility(View.GONE);
            shopDesc.setMaxLines(2);
        }

        if (!TextUtils.isEmpty(shopInfo.getShopNote())) {
            shopDesc.setText(shopInfo.getShopNote().trim());
        } else {
            shopDesc.setText("");
        }
        String countString = shopInfo.getFeedCount();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(shopInfo.getFeedCount())) {
            spannableString.append(countString);
            // The red span covers only the count, because it is set before the suffix is appended,
            // and SPAN_EXCLUSIVE_EXCLUSIVE keeps "条动态" uncolored. For example, a count of "12"
            // colors the first two characters of "12条动态".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5A4C")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append("条动态");
            collectCount.setText(spannableString);
            collectCount.setVisibility(View.VISIBLE);
        } else {
            collectCount.setVisibility(View.GONE);
        }
        if (!isShowLine) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
    }
}
