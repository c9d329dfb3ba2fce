/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   the follow button of a user, a small working replacement with only the members this module calls. A click
   (signed in) follows or unfollows the user through the gateway and shows the new state. */
package com.jalnelix.android.wdb.business.ui.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;

import java.util.Collections;
import java.util.Map;

public class CommonCollectBtn extends AppCompatTextView implements View.OnClickListener {

    public interface CollectStatusListener {
        /** The user clicked: originalStatus the user id, targetStatus the state asked for. */
        void onUiCallback(String originalStatus, boolean targetStatus);

        /** The server took the change. */
        void onServerCallback(String originalStatus, boolean targetStatus);
    }

    interface CollectService {
        @ThorApi(name = "collect.collectUser", scope = "ares", version = "1.0")
        void collectUser(Map<String, String> request, ThorCallback<Boolean> callback);

        @ThorApi(name = "collect.cancelCollectUser", scope = "ares", version = "1.0")
        void cancelCollectUser(Map<String, String> request, ThorCallback<Boolean> callback);
    }

    private String userId;
    private boolean collected;
    private CollectStatusListener listener;

    public CommonCollectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setStatus(false);
    }

    public CommonCollectBtn setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CommonCollectBtn setCollectStatusListener(CollectStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonCollectBtn setStatus(boolean collected) {
        this.collected = collected;
        setText(collected ? "已关注" : "+ 关注");
        setSelected(collected);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (userId == null || !LoginHelper.checkLogin(getContext(), null)) {
            return;
        }
        final boolean target = !collected;
        if (listener != null) {
            listener.onUiCallback(userId, target);
        }
        CollectService service = ThorManager.getInstance().getService(CollectService.class);
        Map<String, String> request = Collections.singletonMap("followedUser", userId);
        ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean result) {
                setStatus(target);
                if (listener != null) {
                    listener.onServerCallback(userId, target);
                }
            }

            @Override
            public void onFailure(ThorException e) {
            }
        };
        if (target) {
            service.collectUser(request, callback);
        } else {
            service.cancelCollectUser(request, callback);
        }
    }
}
