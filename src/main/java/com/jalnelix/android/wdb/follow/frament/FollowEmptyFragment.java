/*
 * Fragment that shows a loading state while tracking login state for the follow page. It registers
 * with LoginStatusNotificationCenter twice: a flag kept from onCreate to onDestroy, and an
 * observer kept from onStart to onStop. Each onStart also pulls the current status and feeds it
 * through observe(). A LiveData of FollowPageState, observed on the view lifecycle, creates
 * proxyFragment for the logged-in and logged-out states. onTabRefresh forwards to that proxy, and
 * onResume picks the status bar style from the current state.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.business.common.base.IBaseFragment;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.login.WdLogin;

import unnamed.CommonUtils;

public class FollowEmptyFragment extends AppLifecycleFragment
    implements LoginStatusNotificationCenter.LoginStatusObserver, IForbidPage, IBaseFragment {

  /**
   * valueOf() yields only LOGIN_B or UN_LOGIN from the login check; COLD_START is never produced
   * by it.
   */
  enum FollowPageState {
    /**
     * 登录
     */
    LOGIN_B,
    /**
     * 未登录
     */
    UN_LOGIN,
    /**
     * 冷启动
     */
    COLD_START;

    /**
     * This no-argument overload sits beside the enum's generated valueOf(String).
     */
    public static FollowPageState valueOf() {
      if (WdLogin.getInstance().isLogin()) {
        return LOGIN_B;
      }
      return UN_LOGIN;
    }
  }

  private final String TAG_COLD_START = "tag_cold_start_fragment";

  WDLoadingLayout wdLoadingLayout;
  private MutableLiveData<FollowPageState> pageStateLiveData;
  View rootView;
  /**
   * Target of onTabRefresh; replaced whenever the observed state is LOGIN_B or UN_LOGIN.
   */
  Fragment proxyFragment;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageStateLiveData = new MutableLiveData<>();
    // Paired with unRegisterLoginStatusFlag in onDestroy.
    LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      // rootView is assigned in onViewCreated, which also sets up the loading layout
      return inflater.inflate(R.layout.wdb_follow_main_layout, null);
    }
    // Later view creation reuses the view cached by onViewCreated.
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Setup runs only for the first view: it caches the view, finds the loading layout, shows
    // loading and starts observing the page state.
    if (rootView == null) {
      rootView = view;
      wdLoadingLayout = (WDLoadingLayout) rootView.findViewById(R.id.loading_layout);
      showLoading();
      initObserverData();
    } else {
      CommonUtils.isCollectionEmpty(getChildFragmentManager().getFragments());
    }
  }

  private void initObserverData() {
    // Bound to the view lifecycle owner, so changes are delivered only while that view is active,
    // and observation ends when the view is destroyed.
    pageStateLiveData.observe(getViewLifecycleOwner(), new Observer<FollowPageState>() {
      @Override
      public void onChanged(@Nullable FollowPageState followPageState) {
        // Null and COLD_START values fall through without action.
        if (followPageState == FollowPageState.LOGIN_B) {
          toPlanBLogin();
        } else if (followPageState == FollowPageState.UN_LOGIN) {
          toPlanBUnLogin();
        }
      }
    });

  }

  @Override
  public void onStart() {
    super.onStart();
    // The observer exists only between onStart and onStop. The status pulled here is handled
    // through the same observe() path as pushed updates.
    LoginStatusNotificationCenter.getInstance().registerObserver(this);
    observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
  }

  @Override
  public void onStop() {
    super.onStop();
    LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Cold-start and logged-out states get a transparent status bar; every other state, including
    // no value yet, gets white. Status bar text is black in both cases.
    if (this.isFullScreen()) {
      WDBStatusBarUtils.setLightThemeTranslucent(getActivity(), Color.TRANSPARENT, Color.BLACK);
    } else {
      WDBStatusBarUtils.setLightThemeTranslucent(getActivity(), Color.WHITE, Color.BLACK);
    }
  }

  private boolean isFullScreen() {
    // An unset LiveData value matches neither state, so it counts as not full screen.
    return this.pageStateLiveData.getValue() == FollowPageState.COLD_START || this.pageStateLiveData.getValue() == FollowPageState.UN_LOGIN;
  }

  private void toPlanBLogin() {
      proxyFragment = new AppLifecycleFragment();
  }

  private void toPlanBUnLogin() {
      proxyFragment = new AppLifecycleFragment();
  }


  @Override
  public void observe(LoginStatusNotificationCenter.STATUS notify) {
    // Null and NONE statuses are dropped before dispatch.
    if (notify != null && notify != LoginStatusNotificationCenter.STATUS.NONE) {
      changeLoginStatusNotify(notify);
    }
  }

  private void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    if (status.equals(LoginStatusNotificationCenter.STATUS.LOGIN_STATUS)) {

    } else if (status.equals(LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS)) {

    }
  }

  private void dismissLoading() {
    wdLoadingLayout.endLoadingAnim();
    wdLoadingLayout.setVisibility(View.GONE);
  }

  private void showLoading() {
    wdLoadingLayout.setVisibility(View.VISIBLE);
    wdLoadingLayout.showLoading();
  }

  @Override
  public void onTabRefresh() {
    // Forwards only when a proxy exists and implements IBaseFragment; otherwise the refresh is
    // ignored.
    if (proxyFragment == null) {
      return;
    }

    if (!(proxyFragment instanceof IBaseFragment)) {
      return;
    }

    ((IBaseFragment) proxyFragment).onTabRefresh();
  }

  @NonNull
  @Override
  public String spm() {
    // The page identifier this fragment reports for spm.
    return "follow";
  }
}
