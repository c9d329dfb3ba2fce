/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A follow button: a tap follows the shop
   (or unfollows it) through the shop-follow centre (ShopCollectControlCenter), and the button shows the state. */
package com.jalnelix.android.wdb.business.ui.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.collect.ShopCollectControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;

public class CommonCollectBtn extends TextView implements View.OnClickListener {
    private String userId;
    private boolean collected;
    private boolean busy;
    private CollectStatusListener listener;

    public interface CollectStatusListener {
        /** The tap, before the server answers: the id and the state asked for. */
        void onUiCallback(String key, boolean collect);

        /** The server's answer: the id and the state now held. */
        void onServerCallback(String key, boolean collect);
    }

    public CommonCollectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setStatus(false);
    }

    /** The id of the shop (or author) that the button follows. */
    public CommonCollectBtn setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CommonCollectBtn setCollectStatusListener(CollectStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void setStatus(boolean collected) {
        this.collected = collected;
        setSelected(collected);
        setText(collected ? "已关注" : "+关注");
    }

    @Override
    public void onClick(View v) {
        if (busy || userId == null) {
            return;
        }
        final boolean target = !collected;
        if (listener != null) {
            listener.onUiCallback(userId, target);
        }
        busy = true;
        if (target) {
            UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
            request.shopId = userId;
            ShopCollectControlCenter.getInstance().collectShop(request, new ThorCallback<MoveClassifyResponse>() {
                @Override
                public void onSuccess(ThorStatus status, MoveClassifyResponse response) {
                    answered(response != null && (response.success || response.hasCollect));
                }

                @Override
                public void onFailure(ThorException e) {
                    busy = false;
                }
            });
        } else {
            ShopCollectControlCenter.getInstance().cancelShopCollect(userId, new ThorCallback<SimpleResponse>() {
                @Override
                public void onSuccess(ThorStatus status, SimpleResponse response) {
                    answered(response == null || !response.success);
                }

                @Override
                public void onFailure(ThorException e) {
                    busy = false;
                }
            });
        }
    }

    private void answered(boolean nowCollected) {
        busy = false;
        setStatus(nowCollected);
        if (listener != null) {
            listener.onServerCallback(userId, nowCollected);
        }
    }
}
