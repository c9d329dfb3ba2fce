/*
 * An image button that collects or uncollects a target, using either the shop endpoints or the
 * user endpoints depending on useShopCollect. bindCollectState supplies the target, the listener
 * and the initial state. A debounced tap marks collectPending and, after a login check, dispatches
 * to one of four network calls chosen by the collected flag. Each call sets requesting so later
 * taps are ignored until a callback clears it. Success callbacks update the icon, the flag and the
 * listener.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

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
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.request.CollectUserRequest;

import unnamed.CommonUtils;
import unnamed.DebouncedClickListener;
import unnamed.FollowApiProvider;

public class FollowFlowCollectBtn extends AppCompatImageView {
    /**
     * 是否使用店铺接口
     */
    private boolean useShopCollect = true;

    /**
     * Chooses between collect and cancel in dispatchCollectAction. It is written by
     * bindCollectState, by setCollected and by success callbacks.
     */
    private boolean collected;

    private FollowMessageCollectBtn.CollectStateListener collectListener;

    /**
     * The target set by bindCollectState; taps do nothing while it is null. Shop mode reads shopId
     * and user mode reads userId.
     */
    private FollowMessageCollectBtn.FollowTarget collectInfo;

    /**
     * 是否在请求收藏接口
     */
    private boolean requesting = false;

    // 表示用户点了收藏按钮（并需要状态更新）
    private boolean collectPending;

    /**
     * Created lazily on the first tap with the no-argument constructor, so it uses the tapping
     * thread's Looper. Any message it receives runs dispatchCollectAction.
     */
    private Handler handler;

    public FollowFlowCollectBtn(Context context) {
        super(context);
        initView(context, null);
    }

    public FollowFlowCollectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // collectPending is set before dispatch so that showCollectedIcon can tell that a state
        // change came from a tap.
        setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectPending = true;
                onCollectClick();
            }
        }));
        requesting = false;
        collectPending = false;
    }

    /**
     * 是否用店铺收藏接口
     */
    public FollowFlowCollectBtn setUseShopCollect(boolean useShopCollect) {
        this.useShopCollect = useShopCollect;
        return this;
    }

    /**
     * 收藏事件
     */
    private void onCollectClick() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dispatchCollectAction();
                }
            };
        }
        // A false result stops here; the action then runs only if the handler later receives a
        // message.
        if (!CommonUtils.checkLogin(getContext(), handler)) {
            return;
        }
        dispatchCollectAction();
    }

    private void dispatchCollectAction() {
        // Taps are ignored when no target is bound or when a request is still in flight.
        if (collectInfo == null) {
            return;
        }
        if (requesting) {
            return;
        }
        // The current flag picks the direction (not collected means collect, collected means
        // cancel), and useShopCollect picks the shop or the user endpoint.
        if (!collected) {
            if (useShopCollect) {
                collectShop();
            } else {
                collectUser();
            }
        } else {
            if (useShopCollect) {
                cancelShopCollect();
            } else {
                cancelUserCollect();
            }
        }
    }

    private void collectShop() {
        UpdateShopToClassifyRequest updateShopToClassifyRequest = new UpdateShopToClassifyRequest();
        updateShopToClassifyRequest.shopId = collectInfo.shopId;
        ShopCollectControlCenter.getInstance().collectShop(updateShopToClassifyRequest,
                new ThorCallback<MoveClassifyResponse>() {
                    @Override
                    public void onSuccess(ThorStatus status, MoveClassifyResponse response) {
                        // The call counts as a success if the shop was already collected or the
                        // call reports success; otherwise nothing visible changes. requesting is
                        // cleared on both paths and on failure.
                        if (response != null && (response.hasCollect || response.success)) {
                            showCollectedIcon();
                            collected = true;
                            if (collectListener != null) {
                                collectListener.onCollectChanged(collected);
                            }
                        }
                        requesting = false;
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        requesting = false;
                    }
                });
        // Set once the request has been issued and cleared by either callback, so
        // dispatchCollectAction ignores taps in between.
        requesting = true;
    }

    private void cancelShopCollect() {
        ShopCollectControlCenter.getInstance().cancelShopCollect(this.collectInfo.shopId,
                new ThorCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(ThorStatus status, SimpleResponse response) {
                        // The icon and the flag switch to uncollected on any success callback,
                        // even with a null or unsuccessful response; response.success only decides
                        // whether the toast is shown.
                        showUncollectedIcon();
                        collected = false;
                        if (collectListener != null) {
                            collectListener.onCollectChanged(collected);
                        }
                        if (response != null && response.success) {
                            ToastManager.appDefaultToast(getContext(),
                                    R.string.wdb_follow_uncollect_success);
                        }
                        requesting = false;
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        requesting = false;
                        // Failure leaves the icon and the flag unchanged and shows the exception
                        // as a toast on the application context.
                        ToastManager.appDefaultToast(Globals.getApplication(), exception);
                    }
                });
        requesting = true;
    }

    /**
     * 收藏用户
     */
    private void collectUser() {
        final CollectUserRequest req = new CollectUserRequest();
        req.setFollowedUser(collectInfo.userId);
        FollowApiProvider.getFollowApi().collectUser(req,
                new ThorCallback<BoolSuccessResult>() {
                    @Override
                    public void onSuccess(ThorStatus status, BoolSuccessResult response) {
                        // A null response only clears requesting; the icon, the flag and the
                        // listener stay as they were.
                        if (CommonUtils.isNull(response)) {
                            requesting = false;
                            return;
                        }
                        // The icon and the flag change for any non-null response, but the listener
                        // hears about it only when response.success is true.
                        showCollectedIcon();
                        collected = true;
                        if (response.success) {
                            if (collectListener != null) {
                                collectListener.onCollectChanged(true);
                            }
                        }
                        requesting = false;
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        // On failure the state is unchanged and the exception's description is
                        // shown as a toast.
                        requesting = false;
                        ToastManager.appDefaultToast(AppUtil.getAppContext(),
                                exception.getDescription());
                    }
                });
        requesting = true;
    }

    /**
     * 取消收藏用户
     */
    private void cancelUserCollect() {
        final CollectUserRequest req = new CollectUserRequest();
        req.setFollowedUser(collectInfo.userId);
        FollowApiProvider.getFollowApi().cancelCollectUser(req,
                new ThorCallback<BoolSuccessResult>() {
                    @Override
                    public void onSuccess(ThorStatus status, BoolSuccessResult response) {
                        if (CommonUtils.isNull(response)) {
                            requesting = false;
                            return;
                        }
                        // Mirrors collectUser: the icon and the flag flip for any non-null
                        // response, and the listener is notified only on success.
                        showUncollectedIcon();
                        collected = false;
                        if (response.success) {
                            if (collectListener != null) {
                                collectListener.onCollectChanged(collected);
                            }
                        }
                        requesting = false;
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        requesting = false;
                        ToastManager.appDefaultToast(AppUtil.getAppContext(),
                                exception.getDescription());
                    }
                });
        requesting = true;
    }

    /**
     * Shows the collected drawable only after a tap (collectPending) and then clears that mark.
     * Without a pending tap the button is hidden instead; for example, bindCollectState with an
     * already collected target hides the button.
     */
    private void showCollectedIcon() {
        if (collectPending) {
            this.setVisibility(View.VISIBLE);
            setImageResource(R.drawable.wdb_follow_flow_collected);
            collectPending = false;
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the button visible again, which also restores it after showCollectedIcon has
     * hidden it.
     */
    private void showUncollectedIcon() {
        this.setVisibility(View.VISIBLE);
        setImageResource(R.drawable.wdb_follow_flow_un_collect);
    }

    public FollowFlowCollectBtn setCollected(boolean collect) {
        // Returns without any change when the state is unchanged, so the icon and visibility are
        // not touched.
        if (collect == this.collected) {
            return this;
        }
        this.collected = collect;
        if (this.collected) {
            showCollectedIcon();
        } else {
            showUncollectedIcon();
        }
        return this;
    }

    /**
     * Replaces the listener and the target and takes the state from info.collectedFlag; info must
     * be non-null because its field is read directly. Unlike setCollected, it always redraws, even
     * when the state already matches.
     */
    public FollowFlowCollectBtn bindCollectState(FollowMessageCollectBtn.CollectStateListener listener,
                                                 FollowMessageCollectBtn.FollowTarget info) {
        this.collectListener = listener;
        this.collectInfo = info;
        this.collected = info.collectedFlag;
        if (!this.collected) {
            showUncollectedIcon();
            return this;
        }
        showCollectedIcon();
        return this;
    }
}
