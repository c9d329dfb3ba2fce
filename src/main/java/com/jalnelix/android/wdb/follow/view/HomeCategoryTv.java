/*
 * Header bar for a followed-shops feed, with a title, a red notice dot, an arrow, an older-style
 * category selector and a release button. When the user is logged in, tapping the selector toggles
 * a HomeSelectClassPop. A choice in that popup stores the group, the filter list and the filter
 * type, updates the title and forwards them through OnCategorySelectListener. The release button
 * notifies its callback and opens the release dialog. resetDefault sets visibility from login
 * state, seller state and a remote config value. selectShopGroup, filters and the two filter types
 * are shared between the popup callbacks and showSelPop.
 */
package com.jalnelix.android.wdb.follow.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.MainReleaseDialog;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;
import com.jalnelix.android.wdb.follow.model.HomeCategoryBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeCategoryTv extends RelativeLayout implements View.OnClickListener {
    private TextView mCategoryTv;
    private View redIcon;
    private ImageView arrow;
    List<String> titleList = new ArrayList<>();

    private View vSelCategoryOld;//老版本标题

    private HomeSelectClassPop homeSelectClassPop;

    private OnCategorySelectListener onCategorySelectListener;

    //分类选择监听器
    public interface OnCategorySelectListener {
        /**
         * Called only from callRefreshList, so the group passed here is never null, but the filter
         * list may be null.
         */
        void OnCategorySelect(FollowShopGroup group, List<Integer> filters);
    }

    private OnSendDynamicCallBack onSendDynamicCallBack;

    public interface OnSendDynamicCallBack {
        /**
         * Runs on every tap of the release button, before the fast-click check, so it fires even
         * when the dialog is not opened.
         */
        void onSendDynamicClick();
    }

    public void setOnSendDynamicCallBack(OnSendDynamicCallBack onSendDynamicCallBack) {
        this.onSendDynamicCallBack = onSendDynamicCallBack;
    }

    //选中的发动态title type
    private int titleType = -1;

    public HomeCategoryTv(Context context) {
        super(context);
        initView(context);
    }

    public HomeCategoryTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        // The layout must be inflated and its views bound before initPopWindow runs, because that
        // method uses vSelCategoryOld and mCategoryTv.
        LayoutInflater.from(mContext).inflate(R.layout.wdb_follow_category_tv, this);
        mCategoryTv = (TextView) findViewById(R.id.title);
        redIcon = findViewById(R.id.red_notice);
        arrow = (ImageView) findViewById(R.id.arrow);
        vSelCategoryOld = findViewById(R.id.sel_category_old);
        releaseDynamicView = findViewById(R.id.release_activity_layout);
        releaseDynamicView.setOnClickListener(this);

        nowFilterType = FilterType.ALL;
        initPopWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.release_activity_layout) {
            openFunction();
        }
    }

    /**
     * 打开动态发布界面
     */
    public void openFunction() {
        // The click is logged before anything else, so rapid repeat taps are still counted even
        // when the dialog is not shown.
        WDUT.commitClickEvent("home_send");
        if (onSendDynamicCallBack != null) {
            onSendDynamicCallBack.onSendDynamicClick();
        }
        if (!ClickUtils.isFastClick()) {
            // The cast needs a view context that is itself an Activity; a wrapped context would
            // throw ClassCastException here.
            MainReleaseDialog.showFromMainActivity((Activity) getContext());
        }
    }

    public void setData(HomeCategoryBean data) {
        // A null bean, a null feed or an empty group list leaves the current selection unchanged.
        if (data == null || data.feed == null || data.feed.groups == null || data.feed.groups.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(data.feed.selectedGroupId)) {
            // Only the stored group changes; neither the title nor the popup is updated here.
            selectShopGroup = data.feed.findGroupById(data.feed.selectedGroupId);
        }
    }

    /**
     * Read by showSelPop to give the popup its current group id, replaced by each popup selection
     * and reset by resetDefault.
     */
    private FollowShopGroup selectShopGroup;

    /**
     * May be null until showSelPop or resetDefault creates a list; a popup selection replaces it
     * with the list the popup supplies.
     */
    private List<Integer> filters;

    private void initPopWindow() {
        // During construction selectShopGroup has not been assigned yet, so this branch is taken
        // and the popup starts with a null group id.
        if (selectShopGroup == null) {
            homeSelectClassPop = new HomeSelectClassPop(getContext(), null);
        } else {
            homeSelectClassPop = new HomeSelectClassPop(getContext(), selectShopGroup.getGroupId());
        }
        vSelCategoryOld.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelPop();
            }
        });
        homeSelectClassPop.setOnCategoryCallback(new HomeSelectClassPop.OnCategoryCallback() {
            @Override
            public void onClick(FollowShopGroup item, int position, List<Integer> filters, FilterType filterType) {
                // A null item leaves the group, the filters and the filter type as they were, and
                // no refresh is sent.
                if (item != null) {
                    selectShopGroup = item;
                    nowFilterType = filterType;
                    updateBtnState(nowFilterType);
                    HomeCategoryTv.this.filters = filters;
                    callRefreshList(selectShopGroup, HomeCategoryTv.this.filters);

                }
            }

            @Override
            public void onDismiss() {
                // Example: if lasFilterType and nowFilterType are both ALL, currentIndex is
                // restored to 0. If either one is MORE, the index is left as it is.
                if (lasFilterType == nowFilterType && nowFilterType != FilterType.MORE && lasFilterType != FilterType.MORE) {
                    updateBtnState(lasFilterType);
                }
                // The arrow always turns back down on dismiss, whether or not a selection was
                // made.
                setArrowUpDown(false);
            }
        });
        if (selectShopGroup == null) {
            // Ensures the title below has a group to read when no group was chosen before.
            selectShopGroup = homeSelectClassPop.getDefaultGroup();
        }
        mCategoryTv.setText(selectShopGroup.getGroupName());
    }

    /**
     * nowFilterType is the type of the last popup selection and starts as ALL. lasFilterType is
     * the type saved before MORE is selected and is compared with nowFilterType on dismiss.
     */
    private FilterType nowFilterType, lasFilterType;

    /**
     * 将 tab 序号转换为筛选类型
     *
     * @param index
     */
    private FilterType IndexToFilterType(int index) {
        FilterType filterType = FilterType.ALL;
        switch (index) {
            case 0:
                filterType = FilterType.ALL;
                break;
            case 1:
                filterType = FilterType.SXCX;
                break;
            case 2:
                filterType = FilterType.ACTIVITY;
                break;
            case 3:
                filterType = FilterType.NOTEIMG;
                break;
            case 4:
                if (BPluginDebugUtil.isDebug()) {
                    filterType = FilterType.VIDEO;
                } else {
                    filterType = FilterType.MORE;
                }
                break;
            case 5:
                filterType = FilterType.MORE;
                break;
            default:
                filterType = FilterType.ALL;
                break;
        }
        return filterType;
    }

    private void onTabClick(FilterType filterType) {
        Map<String, String> params = new NullMap();
        String type = "0";
        if (filterType == FilterType.ALL) {
            type = "0";
            params.put("type", type);
        } else if (filterType == FilterType.SXCX) {
            type = "1";
            params.put("type", type);
        } else if (filterType == FilterType.ACTIVITY) {
            type = "2";
            params.put("type", type);
        } else if (filterType == FilterType.NOTEIMG) {
            type = "3";
            params.put("type", type);
        } else if (filterType == FilterType.MORE) {
            //更多不刷新列表，所以上次选中的要记录下
            showSelPop();
            lasFilterType = nowFilterType;
            updateBtnState(filterType);

            type = "4";
            params.put("type", type);
        } else if (filterType == FilterType.VIDEO) {
            type = "5";
            params.put("type", type);
        }
        if (homeSelectClassPop != null) {
            homeSelectClassPop.setCategoryType(filterType);
        }
        WDUT.commitClickEvent("follow_tab_type", params);
    }

    int currentIndex;

    /**
     * Maps a filter type to a tab index. Any type not listed here leaves currentIndex unchanged.
     */
    private void updateBtnState(FilterType filterType) {
        if (FilterType.ALL == filterType) {
            currentIndex = 0;
        } else if (FilterType.SXCX == filterType) {
            currentIndex = 1;
        } else if (FilterType.ACTIVITY == filterType) {
            currentIndex = 2;
        } else if (FilterType.NOTEIMG == filterType) {
            currentIndex = 3;
        } else if (FilterType.MORE == filterType) {
            // In debug builds VIDEO takes index 4, so MORE moves to 5. Otherwise MORE is index 4.
            if (BPluginDebugUtil.isDebug()) {
                currentIndex = 5;
            } else {
                currentIndex = 4;
            }
        } else if (FilterType.VIDEO == filterType) {
            currentIndex = 4;
        }
    }

    private View releaseDynamicView;

    private void showSelPop() {
        // When not logged in, the tap does nothing: the popup neither opens nor closes.
        if (AuthorityManager.isLogin(AppUtil.getAppContext())) {
            // The same control both opens and closes the popup.
            if (homeSelectClassPop.isShowing()) {
                homeSelectClassPop.onPopDismiss();
            } else {
                WDUT.commitClickEvent("follow_tab");
                String id;
                if (selectShopGroup == null) {
                    id = "";
                } else {
                    id = selectShopGroup.getGroupId();
                }
                if (this.filters == null) {
                    this.filters = new ArrayList<>();
                }
                // When a specific group id is passed, the popup receives an emptied filter list.
                // The previous filters are kept only when the id is empty.
                if (!TextUtils.isEmpty(id)) {
                    this.filters.clear();
                }
                setArrowUpDown(true);
                // The popup is anchored to the parent view, so this view must be attached to a
                // View parent when this runs.
                homeSelectClassPop.show((View) getParent(), id, this.filters);
            }
        }
    }

    public void setOnCategorySelectListener(OnCategorySelectListener mOnCategorySelectListener) {
        this.onCategorySelectListener = mOnCategorySelectListener;
    }

    public void checkReleaseDynamicIcon() {
        View tipView = findViewById(R.id.tip_icon);
        // Shows the tip icon only while the config manager reports a VIP first showing; otherwise
        // the icon is removed from layout.
        if (FollowUserConfigManaer.isVipAndFirstShow(
                AppUtil.getAppContext())) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

    }

    public void resetDefault(boolean isLogined) {
        // Selection and filters go back to the popup's default group and a new empty list. No
        // listener is notified, so the feed is not refreshed from here.
        selectShopGroup = homeSelectClassPop.getDefaultGroup();
        filters = new ArrayList<>();
        mCategoryTv.setText(selectShopGroup.getGroupName());
        mCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isLogined) {
            // Logged out, the fixed feed title replaces the default group name set just above, and
            // the arrow, release button and red dot are all hidden.
            mCategoryTv.setText(getResources().getString(R.string.wdb_follow_tab_feed));
            arrow.setImageDrawable(null);
            vSelCategoryOld.setVisibility(View.VISIBLE);
            releaseDynamicView.setVisibility(GONE);
            dismissNotice();
        } else {
            if (!AuthorityManager.isWeidianSeller(AppUtil.getAppContext())) {
                releaseDynamicView.setVisibility(GONE);
            } else {
                releaseDynamicView.setVisibility(VISIBLE);
            }
            //登录；
            titleType = -1;
            JSONObject mClearTitleObject;
            // A missing config object, a missing key or a non-integer value (getInt then throws)
            // all leave titleType at 0.
            mClearTitleObject = ConfigUtil.getConfig("kWDBFollowTitleConfig");
            if (mClearTitleObject == null) {
                titleType = 0;
            } else {
                try {
                    titleType = mClearTitleObject.getInt("titleType");
                } catch (Exception e) {
                    e.printStackTrace();
                    titleType = 0;
                }
            }
            // Example: with titleType 0 the old selector shows with a down arrow; with titleType 1
            // the selector is hidden and the arrow cleared.
            if (titleType == 0) {
                vSelCategoryOld.setVisibility(View.VISIBLE);
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.wdb_follow_arrow_down_att));
            } else {
                vSelCategoryOld.setVisibility(View.GONE);
                arrow.setImageDrawable(null);
            }
        }
    }

    public String getTitleType() {
        // Returned as text, for example "-1" before a logged-in reset and "0" when the config is
        // absent.
        return titleType + "";
    }

    public boolean isSelectAllTab() {
        return this.nowFilterType == FilterType.ALL;
    }

    public boolean isDefaultGroup(FollowShopGroup group) {
        // A null group counts as the default. Ids are compared as strings, so the numeric default
        // id is turned into text first.
        return group == null ? true : TextUtils.equals(group.getGroupId(), String.valueOf(HomeSelectClassPop.DEFAULT_GROUP_ID));
    }

    public void showNotice() {
        redIcon.setVisibility(VISIBLE);
    }

    public void dismissNotice() {
        redIcon.setVisibility(GONE);
    }

    private void setArrowUpDown(boolean up) {
        if (up) {
            Animation rotateanimation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center);
            // setFillAfter keeps the arrow at its rotated end position instead of snapping back
            // when the animation ends.
            rotateanimation.setFillAfter(true);
            arrow.startAnimation(rotateanimation);
        } else {
            Animation rotateanimation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center_back);
            rotateanimation.setFillAfter(true);
            arrow.startAnimation(rotateanimation);
        }
    }

    private void callRefreshList(FollowShopGroup splitterItem, List<Integer> filterClass) {
        // A null group is ignored, so neither the title nor the listener changes.
        if (splitterItem != null) {
            mCategoryTv.setText(splitterItem.getGroupName());
            // 数据刷新
            if (onCategorySelectListener != null) {
                onCategorySelectListener.OnCategorySelect(splitterItem, filterClass);
            }
        }
    }
}
