/*
 * Gates and starts the posting of a dynamic. publish() stops uncertified users with a dialog and
 * blacklisted users with a toast. It builds a route parameter map from the caller's map plus tag
 * and fromFollow, and may route to a community-convention guide at most once per calendar day.
 * Past those checks it either routes straight to a send page with CreativeFacade's current result,
 * or starts a creation flow; when media must be added, routing happens only in the addAssets
 * callback. It returns false only for a null context or the certification block; every other path,
 * including toast-only refusals, returns true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastCompat;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.media.CreativeConfig;
import com.jalnelix.android.lib.media.CreativeFacade;
import com.jalnelix.android.lib.media.base.AssetInterface;
import com.jalnelix.android.lib.media.base.WDMediaAssetType;
import com.jalnelix.android.lib.media.callback.AssetsCallback;
import com.jalnelix.android.lib.media.create.ui.CaptureContainerActivity;
import com.jalnelix.android.lib.media.state.CreativeStateManager;
import com.jalnelix.android.lib.media.util.AssetsUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.activity.FollowSendDynamicActivity;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.weidian.configcenter.ConfigCenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布入口：校验通过后进入创作流程或跳转到发布页
 */

public class DynamicPublisher {
    /**
     * Used for dialogs, toasts, routing and config lookup. When it is a FollowSendDynamicActivity,
     * the certification, failure and cancel paths finish it.
     */
    private final Context context;
    /**
     * Added to the route parameters as "tag" only when non-null, so it must be set before publish
     * is called.
     */
    private String tag;
    private String fromFollow;

    public DynamicPublisher(Context context) {
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFromFollow(String fromFollow) {
        this.fromFollow = fromFollow;
    }

    /**
     * The caller's map may be null. On the creation path it is also modified: createSame is
     * written into it, not into publisherMap.
     */
    public boolean publish(Map<String, String> map) {
        if (context == null) {
            return false;
        }

        /*------拦截部分-----*/
        //未实名认证拦截，点击弹窗提示去认证
        if (checkRealCertify()) {
            // checkRealCertify has already shown its dialog, so this returns without routing or
            // starting anything.
            return false;
        }

        // 黑名单拦截
        if (FollowUserConfigManaer.isBlackFeeder(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "你已被禁止发布动态");
            return true;
        }


        // Example: directPublishPage "1" or "true" gives true, "0" gives false, and an absent key
        // gives false.
        boolean directPublish = false;

        String directPublishPage = map != null ? map.get("directPublishPage") : null;
        if (directPublishPage != null) {
            directPublish = !directPublishPage.equals("0");
        }

        // Separate copy, so tag, fromFollow and the guide's routing keys never reach the caller's
        // map; 3 is only the initial capacity.
        HashMap<String, String> publisherMap = new HashMap<String, String>(3);
        if (map != null) {
            publisherMap.putAll(map);
        }

        if (tag != null) {
            publisherMap.put("tag", tag);
        }

        if (fromFollow != null) {
            publisherMap.put("fromFollow", fromFollow);
        }
        /*------动态公约-----*/
        String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // Holds the day string stored when the guide was last shown. Comparing it with todayStr in
        // the same yyyy-MM-dd format limits the guide to once per day.
        String guideRiskDay = FollowPrefs.getString(AppUtil.getAppContext(), "convention_guide_risk");
        // The stored flag defaults to true when it was never written. showRiskTips can still turn
        // the guide on after the flag has been cleared below.
        boolean conventionGuide = FollowPrefs.getBoolean(AppUtil.getAppContext(), "convention_guide", true)
                || FollowUserConfigManaer.showRiskTips(AppUtil.getAppContext());

        if (conventionGuide && !TextUtils.equals(guideRiskDay, todayStr)) {
            // Only the remote switch decides. If publishConfig or its publish_guide key is
            // missing, the guide is skipped and the off case is tracked.
            Map publishConfig = (Map) ConfigCenter.getInstance().getConfigSync(context, "publishConfig", Map.class);
            boolean showConventionGuide = false;
            if (publishConfig != null && publishConfig.containsKey("publish_guide")) {
                showConventionGuide= (boolean) publishConfig.get("publish_guide");
            }
            if(showConventionGuide){
                // Both preferences are written before routing, so a second tap on the same day
                // skips this block and goes on to the normal flow.
                FollowPrefs.putBoolean(AppUtil.getAppContext(), "convention_guide", false);
                FollowPrefs.putString(AppUtil.getAppContext(), "convention_guide_risk", todayStr);
                // On this path publisherMap is used only for the guide route, and publish returns
                // true without starting any creation.
                publisherMap.put("transparent", "1");
                publisherMap.put("transitionType", "3");
                publisherMap.put("animated", "false");
                RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/community_convention_guide", publisherMap));
                NullMap nullMap = new NullMap(1);
                nullMap.put("convention_guide_switch", true);
                WDUT.trackClickEvent("convention_guide", nullMap);
                return true;
            } else {
                NullMap nullMap = new NullMap(1);
                nullMap.put("convention_guide_switch", false);
                WDUT.trackClickEvent("convention_guide", nullMap);
            }
        }

        // builder is passed only to startCreateFlow; the direct path never uses it.
        CreativeFacade creativeFacade = CreativeFacade.getInstance();
        CreativeConfig builder = creativeFacade.createBusinessConfig();
        //是否压缩
        builder.setMakeCompress(true);

        // 判断是否要直接到发布页
        if (directPublish) {
            // Only the direct path checks for an in-progress upload; the creation path relies on
            // startCreateFlow refusing instead.
            if (CreativeStateManager.getInstance().getCreativeState().stateInt() == 5/*正在上传*/) {
                Toast.makeText(context, "你有正在上传的作品，请发布完成后再继续发布", Toast.LENGTH_LONG).show();
                return true;
            }
            routeToSend(publisherMap, creativeFacade);
        } else {
            // Receives the caller's original map, possibly null, not publisherMap. A false result
            // means a creation is already in progress, and nothing is routed.
            boolean canCreate = creativeFacade.startCreateFlow(builder, map);
            if (!canCreate) {
                ToastCompat.makeText(context, "你有正在创作的作品，请发布完成后再继续创作", Toast.LENGTH_LONG).show();
                return true;
            }

            try {
                if (map != null) {
                    String createSameType = map.get("type");
                    String createSameId = map.get("id");

                    // Both type and id must be non-empty; for example, a present type with an
                    // empty id leaves map unchanged.
                    if (!TextUtils.isEmpty(createSameType) && !TextUtils.isEmpty(createSameId)) {
                        JSONObject createSameObj = new JSONObject();
                        createSameObj.put("type", createSameType);
                        createSameObj.put("id", createSameId);

                        try{
                            // A null sceneType makes JSONObject.put drop the key instead of
                            // storing null, so createSame then holds only type and id.
                            String sceneType = map.get("sceneType");
                            createSameObj.put("sceneType", sceneType);
                        }catch (Exception e){e.printStackTrace();}

                        map.put("createSame", createSameObj.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int needEdit = 0;
            int needAddMedia = 0;
            // withEdit counts as set when it is "true" in any letter case or "1", and only
            // together with addMediaList.
            if (publisherMap.get("withEdit") != null && (Boolean.valueOf(publisherMap.get("withEdit")) || TextUtils.equals(publisherMap.get("withEdit"), "1"))
                    && publisherMap.get("addMediaList") != null) {
                needEdit = 1;
            }

            // Cases: no addMediaList gives add media; addMediaList with withEdit "1" gives add
            // media; addMediaList without withEdit routes directly.
            if (publisherMap.get("addMediaList") == null) {
                needAddMedia = 1;
            }

            if (needEdit == 0 && needAddMedia == 0) {
                //无需编辑媒体直接跳
                routeToSend(publisherMap, creativeFacade);

            } else {
                //添加背景媒体 到 可以编辑页面
                addMediaAssets(creativeFacade, publisherMap, map);
            }

        }
        return true;
    }

    // 跳转到发布页
    private void routeToSend(Map<String, String> map, CreativeFacade creativeFacade) {
        try {
            List<AssetInterface> assetList = creativeFacade.getResult();
            map.put("mediaList", JSON.toJSONString(AssetsUtils.covertAssetList(context, assetList)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 发布前关闭编辑页
        CaptureContainerActivity.finishSelf(context);
        if (map != null && map.get("circleId") != null) {
            RouteUtils.route(Globals.getApplication().getApplicationContext(),
                    RouteUtils.getRouteURL("dynamic/assemble_content_send", map));
        } else {
            RouteUtils.route(Globals.getApplication().getApplicationContext(),
                    RouteUtils.getRouteURL("dynamic/feed_media_send", map));
        }

    }

    //添加背景媒体
    private void addMediaAssets(final CreativeFacade creativeFacade, final HashMap<String, String> map, Map linkedMap) {
        creativeFacade.addAssets(context, WDMediaAssetType.IMAGE, linkedMap, new AssetsCallback() {

            @Override
            public void onResult(List<AssetInterface> list) {
                map.put("mediaList", JSON.toJSONString(AssetsUtils.covertAssetList(context, list)));
                if (map != null && map.get("circleId") != null) {
                    RouteUtils.route(Globals.getApplication().getApplicationContext(),
                            RouteUtils.getRouteURL("dynamic/assemble_content_send", map));
                } else {
                    RouteUtils.route(Globals.getApplication().getApplicationContext(),
                            RouteUtils.getRouteURL("dynamic/feed_media_send", map));
                }

            }

            @Override
            public void onFailed(int i, String s) {
                if (context instanceof FollowSendDynamicActivity) {
                    ((FollowSendDynamicActivity) context).finish();
                }
                creativeFacade.finishCreateFlow();
            }

            @Override
            public void onCancel() {
                if (context instanceof FollowSendDynamicActivity) {
                    ((FollowSendDynamicActivity) context).finish();
                }
                creativeFacade.finishCreateFlow();
            }

        });
    }

    /**
     * Returns true when the user is not certified, which stops publish. The dialog is shown
     * without waiting, so the return comes before any button is tapped.
     */
    private boolean checkRealCertify() {
        if (FollowUserConfigManaer.isRealCertify(AppUtil.getAppContext())) {
            return false;
        }

        WDUT.trackClickEvent("popup_identify_up");

        CommonDialog dialog = CommonDialog.newInstance()
                .setTitleText("提示")
                .setBodyText("为了保障买卖家权益，发布图片、文字、视频等内容需要进行实名认证")
                .setLeftButtonText("暂不")
                .setCommonButtonText("实名认证");
        dialog.setCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("popup_identify_identify");
                Nav.from(AppUtil.getAppContext()).toUri(FollowUserConfigManaer.getRealCertifyUrl(AppUtil.getAppContext()));
                // Both buttons close a FollowSendDynamicActivity host, so the posting screen is
                // not left open after the user confirms or refuses.
                if (context instanceof FollowSendDynamicActivity) {
                    ((FollowSendDynamicActivity) context).finish();
                }
            }
        });
        dialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("popup_identify_cancel");
                if (context instanceof FollowSendDynamicActivity) {
                    ((FollowSendDynamicActivity) context).finish();
                }
            }
        });
        dialog.showDialog(context);

        return true;
    }
}
