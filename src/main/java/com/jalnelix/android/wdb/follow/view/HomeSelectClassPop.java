/*
 * Shows a full-width drop-down popup for choosing which feed to view. The popup has a header of
 * four fixed filter buttons above a list of followed-shop groups fetched from the server. Either
 * kind of choice builds a FollowShopGroup plus filter ids, hands them to the OnCategoryCallback
 * and starts the close sequence. The constructor inflates the views, creates the adapter before
 * attaching the header, hides the content and loads the groups; show() reloads them and slides the
 * content in from the top. Closing goes through onPopDismiss, so a slide-out animation plays
 * before the real PopupWindow dismissal, and hasDoDismissAnimation records which phase is running.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil.DensityUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.FeedSelectClassAdapter;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;
import com.jalnelix.android.wdb.follow.model.FollowShopGroups;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.login.WdLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择动态分类
 */
public class HomeSelectClassPop extends PopupWindow implements View.OnClickListener {
    /**
     * Group id, as the string "-1", given to every placeholder group built from a header filter,
     * which sets those groups apart from groups returned by the server.
     */
    public static final int DEFAULT_GROUP_ID = -1;
    private Context mContext;
    private WdRecyclerView mRecyclerView;
    private OnCategoryCallback onCategoryCallback;
    private FeedSelectClassAdapter mSelectClassifyAdapter;
    private WDLoadingLayout mLoadingLayout;
    /**
     * Group id handed to the adapter; the three-argument show() replaces it.
     */
    private String mOriginalClassifyId;
    private View bottomView;
    private View mCategoryHeaderView;

    private TextView mCategoryAll, mCategoryNew, mCategoryActivity,mCategoryNoteImg;

    private View mCategoryTitleLayout;

    /**
     * False while the popup is showing, and true from the start of the slide-out until
     * super.dismiss() has run; dismiss() reads it to decide whether to animate or really close.
     */
    private boolean hasDoDismissAnimation = false;

    public HomeSelectClassPop(Context context, String originalClassifyId) {
        super(context);
        this.mOriginalClassifyId = originalClassifyId;
        initView(context);
    }

    /**
     * Order matters here: setUpEvent() must create mSelectClassifyAdapter before addHeaderView()
     * attaches the header to it. The content starts GONE and becomes visible only when a show or
     * dismiss animation starts.
     */
    private void initView(Context context) {
        this.mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_view_select_category, null);
        mRecyclerView = (WdRecyclerView) rootView.findViewById(R.id.recycler_view);
        mLoadingLayout = (WDLoadingLayout) rootView.findViewById(R.id.loading_layout);
        bottomView = rootView.findViewById(R.id.click_dimiss);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area below the list closes the popup through the animated path, not
                // directly.
                onPopDismiss();
            }
        });
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());// 必须要有背景
        setOutsideTouchable(false);

        setUpEvent();
        addHeaderView(context);

        getContentView().setVisibility(View.GONE);

        loadData();
        // This listener also routes through onPopDismiss; while hasDoDismissAnimation is still
        // true, that call does nothing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopDismiss();
            }
        });
    }

    /**
     * The header is inflated only once and then reused. "All" starts selected.
     */
    private void addHeaderView(Context context) {
        if (mCategoryHeaderView == null) {
            mCategoryHeaderView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_view_select_category_header, null);
        }

        mCategoryAll = (TextView) mCategoryHeaderView.findViewById(R.id.all_feed_tv);
        mCategoryNew = (TextView) mCategoryHeaderView.findViewById(R.id.sxcx_tv);
        mCategoryActivity = (TextView) mCategoryHeaderView.findViewById(R.id.activity_tv);
        mCategoryNoteImg = (TextView) mCategoryHeaderView.findViewById(R.id.img_note_tv);
        mCategoryTitleLayout = mCategoryHeaderView.findViewById(R.id.category_list_title_layout);
        mCategoryAll.setOnClickListener(this);
        mCategoryNew.setOnClickListener(this);
        mCategoryActivity.setOnClickListener(this);
        mCategoryNoteImg.setOnClickListener(this);

        mCategoryAll.setSelected(true);

        // Removing before adding keeps a single copy of the header if this runs more than once.
        mSelectClassifyAdapter.removeHeaderView(mCategoryHeaderView);
        mSelectClassifyAdapter.addHeaderView(mCategoryHeaderView);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        int i = v.getId();
        if (i == R.id.all_feed_tv) {
            setCategoryType(FilterType.ALL);
            param.clear();
            param.put("type", "0");
            onPopDismiss();

        } else if (i == R.id.sxcx_tv) {
            setCategoryType(FilterType.SXCX);
            param.clear();
            param.put("type", "1");
            onPopDismiss();

        } else if (i == R.id.activity_tv) {
            setCategoryType(FilterType.ACTIVITY);
            param.clear();
            param.put("type", "2");
            onPopDismiss();

        } else if (i == R.id.img_note_tv){
            setCategoryType(FilterType.NOTEIMG);
            param.clear();
            param.put("type", "3");
            onPopDismiss();
        }
    }

    /**
     * At most one of the four header buttons ends up selected: the one for the given type, and
     * none for MORE or any other type.
     */
    private void updateCategoryType(FilterType filterType) {
        if (FilterType.ALL == filterType) {
            mCategoryAll.setSelected(true);
        } else {
            mCategoryAll.setSelected(false);
        }

        if (FilterType.SXCX == filterType) {
            mCategoryNew.setSelected(true);
        } else {
            mCategoryNew.setSelected(false);
        }

        if (FilterType.ACTIVITY == filterType) {
            mCategoryActivity.setSelected(true);
        } else {
            mCategoryActivity.setSelected(false);
        }

        if (FilterType.NOTEIMG == filterType){
            mCategoryNoteImg.setSelected(true);
        } else {
            mCategoryNoteImg.setSelected(false);
        }
    }

    /**
     * While no callback is set this does nothing, and the header selection is not updated either.
     * It reports position -1 and a placeholder group whose name comes from filterTypeToName; for
     * example, ACTIVITY gives group ("-1", "活动") with the ids from getFilterByType(ACTIVITY).
     */
    public void setCategoryType(FilterType filterType) {
        if (onCategoryCallback != null) {
            FollowShopGroup group = new FollowShopGroup();
            group.setGroupId(String.valueOf(DEFAULT_GROUP_ID));
            group.setGroupName(filterTypeToName(filterType));
            updateCategoryType(filterType);
            onCategoryCallback.onClick(group, -1, FeelFlowRequest.getFilterByType(filterType), filterType);
        }
    }

    /**
     * Maps each header filter to its label; any other value, such as MORE, falls back to "全部动态".
     */
    private String filterTypeToName(FilterType filterType) {
        return (FilterType.ALL == filterType) ? "全部动态" :
                (FilterType.SXCX == filterType) ? "上新" :
                        (FilterType.ACTIVITY == filterType) ? "活动" :
                                (FilterType.NOTEIMG == filterType) ? "图文笔记" :"全部动态";
    }

    private void setUpEvent() {
        mSelectClassifyAdapter = new FeedSelectClassAdapter();
        mSelectClassifyAdapter.setmOriginalClassifyId(mOriginalClassifyId);

        mSelectClassifyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onCategoryCallback != null) {
                    updateCategoryType(FilterType.MORE);
                    onCategoryCallback.onClick(mSelectClassifyAdapter.getItem(position),
                            position, FeelFlowRequest.getFilterByType(FilterType.MORE), FilterType.MORE);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("groupId", mSelectClassifyAdapter.getItem(position).getGroupId());
                    WDUT.commitClickEvent("follow_collect", param);
                }
                onPopDismiss();
            }
        });
        mRecyclerView.setAdapter(mSelectClassifyAdapter);
        mRecyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        LinearLayoutItemDecoration linearLayoutItemDecoration = new LinearLayoutItemDecoration(mContext);
        // The divider is skipped at position 0, where the header row sits, and the remaining
        // dividers are indented 57dp.
        linearLayoutItemDecoration.addNonDecoration(0);
        linearLayoutItemDecoration.setLeftMargin(DensityUtil.dip2px(AppUtil.getAppContext(), 57f));
        linearLayoutItemDecoration.setDivideHeight(DensityUtil.dip2px(AppUtil.getAppContext(), 0.5f));
        linearLayoutItemDecoration.setColor(mContext.getResources().getColor(R.color.wdb_follow_divider2));
        mRecyclerView.setItemDecoration(linearLayoutItemDecoration);

    }

    public void setOnCategoryCallback(OnCategoryCallback onCategoryCallback) {
        this.onCategoryCallback = onCategoryCallback;
    }

    /**
     * Fetches followed-shop groups only for a logged-in user; otherwise the list keeps its current
     * content. This runs once at construction and again on every show().
     */
    private void loadData() {
        if (WdLogin.getInstance().isLogin()) {
            ThorService.getAresThorServer().getFollowShops(new ThorCallback<FollowShopGroups>() {
                @Override
                public void onSuccess(@NonNull ThorStatus status, @Nullable FollowShopGroups shopGroups) {
                    mLoadingLayout.showData();
                    // A null response and an empty group list are handled alike: the list is
                    // cleared, the title row is hidden and the list shrinks to its smallest
                    // height.
                    if (shopGroups == null) {
                        showEmptyNotice();
                        resetHeight(null);
                    } else {
                        if(BPluginDebugUtil.isDebug()){
                            Log.e("debug","shopGroups:"+shopGroups.getGroups().toString());
                        }
                        List<FollowShopGroup> filterData = shopGroups.getGroups();
                        if (filterData == null || filterData.isEmpty()) {
                            showEmptyNotice();
                            resetHeight(filterData);
                        } else {
                            if (mCategoryTitleLayout.getVisibility() != View.VISIBLE) {
                                mCategoryTitleLayout.setVisibility(View.VISIBLE);
                            }
                            mSelectClassifyAdapter.setNewData(filterData);
                            resetHeight(filterData);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull ThorException e) {
                    // The retry screen appears only when nothing is displayed yet; if earlier data
                    // is still shown, the error description is toasted and that data stays.
                    if (mSelectClassifyAdapter.getData() == null || mSelectClassifyAdapter.getData().isEmpty()) {
                        mLoadingLayout.showRetry();
                    } else {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                    }
                }
            });
        }
    }

    /**
     * Sets the list height by group count: null or empty gives 100dp, 1 to 3 groups give 250dp,
     * and 4 or more give 360dp. For example, 2 groups give 250dp and 7 groups give 360dp.
     */
    private void resetHeight(List<FollowShopGroup> filterData) {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (filterData == null || filterData.size() == 0) {
            layoutParams.height = DensityUtil.dip2px(mContext, 100);
        } else if (filterData.size() >= 4) {
            layoutParams.height = DensityUtil.dip2px(mContext, 360);
        } else if (filterData.size() > 0) {
            layoutParams.height = DensityUtil.dip2px(mContext, 250);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Runs the close sequence once: it notifies onDismiss immediately, sets the flag and slides
     * the content out to the top, and repeat calls during that time are ignored. When the
     * animation ends, superDismiss() re-enters dismiss(), which now sees the flag set and closes
     * the window.
     */
    public void onPopDismiss() {
        if (!hasDoDismissAnimation) {
            if (onCategoryCallback != null) {
                onCategoryCallback.onDismiss();
            }
            hasDoDismissAnimation = true;
            Animation dimissAnimation = AnimationUtils.loadAnimation(mContext, R.anim.wdb_follow_slide_out_to_top);
            dimissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getContentView().setVisibility(View.VISIBLE);
                    // The dim behind the list is cleared as the slide-out begins.
                    bottomView.setBackgroundColor(mContext.getResources().getColor(R.color.wdb_follow_trans));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    superDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            getContentView().startAnimation(dimissAnimation);
        }
    }

    @Override
    public void dismiss() {
        if (!hasDoDismissAnimation) {
            onPopDismiss();
        } else {
            super.dismiss();
            hasDoDismissAnimation = false;
        }

    }

    private void superDismiss() {
        dismiss();
    }

    /**
     * Groups are reloaded on every show. The dim colour on the lower area is applied only after
     * the slide-in finishes.
     */
    public void show(View parent) {
        showAsDropDown(parent);
        loadData();
        Animation showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.wdb_follow_slide_in_from_top);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getContentView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setBackgroundColor(Color.parseColor("#5F000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        getContentView().setAnimation(showAnimation);
        showAnimation.start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, 0, 0);
    }

    public void show(View parent, String originalClassifyId, List<Integer> ids) {
        // The field and the adapter are both updated before showing, so the adapter receives the
        // new group id before the reload.
        this.mOriginalClassifyId = originalClassifyId;
        mSelectClassifyAdapter.setmOriginalClassifyId(originalClassifyId);
        show(parent);
    }

    /**
     * Builds the same placeholder that setCategoryType(ALL) creates, but without updating the
     * header or firing the callback.
     */
    public FollowShopGroup getDefaultGroup() {
        FollowShopGroup group = new FollowShopGroup();
        group.setGroupId(String.valueOf(DEFAULT_GROUP_ID));
        group.setGroupName("全部动态");
        return group;
    }

    /**
     * Clears the adapter's list in place and refreshes it; before the adapter exists this does
     * nothing.
     */
    private void showEmptyNotice() {
        if (mSelectClassifyAdapter != null) {
            mSelectClassifyAdapter.getData().clear();
            mSelectClassifyAdapter.notifyDataSetChanged();
            mCategoryTitleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * onClick receives the chosen group, its list position (-1 for header filters), the filter ids
     * and the filter type. onDismiss is called at the start of each slide-out.
     */
    public interface OnCategoryCallback {
        void onClick(FollowShopGroup group, int position, List<Integer> ids, FilterType filterType);

        void onDismiss();
    }
}
