/*
 * App start-up for the follow module: it initializes the helper, tracking and image libraries,
 * tells the login helper that the app has started, gives the video library its upload route, and
 * forwards login and logout events. The upload route sends one file through the host upload agent,
 * turns the first result into an org.json object for the video library, and wraps the agent's
 * cancel as an IRequester.
 */
package com.jalnelix.android.wdb.follow;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvolin.compat.BaseApplication;
import com.fenvolin.videolib.VConfig;
import com.fenvolin.videolib.upload.IRequester;
import com.fenvolin.videolib.upload.IUploadCallback;
import com.fenvolin.weidian.buyer.upload.WDBUploadAgent;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.util.FollowLoginUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * FollowApplication
 *
 * @description 宿主App启动时为关注模块做的初始化（含视频库的上传），并把登录、退出告诉关注模块
 */
public class FollowApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
        WDUT.init(this);
        Fresco.initialize(this);
        FollowLoginUtil.getInstance().onAppStart();
        // 视频库上传视频走宿主的上传组件，服务端的结果（vid、thumbnail 等）交回视频库
        VConfig.getInstance().setUploadRequestDelegate(new VConfig.UploadRequestDelegate() {
            @Override
            public IRequester sendRequest(Context context, String url, File file, final IUploadCallback callback) {
                // The file goes as a one-item list with "follow_video" and "video" as the agent's
                // first two arguments; the url parameter is not used.
                final WDBUploadAgent.Cancelable upload = WDBUploadAgent.upload("follow_video", "video", Collections.singletonList(file),
                        new WDBUploadAgent.Callback<List<JSONObject>>() {
                            @Override
                            public void onSuccess(List<JSONObject> results, Map ext) {
                                // fastjson's JSONObject is a Map, so the org.json object is built
                                // from it; a null first result becomes an empty object.
                                callback.onComplete(results.get(0) == null ? new org.json.JSONObject() : new org.json.JSONObject(results.get(0)));
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // The agent's message is wrapped in an IOException to fit the
                                // onFail signature.
                                callback.onFail(code, new IOException(msg));
                            }
                        });
                // Cancelling the returned requester cancels the agent's upload.
                return new IRequester() {
                    @Override
                    public void cancel() {
                        upload.cancel();
                    }
                };
            }
        });
        LoginStatusNotificationCenter.getInstance().registerObserver(new LoginStatusNotificationCenter.LoginStatusObserver() {
            @Override
            public void observe(LoginStatusNotificationCenter.STATUS status) {
                // Statuses other than login and logout are ignored.
                if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
                    FollowLoginUtil.getInstance().onLogin();
                } else if (status == LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS) {
                    FollowLoginUtil.getInstance().onLogoOut();
                }
            }
        });
    }
}
