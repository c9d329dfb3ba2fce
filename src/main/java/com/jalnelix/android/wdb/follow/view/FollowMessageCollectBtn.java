/*
 * Draws a follow button for a shop or a user and runs the network calls that toggle that follow. A
 * caller builds a FollowTarget and calls bind() to set the listener and the starting state. Each
 * debounced click passes a login check, then reaches performToggle, which picks the shop or user
 * endpoints by collectDirect and shopMode. When already followed and showText is false, a popup
 * offers unfollow, shield, special-follow and help actions instead. The shared busy flag is set
 * while a request is in flight and is checked before most new ones start; callbacks clear it and
 * report results through CollectStateListener.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.collect.ShopCollectControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.follow.request.CollectUserRequest;

import unnamed.CommonUtils;
import unnamed.DebouncedClickListener;
import unnamed.FollowApiProvider;

public class FollowMessageCollectBtn extends AppCompatTextView {

  /**
   * Labels for the unfollowed and followed states, read from XML attributes with string-resource
   * defaults; they stay null when the view is built in code without attributes.
   */
  private String collectText;
  private String collectedText;
  /**
   * Current follow state, copied from target.collectedFlag in bind and afterwards changed only by
   * successful callbacks or setCollected.
   */
  private boolean collected;
  /**
   * Set optimistically before a special-follow request and reverted in onFailure; it also picks
   * the popup label.
   */
  private boolean specialFollowed;

  private FollowMessageCollectBtn.MoreClickListener moreListener;
  private CollectStateListener stateListener;
  /**
   * Null until bind(); performToggle, blockFeedAuthor and both special-follow methods return early
   * while it is null.
   */
  private FollowTarget target;
  private boolean showShieldOption = true;
  private boolean showSpecialOption = true;
  private boolean showHelpOption = false;
  /**
   * Created on the first showPopup call and reused after that, so its listeners are reassigned
   * every time it opens.
   */
  private PopupWindow popupWindow;
  /**
   * Also picks the noun in the unfollow confirmation dialog, and is only read when collectDirect
   * is false or from the popup.
   */
  private boolean shopMode = true;//true为店铺关注 false为用户关注
  /**
   * Created lazily on the first click and handed to the login check; any message delivered to it
   * runs performToggle.
   */
  private Handler handler;
  /**
   * Only read, never assigned true in this class; when true, toggles use the user endpoints
   * whatever shopMode says.
   */
  private boolean collectDirect = false;
  private ProcessDialog processDialog;
  /**
   * Drawable padding and right padding captured from the inflated view in init, so
   * updateUncollectedView can put them back after a followed look changed them; both stay 0
   * without attributes.
   */
  private int iconPadding;
  /**
   * When true, the followed look removes compound drawables and centres the text.
   */
  private boolean iconHidden = false;
  /**
   * When false, the followed state shows only a cancel icon and a click opens the popup instead of
   * unfollowing at once; it defaults to true from XML but is false for a view built in code.
   */
  private boolean showText;
  private int paddingRight;
  /**
   * Controls only the success toast after a shop unfollow; user unfollows never show it.
   */
  private boolean showToast;
  /**
   * Set after each request is sent and cleared in every callback path, so clicks during a request
   * are dropped by the guards that check it.
   */
  private boolean busy = false;

  //是否添加本地系统收藏
  private boolean showShopClassify = true;

  public FollowMessageCollectBtn(Context context) {
    super(context);
    init(context, null);
  }

  public FollowMessageCollectBtn(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public void setShowShopClassify(boolean showShopClassify) {
    this.showShopClassify = showShopClassify;
  }

  /**
   * Reads the custom style attributes only when attrs is given; the text size and click listener
   * are applied in both constructors.
   */
  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array =
          context.obtainStyledAttributes(attrs, R.styleable.wdb_follow_collect_btnStyle);
      if (array.hasValue(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collect_text)) {
        collectText = array.getString(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collect_text);
      } else {
        collectText = getResources().getString(R.string.wdb_follow_dymanic_collect_shop);
      }
      if (array.hasValue(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collected_text)) {
        collectedText = array.getString(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collected_text);
      } else {
        collectedText = getResources().getString(R.string.wdb_follow_collected_text_testb);
      }
      iconHidden = array.getBoolean(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collect_no_drawable_state, false);
      showToast = array.getBoolean(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_cancel_collect_toast, false);
      showText = array.getBoolean(R.styleable.wdb_follow_collect_btnStyle_wdb_follow_collect_normal_state, true);
      // Padding is sampled here, before any state change, so the original values survive later
      // setPadding calls.
      iconPadding = getCompoundDrawablePadding();
      paddingRight = getPaddingRight();
      array.recycle();
    }
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    // Wrapping in DebouncedClickListener keeps rapid taps from starting several toggles.
    setOnClickListener(new DebouncedClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onButtonClick();
      }
    }));
    busy = false;
  }

  public FollowMessageCollectBtn setShowShieldOption(boolean showShieldOption) {
    this.showShieldOption = showShieldOption;
    return this;
  }

  public FollowMessageCollectBtn setShowSpecialOption(boolean showSpecialOption) {
    this.showSpecialOption = showSpecialOption;
    return this;
  }

  public FollowMessageCollectBtn setShowHelpOption(boolean showHelpOption) {
    this.showHelpOption = showHelpOption;
    return this;
  }

  public FollowMessageCollectBtn setShopMode(boolean shopMode) {
    this.shopMode = shopMode;
    return this;
  }

  /**
   * The handler must exist before the login check because it is passed to it as the way to resume
   * the toggle.
   */
  private void onButtonClick() {
    if (handler == null) {
      handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          performToggle();
        }
      };
    }

    // When the check returns false the click stops here; the toggle runs only if a message later
    // reaches the handler.
    if (!CommonUtils.checkLogin(getContext(), handler)) {
      return;
    }
    performToggle();
  }

  /**
   * Does nothing until bind() has set a target and while a request is in flight.
   */
  private void performToggle() {
    if (target == null) {
      return;
    }
    if (busy) {
      return;
    }
    if (collectDirect) {
      handleUserCollect();
    } else {
      handleShopCollect();
    }
  }

  /**
   * Always uses user endpoints: follow when unfollowed; when followed, unfollow at once if text is
   * shown, otherwise open the popup.
   */
  private void handleUserCollect() {
    if (!collected) {
      collectUser();
    } else {
      if (showText) {
        cancelUserCollect();
      } else {
        showPopup(this);
      }
    }
  }

  /**
   * Unfollowed: follow the shop or the user by shopMode. Followed with text: unfollow the same
   * kind directly. Followed icon-only: open the popup.
   */
  private void handleShopCollect() {
    if (!collected) {
      if (shopMode) {
        collectShop();
      } else {
        collectUser();
      }
    } else {
      if (showText) {
        if (shopMode) {
          cancelShopCollect();
        } else {
          cancelUserCollect();
        }
      } else {
        showPopup(this);
      }
    }
  }

  /**
   * 收藏店铺
   */
  private void collectShop() {
    // The request carries only the shop id; the user id is not sent on this path.
    UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
    request.shopId = target.shopId;
    ShopCollectControlCenter.getInstance().collectShop(request,
        new ThorCallback<MoveClassifyResponse>() {
          @Override
          public void onSuccess(ThorStatus status, MoveClassifyResponse response) {
            // Either flag counts as success, so a shop already followed on the server still flips
            // the button to followed; a null response leaves the state unchanged.
            if (response != null && (response.hasCollect || response.success)) {
              updateCollectedView();
              collected = true;
              if (stateListener != null) {
                stateListener.onCollectChanged(collected);
              }
            }
            busy = false;
          }

          @Override
          public void onFailure(ThorException e) {
            busy = false;
          }
        }, showShopClassify);
    // Set after the call is dispatched and cleared by both callbacks.
    busy = true;
  }

  /**
   * 取消收藏店铺
   */
  private void cancelShopCollect() {
    // Can also be reached from the popup dialog, which does not check busy first.
    ShopCollectControlCenter.getInstance().cancelShopCollect(target.shopId, new ThorCallback<SimpleResponse>() {
      @Override
      public void onSuccess(ThorStatus status, SimpleResponse response) {
        // Any success callback, even with a null or unsuccessful response, flips the button to
        // unfollowed and notifies the listener.
        updateUncollectedView();
        collected = false;
        if (stateListener != null) {
          stateListener.onCollectChanged(collected);
        }
        if (showToast && response != null && response.success) {
          ToastManager.appDefaultToast(getContext(), R.string.wdb_follow_uncollect_success);
        }
        busy = false;
      }

      @Override
      public void onFailure(ThorException e) {
        busy = false;
        // Failure keeps the followed state and shows a toast built from the exception.
        ToastManager.appDefaultToast(Globals.getApplication(), e);
      }
    });
    busy = true;
  }

  /**
   * Follows by target.userId through the follow API rather than the shop collect centre.
   */
  private void collectUser() {
    CollectUserRequest collectUserRequest = new CollectUserRequest();
    collectUserRequest.setFollowedUser(target.userId);
    FollowApiProvider.getFollowApi()
        .collectUser(collectUserRequest, new ThorCallback<BoolSuccessResult>() {
          @Override
          public void onSuccess(ThorStatus status, BoolSuccessResult boolSuccessResult) {
            // A null result only clears busy, leaving the view and state untouched.
            if (CommonUtils.isNull(boolSuccessResult)) {
              busy = false;
              return;
            }
            // Any non-null result flips the button to followed, but the listener hears about it
            // only when success is true.
            updateCollectedView();
            collected = true;
            if (boolSuccessResult.success && stateListener != null) {
              stateListener.onCollectChanged(true);
            }
            busy = false;
          }

          @Override
          public void onFailure(ThorException e) {
            busy = false;
            ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
          }
        });
    busy = true;
  }

  /**
   * Mirrors collectUser: a non-null result flips to unfollowed, and the listener is told only when
   * success is true.
   */
  private void cancelUserCollect() {
    CollectUserRequest request = new CollectUserRequest();
    request.setFollowedUser(target.userId);
    FollowApiProvider.getFollowApi().cancelCollectUser(request, new ThorCallback<BoolSuccessResult>() {
      @Override
      public void onSuccess(ThorStatus status, BoolSuccessResult boolSuccessResult) {
        if (CommonUtils.isNull(boolSuccessResult)) {
          busy = false;
          return;
        }
        updateUncollectedView();
        collected = false;
        if (boolSuccessResult.success && stateListener != null) {
          stateListener.onCollectChanged(collected);
        }
        busy = false;
      }

      @Override
      public void onFailure(ThorException e) {
        busy = false;
        ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
      }
    });
    busy = true;
  }

  /**
   * Runs from the popup's shield option; showProgress sets busy, and dismissProgress clears it in
   * every outcome.
   */
  private void blockFeedAuthor() {
    if (target == null) {
      return;
    }
    if (busy) {
      return;
    }
    showProgress();
    FeedAuthorIdRequest request = new FeedAuthorIdRequest();
    request.authorId = target.userId;
    FollowApiProvider.getFollowApi().shieldUserFeed(request, new ThorCallback<BoolSuccessResult>() {
      @Override
      public void onSuccess(ThorStatus status, BoolSuccessResult boolSuccessResult) {
        // Only a successful result tells the listener the author is shielded; every branch closes
        // the popup and restores window alpha.
        if (boolSuccessResult != null && boolSuccessResult.success) {
          if (stateListener != null) {
            stateListener.onShieldChanged(true);
          }
          dismissProgress();
          popupWindow.dismiss();
          CommonUtils.setWindowAlpha(1.0f, getContext());
        } else {
          dismissProgress();
          popupWindow.dismiss();
          CommonUtils.setWindowAlpha(1.0f, getContext());
          ToastManager.appDefaultToast(AppUtil.getAppContext(), "屏蔽动态失败，请重试");
        }
      }

      @Override
      public void onFailure(ThorException e) {
        dismissProgress();
        popupWindow.dismiss();
        CommonUtils.setWindowAlpha(1.0f, getContext());
        // Prefers the exception's description and uses the fixed failure text when it is empty.
        ToastManager.appDefaultToast(AppUtil.getAppContext(),
            TextUtils.isEmpty(e.getDescription()) ? "屏蔽动态失败，请重试" : e.getDescription());
      }
    });
  }

  /**
   * Optimistic: the flag and listener are switched to followed before the request, and only
   * onFailure switches them back.
   */
  private void specialFollow() {
    if (target == null) {
      return;
    }
    if (busy) {
      return;
    }
    ThorCallback<Boolean> cb = new ThorCallback<Boolean>() {
      @Override
      public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
        // A null or false result only shows a failure toast; specialFollowed stays true.
        if (aBoolean != null && aBoolean) {
          showToast(Globals.getApplication(), "已设为特别关注\n可接收店铺的实时上新提醒");
        } else {
          ToastManager.appDefaultToast(AppUtil.getAppContext(), "开启失败，请重试");
        }
        busy = false;
      }

      @Override
      public void onFailure(ThorException e) {
        specialFollowed = false;
        if (stateListener != null) {
          stateListener.onSpecialChanged(specialFollowed);
        }
        busy = false;
        ToastManager.appDefaultToast(AppUtil.getAppContext(),
            TextUtils.isEmpty(e.getDescription()) ? "开启失败，请重试" : e.getDescription());
      }
    };
    // The listener is notified before busy is set and before the request is sent.
    specialFollowed = true;
    if (stateListener != null) {
      stateListener.onSpecialChanged(specialFollowed);
    }
    busy = true;
    ShopCollectControlCenter.getInstance().specialFollowShop(target.shopId, cb);
  }

  /**
   * Mirror of specialFollow: it switches to not-special first and restores true only in onFailure.
   */
  private void cancelSpecialFollow() {
    if (target == null) {
      return;
    }
    if (busy) {
      return;
    }
    ThorCallback<Boolean> cb = new ThorCallback<Boolean>() {
      @Override
      public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
          ToastManager.appDefaultToast(Globals.getApplication(), "已取消特别关注");
        } else {
          ToastManager.appDefaultToast(AppUtil.getAppContext(), "取消失败，请重试");
        }
        busy = false;
      }

      @Override
      public void onFailure(ThorException e) {
        specialFollowed = true;
        if (stateListener != null) {
          stateListener.onSpecialChanged(specialFollowed);
        }
        busy = false;
        ToastManager.appDefaultToast(AppUtil.getAppContext(),
            TextUtils.isEmpty(e.getDescription()) ? "取消失败，请重试" : e.getDescription());
      }
    };
    specialFollowed = false;
    if (stateListener != null) {
      stateListener.onSpecialChanged(specialFollowed);
    }
    busy = true;
    ShopCollectControlCenter.getInstance().cancelSpecialFollowShop(target.shopId, cb);
  }

  /**
   * Sets busy even when the dialog is already showing, so a second call still blocks other
   * actions.
   */
  private void showProgress() {
    if (processDialog == null) {
      processDialog = new ProcessDialog(getContext());
    }

    busy = true;
    if (processDialog.isShowing()) {
      return;
    }
    processDialog.show();
  }

  /**
   * Clears busy as well, pairing with showProgress.
   */
  private void dismissProgress() {
    processDialog.dismiss();
    busy = false;
  }

  /**
   * Text mode shows collectedText in the selected state; icon-only mode replaces text, background
   * and right padding with a cancel icon.
   */
  private void updateCollectedView() {
    if (showText) {
      setText(collectedText);
      setSelected(true);
      // A hidden icon also removes its padding, so the text is not pushed sideways by empty space.
      setCompoundDrawablePadding(iconHidden ? 0 : iconPadding);
      if (iconHidden) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setGravity(Gravity.CENTER);
      } else {
        setGravity(Gravity.CENTER_VERTICAL);
      }
      // The right padding is set to the current left padding, giving equal padding on both sides.
      setPadding(getPaddingLeft(), getPaddingTop(), getPaddingLeft(), getPaddingBottom());
    } else {
      // Icon-only mode: no text, the cancel drawable on the right, no background and no right
      // padding.
      setText("");
      setCompoundDrawablesWithIntrinsicBounds(null, null,
          getResources().getDrawable(R.drawable.wdb_follow_cancel_img), null);
      setCompoundDrawablePadding(0);
      setBackgroundDrawable(null);
      setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
    }
  }

  /**
   * Restores the unfollowed look from either followed look, using the icon and right padding
   * captured in init.
   */
  private void updateUncollectedView() {
    setSelected(false);
    setGravity(Gravity.CENTER_VERTICAL);
    setCompoundDrawablesWithIntrinsicBounds(
        getResources().getDrawable(R.drawable.wdb_follow_feed_collect_shop_btn_bg), null, null,
        null);
    setCompoundDrawablePadding(iconPadding);
    setText(collectText);
    setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
  }

  /**
   * Returns early when the value is unchanged, so it never redraws; bind() redraws on every call.
   */
  public FollowMessageCollectBtn setCollected(boolean collected) {
    if (collected == this.collected) {
      return this;
    }

    this.collected = collected;
    if (this.collected) {
      updateCollectedView();
    } else {
      updateUncollectedView();
    }
    return this;
  }

  /**
   * Only stores the flag; it takes effect the next time the popup builds its special-follow label.
   */
  public FollowMessageCollectBtn setSpecialFollowed(boolean followed) {
    this.specialFollowed = followed;
    return this;
  }

  public void showToast(Context context, String msg) {
    ToastManager.appDefaultToast(context, msg);
  }

  /**
   * The content view is inflated on the first call and reused; each option's visibility and
   * listener are reapplied on every open.
   */
  private void showPopup(View anchor) {
    View contentView;
    if (popupWindow == null) {
      LayoutInflater inflater =
          (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      contentView = inflater.inflate(R.layout.wdb_follow_collect_window_layout, null);
      popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    } else {
      contentView = popupWindow.getContentView();
    }
    final View view = contentView.findViewById(R.id.root_view);


    // 设置外部背景变暗
    CommonUtils.setWindowAlpha(0.5F, getContext());
    // 点击外部关闭
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    // Estimated popup height: for example the defaults (shield and special on, help off) give 3 ×
    // 46dp = 138dp.
    int btnHeight = getBtnNum()
        * (AppUtil.DensityUtil.dip2px(getContext(), 46));// 一个按钮约46dp
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    int screenHeight = AppUtil.getScreenHeight(getContext());
    // An anchor in the lower half of the screen opens the popup upward, at the anchor's top minus
    // the estimated height minus 10dp, with the downward background; otherwise it drops below the
    // anchor.
    if (location[1] > screenHeight / 2) {
      view.setBackgroundResource(R.drawable.wdb_follow_collect_down);
      popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
          location[1] - btnHeight - AppUtil.DensityUtil.dip2px(getContext(), 10));
    } else {
      view.setBackgroundResource(R.drawable.wdb_follow_colloct_up);
      popupWindow.showAsDropDown(anchor, 0, 0);
    }
    popupWindow.setAnimationStyle(R.style.wdb_follow_WDBPopupAnimationPreview);
    View collectLayout = contentView.findViewById(R.id.collect_layout);
    final View shieldLayout = contentView.findViewById(R.id.shield_layout);
    View specialLayout = contentView.findViewById(R.id.special_layout);

    TextView specialText = (TextView) contentView.findViewById(R.id.special_text);

    View helpToCpmLayout = contentView.findViewById(R.id.help_to_cpm_layout);

    collectLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup closes at once, and the unfollow runs only if the dialog's confirm button is
        // pressed; the other button does nothing.
        CommonDialog.newInstance().setTitleText("取消关注")
            .setBodyText("取消关注后,该" + (shopMode ? "店铺" : "用户") + "的动态将不展示在关注里").setLeftButtonText("确定")
            .setCommonButtonText("再想想").setLeftBtnListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (shopMode) {
              cancelShopCollect();
            } else {
              cancelUserCollect();
            }
            CommonUtils.setWindowAlpha(1.0F, getContext());
          }
        }).setCommonListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        }).showDialog(getContext());
        popupWindow.dismiss();
      }
    });

    // A hidden shield row is marked GONE, but its listener from an earlier open stays attached.
    if (showShieldOption) {
      shieldLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          blockFeedAuthor();
        }
      });
    } else {
      shieldLayout.setVisibility(GONE);
    }

    if (showSpecialOption) {
      // The label follows specialFollowed, so it flips back if a request's onFailure reverted the
      // flag.
      specialText.setText(specialFollowed ? "取消特别关注" : "特别关注");
      specialLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The popup is closed before the request starts, so toasts are the only feedback.
          popupWindow.dismiss();
          CommonUtils.setWindowAlpha(1.0F, getContext());
          if (specialFollowed) {
            cancelSpecialFollow();
          } else {
            specialFollow();
          }
        }
      });
    } else {
      specialLayout.setVisibility(GONE);
    }

    // The help row closes the popup only when a MoreClickListener is set; otherwise a tap does
    // nothing.
    if (showHelpOption) {
      helpToCpmLayout.setVisibility(VISIBLE);
      helpToCpmLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (moreListener == null) {
            return;
          }
          moreListener.onMoreClick(v);
          popupWindow.dismiss();
        }
      });
    } else {
      helpToCpmLayout.setVisibility(GONE);
    }
    // 设置popWindow隐藏时触发事件
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        //透明度恢复
        CommonUtils.setWindowAlpha(1.0F, getContext());
      }
    });
  }

  /**
   * The unfollow row is always counted and each enabled option adds one, giving 1 to 4 rows.
   */
  private int getBtnNum() {
    return 1 + (showHelpOption ? 1 : 0) + (showShieldOption ? 1 : 0) + (showSpecialOption ? 1 : 0);
  }

  /**
   * Must be called before clicks do anything; it copies both flags from the target and redraws
   * without the equality check in setCollected.
   */
  public FollowMessageCollectBtn bind(CollectStateListener listener, FollowTarget target) {
    this.stateListener = listener;
    this.target = target;
    this.collected = target.collectedFlag;
    this.specialFollowed = target.specialFlag;
    if (!collected) {
      updateUncollectedView();
    } else {
      updateCollectedView();
    }
    return this;
  }

  /**
   * Callbacks fire for successful changes and for optimistic special-follow changes and their
   * reversals.
   */
  public interface CollectStateListener {
    void onSpecialChanged(boolean followed);

    void onShieldChanged(boolean shield);

    void onCollectChanged(boolean collected);
  }

  public interface MoreClickListener {
    void onMoreClick(View v);
  }

  public FollowMessageCollectBtn setOnMoreClickListener(FollowMessageCollectBtn.MoreClickListener listener) {
    this.moreListener = listener;
    return this;
  }

  /**
   * Plain holder of the ids and starting flags read by bind() and the request methods.
   */
  public static class FollowTarget {
    public String shopId;
    public String userId;
    public boolean collectedFlag;
    public boolean specialFlag;

    /**
     * Both flags stay false, so bind() starts in the unfollowed, not-special state.
     */
    public static FollowTarget create(String shopId, String authorId) {
      FollowTarget target = new FollowTarget();
      target.shopId = shopId;
      target.userId = authorId;
      return target;
    }

    public static FollowTarget create(String shopId, String authorId, boolean collected, boolean special) {
      FollowTarget target = create(shopId, authorId);
      target.collectedFlag = collected;
      target.specialFlag = special;
      return target;
    }

    /**
     * Leaves userId null and specialFlag false; user endpoints would then send a null id.
     */
    public static FollowTarget create(String shopId, boolean collected) {
      FollowTarget target = new FollowTarget();
      target.shopId = shopId;
      target.collectedFlag = collected;
      return target;
    }
  }
}
