/*
 * A bottom popup that lists recommended shops. It dims the host activity while shown. show() gives
 * WDLoadingLayout a callback that runs loadData, then places the popup at the bottom of the
 * parent. The overridden showAtLocation and dismiss adjust the host window's alpha and dim flag.
 * loadData requests the first page of recommended shops and either fills the scroll view, clears
 * it, or reports the failure.
 */
package com.jalnelix.android.wdb.follow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedRecShopsBean;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;

public class FollowRecommendPop extends PopupWindow {

    private WDLoadingLayout mLoadingLayout;
    private FollowRecShopsScrollView followRecShopsScrollView;
    private Context mContext;

    /**
     * Views are inflated in the constructor, so mLoadingLayout and the scroll view already exist
     * when show() or the request callback use them.
     */
    public FollowRecommendPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.wdb_follow_reco_shops, null);
        followRecShopsScrollView = (FollowRecShopsScrollView) view.findViewById(R.id.content);
        followRecShopsScrollView.setBackgroundColor(context.getResources().getColor(R.color.wdb_follow_white));
        mLoadingLayout = (WDLoadingLayout) view.findViewById(R.id.loading_layout);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with setFocusable(true), a background drawable lets the popup take the back key
        // and dismiss on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the popup do not dismiss it.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.wdb_follow_time_choose_anim);
    }

    /**
     * Requests page 1 with up to 20 shops; both callbacks update this popup's views.
     */
    private void loadData() {
        FollowBasePageRequest request = new FollowBasePageRequest();
        request.setPage(1);
        request.setLimit(20);
        ThorService.getAresThorServer().feedRecommendShop(request, new ThorCallback<FeedRecShopsBean>() {
            @Override
            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable FeedRecShopsBean feedRecShopsBean) {
                // The loading state is cleared on every success. A null or empty result removes
                // previously shown shops instead of keeping stale ones.
                mLoadingLayout.showData();
                if (feedRecShopsBean != null && feedRecShopsBean.shopList != null && !feedRecShopsBean.shopList.isEmpty()) {
                    followRecShopsScrollView.setData(feedRecShopsBean.shopList);
                } else {
                    followRecShopsScrollView.removeAll();
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                // If shops from an earlier load are on screen, they stay and only a toast shows
                // the error; otherwise the retry view replaces the content.
                if (followRecShopsScrollView != null && !followRecShopsScrollView.isEmpty()) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                } else {
                    mLoadingLayout.showRetry();
                }
            }
        });
    }


    public void show(View parent) {
        // The callback triggers loadData; whether it runs again on later shows is decided by
        // WDLoadingLayout.showLoadingOnlyFirst.
        mLoadingLayout.showLoadingOnlyFirst(new WDLoadingLayout.LoadingCallback() {
            @Override
            public void onLoading() {
                loadData();
            }
        });
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming is applied after the popup is placed; dismiss() restores alpha 1.
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    /**
     * Has effect only when the context is an Activity. lp.alpha sets the whole window's
     * transparency, and setAttributes is what applies it. Alpha exactly 1 clears FLAG_DIM_BEHIND
     * and any other value adds it; dismiss passes 1f, so the exact comparison holds.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            if (bgAlpha == 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the space from the anchor's bottom to the screen
        // bottom: a 1920 px screen and an anchor bottom at 300 give 1620. setHeight persists, so a
        // later show() uses this height instead of WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= 24) {//7.0以上
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);

    }
}
