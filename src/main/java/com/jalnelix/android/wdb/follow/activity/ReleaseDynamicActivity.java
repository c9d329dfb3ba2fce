/*
 * A screen for composing and publishing a feed post made of text, up to nine images, an optional
 * tag and linked goods. Images chosen locally are compressed on background threads and added to a
 * sorted list that backs a three-column grid. The last entry in that list may be an "add"
 * placeholder, and addButtonState tracks whether it is there. Sending uploads the compressed
 * files, writes the returned URLs back into the list by index and then calls the add-feed API. A
 * successful publish offers a share dialog, and platform share events, Weibo callbacks or a
 * delayed timer close the page with RESULT_OK.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.weidian.buyer.upload.WDBUploadAgent;
import com.tencent.tauth.UiError;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.business.tool.ThreadExecutors;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.dialog.FeedRiskDialog;
import com.jalnelix.android.wdb.follow.dialog.FeedSendShareDialog;
import com.jalnelix.android.wdb.follow.listener.FollowAvoidDoubleClickListener;
import com.jalnelix.android.wdb.follow.model.CompressImageFile;
import com.jalnelix.android.wdb.follow.model.CompressItem;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.model.ImageItem;
import com.jalnelix.android.wdb.follow.model.ReleaseDynamicBean;
import com.jalnelix.android.wdb.follow.request.AddFeedParam;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.util.FileCompressUtil;
import com.jalnelix.android.wdb.follow.view.FollowFeedSelTagsView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;
import com.jalnelix.imagechooser.imageChooser.ui.ImageGridActivity;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.GridItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch.DragHelper;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch.OnDragInvalidListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemTouch.OnItemTouchCallBackListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager.WdGridLayoutManager;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.ReleaseImageAdapter;
import com.jalnelix.android.wdb.follow.api.FeedApiClient;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Requires navigation authorisation and subscribes itself to messager routes from construction
 * until onDestroy.
 */
@NavAuth
public class ReleaseDynamicActivity extends DefaultActivity implements View.OnClickListener {

    // pictures passed in through the navigation params
    private String pics;
    /**
     * Image URL of a preset item; it becomes the goods thumbnail and is inserted into the grid as
     * an already-uploaded image.
     */
    private String itemPic;

    /**
     * Grid data shared with the adapter; the reference is replaced only in loadInitialData, while
     * compression threads reach it only through runOnUiThread.
     */
    private volatile ArrayList<ReleaseDynamicBean> mediaList;

    private View backView;
    private EditText contentEditText;
    private RecyclerView recyclerView;
    private View goodsLinkView;
    private FollowFeedSelTagsView tagsView;
    private TextView goodsCountText;
    private ReleaseImageAdapter adapter;
    private ProcessDialog processDialog;
    private TextView releaseButton;

    /**
     * Set when the page opened with an itemId; finish then routes to the home follow channel.
     */
    private boolean hasPresetItem;
    /**
     * Items whose compression is running; it doubles as the lock, and the progress dialog is
     * hidden once it empties.
     */
    private final Set<CompressItem> compressingItems;

    /**
     * Last tag returned by the tag selector, sent back to it as JSON so the current choice is
     * preselected.
     */
    private FeedSelectTagBean selectedTag;
    /**
     * Linked goods whose itemIds are sent with the feed; replaced wholesale by the goods selector
     * result.
     */
    private List<FollowCommodityBean> goodsList;

    /**
     * Handle of the running batch upload, cancelled before a new upload starts.
     */
    WDBUploadAgent.Cancelable uploadCancelable;

    // 0: empty, 1: normal,  2:full
    private int addButtonState = 0;

    /**
     * Set from the publish response and used as the share report id.
     */
    private String feedId;
    private String h5ShareUrl;

    /**
     * True from a successful publish until the next onPause, which turns it into a delayed
     * auto-finish.
     */
    private boolean shareSucceeded = false;
    /**
     * Created once and reused so the same instance can be removed when a platform share event
     * arrives first.
     */
    private Runnable hideShareRunnable;

    /**
     * Plugin host helper that is forwarded lifecycle, context, theme and activity-start calls.
     */
    PluginPresenter pluginPresenter;
    /**
     * Built in loadInitialData; its dismissal finishes the page.
     */
    private FeedSendShareDialog shareDialog;
    /**
     * Remaining-characters counter, assigned after the text watcher is attached but before any
     * text is set.
     */
    private TextView inputCountText;

    /**
     * Registration sits in finally so the messager subscription happens even if field setup
     * throws.
     */
    public ReleaseDynamicActivity() {
        try {
            pluginPresenter = new PluginPresenter(this);
            compressingItems = new HashSet<>();
            hasPresetItem = false;
            goodsList = new ArrayList<>();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    /**
     * The presenter is told first, before the base class creates the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // On a first visit the image picker opens straight away with request 1002, before the
        // layout exists; its result arrives later in onActivityResult.
        if (getIntent().getBooleanExtra("first_in", false)) {
            FollowUtil.markFirstIn();
            startImageGrid(this, 1002);
        }

        // Views must be bound before loadInitialData, which touches the tags view, editor and
        // adapter.
        setContentView(R.layout.wdb_follow_activity_release_dynamic);
        bindViews();
        loadInitialData();
    }

    /**
     * Reads navigation params, builds the initial grid list, starts compression of images passed
     * in the intent and pre-fills the editor.
     */
    private void loadInitialData() {
        FollowCommodityBean goodsBean;
        if (mParams != null) {
            String tag = (String) mParams.get("tag");
            // A decoding failure, including a missing value, is only printed and the raw value is
            // kept.
            try {
                tag = URLDecoder.decode(tag, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting a tag also clears editor focus so the keyboard does not open over the preset
            // tag.
            if (!TextUtils.isEmpty(tag)) {
                tagsView.setTagText(tag);
                contentEditText.clearFocus();
            }

            String placeHolder = (String) mParams.get("feed_tag_text");
            try {
                placeHolder = URLDecoder.decode(placeHolder, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(placeHolder)) {
                contentEditText.setHint(placeHolder);
            }

            // 关联商品
            String itemId = (String) mParams.get("itemId");
            String itemName = (String) mParams.get("itemName");
            // pics is a comma-separated list of image URLs that count as already uploaded.
            pics = (String) mParams.get("pics");
            itemPic = (String) mParams.get("itemPic");
            // A non-empty itemId seeds goodsList with one entry and marks the page as opened with
            // a preset item.
            if (!TextUtils.isEmpty(itemId)) {
                goodsBean = new FollowCommodityBean();
                goodsBean.itemId = itemId;
                goodsBean.itemImg = itemPic;
                goodsBean.itemName = itemName;
                goodsList = new ArrayList<>();
                goodsList.add(goodsBean);
                hasPresetItem = true;
            }
        }

        // The list always starts with the add placeholder; images are inserted in front of it.
        mediaList = new ArrayList<>();
        ReleaseDynamicBean addButtonBean;
        // + button
        addButtonBean = createAddButtonBean();
        mediaList.add(addButtonBean);

        // For example, itemPic "a" gives [a, +], and the call below moves addButtonState from 0 to
        // 1 because the size is 2.
        if (!TextUtils.isEmpty(itemPic)) {
            mediaList.add(0, createImageBean(itemPic, 0));
            updateAddButtonState();
        }

        // Each pic is inserted at its own index, so pics end up ahead of itemPic: with pics "b,c"
        // the list becomes [b, c, a, +].
        if (!TextUtils.isEmpty(pics)) {
            String[] sPics = pics.split(",");
            for (int i = 0; i < sPics.length; i++)
                mediaList.add(i, createImageBean(sPics[i], i));

            updateAddButtonState();
        }
        // Keeps mediaList and addButtonState in step when the adapter removes an image.
        adapter.setOnItemRemovedListener(new ReleaseImageAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int removedPosition) {
                if (mediaList.size() > removedPosition) {
                    mediaList.remove(removedPosition);
                }
                // Leaving the full state restores a trailing add placeholder; with only the
                // placeholder left the state returns to empty.
                if (mediaList.size() <= 9 && addButtonState == 2) {
                    mediaList.add(createAddButtonBean());
                    addButtonState = 1;
                }
                if (mediaList.size() == 1) {
                    addButtonState = 0;
                }
            }
        });

        // The adapter is handed this same list instance, so later changes to mediaList are shown
        // after a notify.
        adapter.setData(mediaList);

        // Images chosen before this page opened arrive in the intent; each is compressed
        // asynchronously under a progress dialog.
        List<com.jalnelix.imagechooser.imageChooser.bean.ImageItem> imageItems = (List<com.jalnelix.imagechooser.imageChooser.bean.ImageItem>) getIntent().getSerializableExtra("extra_result_items");
        if (imageItems != null && imageItems.size() > 0) {
            showProgress("");
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem compressItem = new ImageItem(imageItems.get(i).path);
                compressImageAsync(compressItem);
            }
        }

        // The first linked item's name pre-fills the description, with the cursor placed at its
        // end; a selection error is ignored.
        if (!CollectionUtil.isEmpty(goodsList) && !TextUtils.isEmpty(goodsList.get(0).getItemName())) {
            contentEditText.setText(goodsList.get(0).getItemName());
            try {
                contentEditText.setSelection(goodsList.get(0).getItemName().length());
            } catch (Exception e) {

            }
        }
        // The share dialog's callbacks route a chosen platform to shareFeed and finish the page
        // once it is dismissed.
        refreshGoodsLabel();
        shareDialog = new FeedSendShareDialog(ReleaseDynamicActivity.this, new FeedSendShareDialog.ShareCallback() {
            @Override
            public void onShareSelected(FeedSendShareDialog.ShareType type) {
                shareFeed(type);
            }

            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    /**
     * Looks up views, configures the grid and wires the click handlers and the 500-character input
     * limit.
     */
    private void bindViews() {
        backView = findViewById(R.id.back);
        releaseButton = (TextView) findViewById(R.id.release_btn);
        contentEditText = (EditText) findViewById(R.id.edit_text);
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        goodsLinkView = findViewById(R.id.release_goods_link);
        tagsView = (FollowFeedSelTagsView) findViewById(R.id.release_tags);
        goodsCountText = (TextView) findViewById(R.id.select_item_txt);
        View scrollView = findViewById(R.id.scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setupRecyclerView();

        backView.setOnClickListener(this);
        // The double-click guard wraps the send handler so rapid taps do not start two uploads.
        releaseButton.setOnClickListener(new FollowAvoidDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WDUT.commitClickEvent("send_send_click");
                checkAndSend();
            }
        }));
        tagsView.setOnClickListener(this);
        goodsLinkView.setOnClickListener(this);
        // The watcher enforces a 500-character cap and keeps the remaining-count label current.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence lastText, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence lastText, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is clamped to 500 so the label never shows a negative number before
                // truncation.
                int length = Math.min(editable.length(), 500);
                int selectedPosition = contentEditText.getSelectionEnd();
                inputCountText.setText((500 - length) + "字");
                // For example, a paste reaching 520 characters with the cursor at 520 deletes
                // characters 500 to 520 and restores the cursor to min(520, 500) = 500; the
                // re-entrant call from setText then sees 500 and does nothing.
                if (editable.length() > 500) {
                    editable.delete(500, editable.length());
                    contentEditText.setText(editable);
                    contentEditText.setSelection(Math.min(selectedPosition, length));
                }
            }
        });
        // inputCountText is assigned only here, after the watcher above; the watcher dereferences
        // it whenever the text changes.
        inputCountText = (TextView) findViewById(R.id.inputable_nums);
        inputCountText.setText(getString(R.string.wdb_follow_inputable_nums,500));
    }

    /**
     * Creates the adapter and a three-column grid with drag reordering and 1.5dp spacing.
     */
    private void setupRecyclerView() {
        adapter = new ReleaseImageAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(new WdGridLayoutManager(this, 3));
        // Drag is limited by supportDrag below; swipe does nothing because onSwipedDismiss is
        // empty.
        DragHelper.setForDragAndSwipe(true, false, new OnItemTouchCallBackListener() {

            @Override
            public boolean onSwapedMove(int from, int to) {
                adapter.notifyDataSetChanged();
                return adapter.notifyMoveItem(from, to);
            }

            @Override
            public void onSwipedDismiss(int position) {
            }
        }, new OnDragInvalidListener() {

            // Only image entries, which show a delete mark, can be dragged; the add placeholder
            // cannot.
            @Override
            public boolean supportDrag(int position) {
                return adapter.getData().get(position).isShowDelete;
            }
        }, recyclerView);

        GridItemDecoration decoration = new GridItemDecoration(3, AppUtil.DensityUtil.dip2px(ReleaseDynamicActivity.this, 1.5f));
        decoration.setIncludeEdge(false);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Validates network, images and text before starting an upload, showing a toast for the first
     * check that fails.
     */
    private void checkAndSend() {
        if (!AppUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext());
            return;
        }

        // getUploadedUrls returns an empty list in the empty state, so a grid with only the
        // placeholder fails here; the toast wording depends on whether text was also missing.
        if (mediaList == null || getUploadedUrls() == null || getUploadedUrls().size() == 0 || mediaList.size() == 0) {
            if (TextUtils.isEmpty(contentEditText.getText())) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "图片和描述不能为空");
            } else {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "请上传图片");
            }
            return;
        }

        if (TextUtils.isEmpty(contentEditText.getText())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "请填写动态描述");
            return;
        }

        // The soft keyboard is closed so it does not sit over the progress dialog.
        WindowSoftInputManager.closeSoftInput(this);
        uploadImages();
    }

    /**
     * Uploads every locally compressed image, then publishes; images with no pressUri keep their
     * existing imgUrl.
     */
    private void uploadImages() {
        showProgress("发布中...");

        // indexes[k] records which mediaList entry files[k] came from, so returned URLs can be
        // written back by position.
        final List<Integer> indexes = new ArrayList<>();
        final List<File> files = new ArrayList<>();
        // Only image entries with a compressed local file are uploaded; preset remote images have
        // no pressUri and are skipped.
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).isShowDelete &&
                    !TextUtils.isEmpty(mediaList.get(i).pressUri)) {
                indexes.add(i);
                files.add(new File(mediaList.get(i).pressUri));
            }
        }

        // no image need upload
        if (files.isEmpty()) {
            // With nothing to upload the feed is sent at once using the existing imgUrls.
            publishFeed();
            return;
        }

        // A one-element array lets the callback read the start time for the upload_time metric.
        final long[] startTime = {System.currentTimeMillis()};
        // Any earlier upload, both the handle and everything under this tag, is cancelled first; a
        // failure while cancelling is only printed.
        try {
            if (uploadCancelable != null) {
                uploadCancelable.cancel();
            }
            WDBUploadAgent.cancel("follow_ReleaseDynamicActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadCancelable = WDBUploadAgent.uploadImageBatch(this.getApplicationContext(), "follow_ReleaseDynamicActivity", "follow", files, new WDBUploadAgent.Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, Map ext) {
                handleResult(data, ext);
            }

            // Maps each returned URL back to its grid entry: data[i] goes to
            // mediaList[indexes[i]], and an empty URL leaves that entry's previous imgUrl in
            // place.
            public void handleResult(List<String> data, Map<String, String> ext) {
                if (data == null) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "上传图片失败，请重试");
                    hideProgress();
                    return;
                }

                // This assumes the list has not been reordered or shrunk during the upload, since
                // indexes were captured before it started.
                for (int i = 0; i < data.size(); i++) {

                    String url = data.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        mediaList.get(indexes.get(i)).imgUrl = url;
                    }
                }
                NullMap map = new NullMap();
                map.put("upload_time", String.valueOf(System.currentTimeMillis() - startTime[0]));
                WDUT.commitClickEvent("send_send_onSuccess", map);
                publishFeed();
            }

            // Upload failure shows the server message or a default retry toast and re-enables
            // sending; nothing is published.
            @Override
            public void onError(int code, String msg) {
                Map<String, String> params = new HashMap<>();
                params.put("error_code", String.valueOf(code));
                params.put("error_msg", msg);
                WDUT.commitClickEvent("send_send_error");
                ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(msg) ? "上传图片失败，请重试" : msg);
                hideProgress();
            }
        }, null);
    }

    /**
     * Builds the add-feed request from the editor text, tag, image URLs and goods ids, then sends
     * it tied to this activity's lifecycle.
     */
    private void publishFeed() {
        try {
            // 获取上传成功之后的图片url
            List<String> fastDfsDBImages = getUploadedUrls();
            AddFeedParam addFeedParam = new AddFeedParam();

            addFeedParam.setContent(contentEditText.getText().toString());
            if (!TextUtils.isEmpty(tagsView.getTagText())) {
                addFeedParam.setTag(tagsView.getTagText().toString());
            }
            addFeedParam.setPicUrls(fastDfsDBImages);
            // Goods ids are taken in goodsList order; an empty list sends an empty id list.
            List<String> id = new ArrayList<>();
            for (FollowCommodityBean bean : goodsList) {
                id.add(bean.itemId);
            }
            addFeedParam.setItemIds(id);


            // The callback class is given this activity, and its callbacks are the WithLifecycle
            // variants.
            FeedApiClient.getInstance().addFeed(addFeedParam, new ThorLifecycleCallback<Map<String, Object>>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus status, Map<String, Object> data) {
                    handleSuccess(status, data);
                }

                // On success the response map goes to onPublishSuccess, which reads feedId and
                // h5Share from it.
                public void handleSuccess(ThorStatus status, Map<String, Object> returnModel) {
                    onPublishSuccess(returnModel);
                    WDUT.commitClickEvent("send_feed_success");
                }

                // A failure always hides the progress dialog; a null exception stops there with no
                // message.
                @Override
                public void onFailureWithLifecycle(ThorException e) {
                    hideProgress();
                    if (e == null) {
                        return;
                    }

                    // Error code 1610 shows the risk dialog instead of a toast and is not reported
                    // as send_feed_fail.
                    if (e.getCode() == 1610) {
                        FeedRiskDialog feedRiskDialog = new FeedRiskDialog();
                        feedRiskDialog.show(getSupportFragmentManager(), "FeedRiskDialog");
                        return;
                    }

                    String desc = e.getDescription();
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), desc);

                    Map<String, String> utMap = new HashMap<String, String>();
                    utMap.put("error_msg", e.toString());
                    WDUT.commitClickEvent("send_feed_fail", utMap);
                }
            });

            // The send_send event is committed once the request has been issued, before any
            // response arrives.
            Map<String, String> utMap = new HashMap<String, String>(2);
            if (!TextUtils.isEmpty(tagsView.getTagText())) {
                utMap.put("tagName", tagsView.getTagText().toString());
            }
            WDUT.commitClickEvent("send_send", utMap);
        } catch (Exception e) {
            // Any exception while building or sending the request is logged, the dialog is hidden
            // and a generic failure toast is shown.
            logger.e("publish feed error", e);
            hideProgress();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_follow_feed_publish_fail);
        }
    }

    /**
     * Builds the clickable add placeholder with no delete mark.
     */
    private ReleaseDynamicBean createAddButtonBean() {
        ReleaseDynamicBean addButtonBean = new ReleaseDynamicBean();
        addButtonBean.resId = R.drawable.wdb_follow_release_add;
        addButtonBean.isShowDelete = false;
        addButtonBean.canClick = true;
        // Integer.MAX_VALUE marks this bean as the placeholder; getInsertPosition checks for this
        // exact value.
        addButtonBean.position = Integer.MAX_VALUE;
        return addButtonBean;
    }

    /**
     * Builds an entry for an image that already has a URL, so it is treated as uploaded.
     */
    private ReleaseDynamicBean createImageBean(String url, int position) {
        ReleaseDynamicBean bean = new ReleaseDynamicBean();
        bean.originUri = url;
        // imgUrl is set at once so getUploadedUrls can use it without an upload.
        bean.imgUrl = url;
        bean.resId = -1;
        bean.isShowDelete = true;
        bean.canClick = false;
        bean.width = 0;
        bean.height = 0;
        bean.position = position;
        return bean;
    }


    /**
     * Dispatches clicks from back, goods link and tag views by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            confirmExit();
        } else if (id == R.id.release_goods_link) {
            //商品链接选择
            openGoodsSelector();
        } else if (id == R.id.release_tags) {
            //话题选择
            openTagSelector();
        }
    }

    /**
     * Finishes at once when nothing was entered, otherwise asks for confirmation first; returns
     * whether the dialog was shown.
     */
    private boolean confirmExit() {

        // More than one list entry means at least one image beside the placeholder.
        boolean needConfirm = mediaList != null && mediaList.size() > 1
                || !TextUtils.isEmpty(contentEditText.getText())
                || !TextUtils.isEmpty(tagsView.getTagText())
                || !CollectionUtil.isEmpty(goodsList);

        if (needConfirm) {
            CommonDialog.newInstance()
                    .setTitleText("确定退出吗")
                    .setBodyText("退出后, 你填写的内容将不会保存")
                    .setLeftButtonText("取消")
                    .setCommonButtonText("退出")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .showDialog(this);
        } else {
            finish();
        }
        // onKeyDown returns this value, so the back key counts as consumed only when the dialog
        // was shown.
        return needConfirm;
    }

    /**
     * Records the new feed's id and share URL, locks the send button and either finishes or shows
     * the share dialog.
     */
    private void onPublishSuccess(Map<String, Object> returnModel) {
        this.hideProgress();
        // A null response only hides the progress dialog; the page stays open and the send button
        // stays active.
        if (returnModel != null) {
            feedId = returnModel.get("feedId").toString();
            h5ShareUrl = returnModel.get("h5Share").toString();

            // Removing the listener stops the same content from being published twice.
            releaseButton.setOnClickListener(null);
            // The flag makes the next onPause schedule an automatic close, covering leaving the
            // app for a share target.
            shareSucceeded = true;
            // Other screens are told that a feed was published before this page closes.
            FeedEventUpdater.notifyFeedPublished();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_follow_feed_publish_ok);
            // show share dialog
            if (!shareDialog.shouldShowDialog()) {
                // If the dialog decides not to show, the page closes right away.
                finish();
            } else {
                shareDialog.showWithBlur();
            }
        }
    }

    /**
     * When a preset item opened this page, finishing first routes to the home follow channel, then
     * the activity task is checked.
     */
    @Override
    public void finish() {
        if (hasPresetItem) {
            // open the follow channel when the page was started with a preset item
            WDBRoute.homeTop(ReleaseDynamicActivity.this, "follow");
        }
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Shares the new feed using the first grid image, the editor text and the H5 share URL.
     */
    private void shareFeed(FeedSendShareDialog.ShareType shareType) {
        // Index 0 is assumed to be an image, which holds after a successful publish because at
        // least one uploaded image was required.
        ReleaseDynamicBean shareBean = mediaList.get(0);
        ShareUtil.ShareInfo shareInfo = new ShareUtil.ShareInfo();
        shareInfo.title = shareDialog.getUserNickName();
        shareInfo.desc = contentEditText.getText().toString();
        shareInfo.imageUrl = shareBean.imgUrl;
        shareInfo.jumpUrl = h5ShareUrl;
        // A local compressed file, when present, is also decoded into a bitmap for the share
        // payload.
        if (!TextUtils.isEmpty(shareBean.pressUri)) {
            shareInfo.image = shareDialog.decodeSampledBitmap(1, shareBean.pressUri);
        }
        shareInfo.reportType = "publish";
        shareInfo.reportId = feedId;
        shareInfo.reportMore = "";
        // Only the Weibo callbacks finish the page; QQ outcomes rely on the platform_share events
        // or the onPause timer.
        shareDialog.shareFeed(shareInfo, new OnShareCallbackListener() {
            @Override
            public void onIUiListenerCancelQQZone() {

            }

            @Override
            public void onIUiListenerErrorQQZone(UiError e) {

            }

            @Override
            public void onIUiListenerCompleteQQ(Object response) {

            }

            @Override
            public void onIUiListenerErrorQQ(UiError uiError) {

            }

            @Override
            public void onIUiListenerCompleteWeiBo() {
                finishWithOk();
            }

            @Override
            public void onIUiListenerCancelQQ() {

            }

            @Override
            public void onIUiListenerErrorWeiBo() {
                finishWithOk();
            }

            @Override
            public void onIUiListenerCancelWeiBo() {
                finishWithOk();
            }

            @Override
            public void onIUiListenerCompleteQQZone(Object response) {

            }
        }, shareType);
    }

    /**
     * After a successful publish, the first pause schedules finishWithOk 1.5 seconds later; the
     * flag is cleared so this happens once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shareSucceeded) {
            shareSucceeded = false;
            if (hideShareRunnable == null) {
                hideShareRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finishWithOk();
                    }
                };
            }
            // Posting through a view ties the runnable to its message queue, where the share event
            // handlers can remove it.
            contentEditText.postDelayed(hideShareRunnable, 1500L); // 1.5s
        }
        pluginPresenter.onPause();
    }

    /**
     * A share success event cancels the pending timed close and finishes immediately with
     * RESULT_OK.
     */
    @WDSubscribe(route = "platform_share_success")
    public void onPlatShareEvent(WDMessage message) {
        if (hideShareRunnable != null) {
            contentEditText.removeCallbacks(hideShareRunnable);
        }
        finishWithOk();
    }

    /**
     * A share failure is handled the same way as success: the timer is cancelled and the page
     * closes with RESULT_OK.
     */
    @WDSubscribe(route = "platform_share_fail")
    public void onPlatShareEventFail(WDMessage message) {
        if (hideShareRunnable != null) {
            contentEditText.removeCallbacks(hideShareRunnable);
        }
        finishWithOk();
    }

    /**
     * Several paths (timer, share events, Weibo callbacks) may all try to close the page; the
     * isFinishing guard makes only the first call finish.
     */
    private void finishWithOk() {
        if (isFinishing()) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Dismisses the progress dialog if it is showing and always re-enables the send button.
     */
    private void hideProgress() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        releaseButton.setEnabled(true);
    }

    /**
     * Creates the progress dialog on first use and disables sending while it is visible.
     */
    private void showProgress(String tipMsg) {
        // The dismiss listener also re-enables the send button when the dialog is closed by the
        // user.
        if (processDialog == null) {
            processDialog = new ProcessDialog(this);
            processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    releaseButton.setEnabled(true);
                }
            });
        }
        releaseButton.setEnabled(false);
        processDialog.showMessage(tipMsg);
    }

    /**
     * Opens the goods selector with request 3, passing the current goods as JSON under checkedList
     * so they appear preselected.
     */
    private void openGoodsSelector() {
        WDUT.commitClickEvent("send_additem");
        Bundle bundle = new Bundle();
        if (!CollectionUtil.isEmpty(goodsList)) {
            FollowItemInShopResult result = new FollowItemInShopResult();
            ArrayList<FollowCommodityBean> list = new ArrayList<>();
            list.addAll(goodsList);
            result.setItems(list);
            bundle.putString("checkedList", FastJsonConverUtil.ObjectToJsonString(result));
        }
        WDBRoute.selectGoodsLink(ReleaseDynamicActivity.this, bundle, 3);
    }

    /**
     * Handles results from the image picker (1002), goods selector (3), tag selector (1001) and
     * image viewer (1003).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image picker reports a selection with result code 1004, not RESULT_OK, so it is
        // checked apart from the other results.
        if (requestCode == 1002 && resultCode == 1004) {
            ArrayList<com.jalnelix.imagechooser.imageChooser.bean.ImageItem> selectedImages = (ArrayList<com.jalnelix.imagechooser.imageChooser.bean.ImageItem>) data.getSerializableExtra("extra_result_items");
            if (selectedImages == null || selectedImages.size() == 0) {
                return;
            }
            // New images get positions counting up from the last image's position: with images at
            // positions 0 and 1, three picks get 1, 2 and 3; with no images they start at -1.
            int startIndexPosition = getInsertPosition();
            showProgress("");
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageItem compressItem = new ImageItem(selectedImages.get(i).path, "", selectedImages.get(i).width, selectedImages.get(i).height, startIndexPosition + i);
                compressImageAsync(compressItem);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                FollowItemInShopResult result = (FollowItemInShopResult) FastJsonConverUtil.JsonToObject(data.getStringExtra("checkedList"), FollowItemInShopResult.class);
                // An empty selection leaves the previous goods in place, but the label is
                // refreshed in either case.
                if (!CollectionUtil.isEmpty(result)) {
                    goodsList = result.getItems();
                }
                refreshGoodsLabel();
            } else if (requestCode == 1001) {
                // The tag comes back as JSON and is shown only when the parsed bean is not empty.
                selectedTag = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(data.getStringExtra("tag"), FeedSelectTagBean.class);
                contentEditText.clearFocus();
                if (!CollectionUtil.isEmpty(selectedTag)) {
                    tagsView.setTagText(selectedTag.tag);
                }
            } else if (requestCode == 1003) {//删除了之前选中的图片
                // The viewer returns the origin URLs of images the user deleted; each matching
                // grid entry is removed under a class-wide lock.
                ArrayList<String> uploadedUrls = data
                        .getStringArrayListExtra("urls");
                synchronized (ReleaseDynamicActivity.class) {
                    if (uploadedUrls != null && uploadedUrls.size() > 0) {
                        removeUploadedItems(uploadedUrls);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result is only logged.
            Log.e("wdbuyer", "return error");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a grey hint when no goods are linked, otherwise the count followed by 件 in the darker
     * colour.
     */
    private void refreshGoodsLabel() {
        if (CollectionUtil.isEmpty(goodsList)) {
            goodsCountText.setText(R.string.wdb_follow_goods_link_hint);
            goodsCountText.setTextColor(getResources().getColor(R.color.wdb_follow_gray40));
        } else {
            goodsCountText.setText(goodsList.size() + "件");
            goodsCountText.setTextColor(getResources().getColor(R.color.wdb_follow_gray00));
        }
    }

    /**
     * Removes image entries whose originUri matches any given URL, then re-derives the add-button
     * state and redraws the grid.
     */
    private void removeUploadedItems(ArrayList<String> items) {
        for (int i = 0; i < items.size() && mediaList.size() != 0; i++) {
            String item = items.get(i);
            for (int j = 0; j < mediaList.size(); j++) {
                ReleaseDynamicBean bean = mediaList.get(j);
                // canClick is false only for images, so the add placeholder is never removed here.
                if (!bean.canClick && item.equals(bean.originUri)) {
                    mediaList.remove(j);
                }
            }
        }

        updateAddButtonState();
        adapter.setData(mediaList);
        adapter.notifyDataSetChanged();
        recyclerView.requestLayout();
    }

    /**
     * Re-derives addButtonState from the list size: 0 means only the placeholder, 1 means images
     * plus the placeholder, 2 means full with no placeholder.
     */
    private void updateAddButtonState() {
        // Leaving the full state appends a placeholder; for example, 8 images become 9 entries and
        // the state becomes 1.
        if (addButtonState == 2 && mediaList.size() < 9) {
            mediaList.add(createAddButtonBean());
            addButtonState = mediaList.size() == 1 ? 0 : 1;
        }

        if (addButtonState == 1 && mediaList.size() == 1) {
            addButtonState = 0;
        }

        // With 2 to 8 entries an empty state becomes normal.
        if (addButtonState == 0 && mediaList.size() > 1 && mediaList.size() < 9)
            addButtonState = 1;
    }

    /**
     * Runs on the UI thread after a compression finishes; it adds the new image, sorts the list
     * and refreshes the grid.
     */
    private void addPicItem(ArrayList<ReleaseDynamicBean> existPicItems, ReleaseDynamicBean newItem) {
        // The dialog is hidden here if no compressions remain; compressImage also hides it when
        // its set empties.
        if (compressingItems.isEmpty()) {
            hideProgress();
        }
        // Beans from failed compressions have no pressUri and are dropped, although the dialog
        // check above has already run.
        if (TextUtils.isEmpty(newItem.pressUri)) {
            return;
        }

        // The first image moves the state from empty to normal.
        if (addButtonState == 0) {
            addButtonState = 1;
        }

        existPicItems.add(newItem);
        // More than 9 entries, for example 9 images plus the placeholder, switches the state to
        // full.
        if (existPicItems.size() > 9) {
            addButtonState = 2;
        }
        // Sorting relies on the beans' own ordering, which uses the positions assigned when each
        // image was picked.
        Collections.sort(existPicItems);
        adapter.setData(existPicItems);
        adapter.notifyDataSetChanged();
        recyclerView.requestLayout();
    }

    /**
     * @param item set compressUri to item
     */
    public void compressImageAsync(final ImageItem item) {
        // Compression runs on the shared executor; the result comes back to the UI thread through
        // addCompressedItem.
        ThreadExecutors.execute(new Runnable() {
            @Override
            public void run() {
                compressImage(item);
            }
        });
    }

    private boolean isHttpUrl(String compressUri) {
        return compressUri.startsWith("http://") || compressUri.startsWith("https://");
    }

    /**
     * Compresses one picked image to a private JPEG and hands successful results to the grid; it
     * runs on a worker thread.
     */
    private void compressImage(ImageItem item) {
        if (item == null) {
            return;
        }
        // The item is tracked as in progress before any work, so the progress dialog stays up
        // until the finally block removes it.
        synchronized (compressingItems) {
            compressingItems.add(item);
        }
        // Each output gets a random UUID name in the app files directory, so concurrent
        // compressions never share a file.
        String localCacheUri = getFilesDir().getPath() + "/wdb/compress" + UUID.randomUUID() + ".jpeg";
        try {
            // remote images are used as they are
            if (isHttpUrl(item.uri)) {
                // A remote URL is copied as is and the method returns before adding a grid entry;
                // the finally block still runs.
                item.compressUri = item.uri;
                return;
            }
            // The result is used only when its file really exists; otherwise compressUri is left
            // empty.
            CompressImageFile result = FileCompressUtil.compressFile(item.uri, localCacheUri);
            if (result != null && result.file.exists()) {
                item.compressUri = result.file.getPath();
                item.isLongBitmap = result.isLongBitmap;
                addCompressedItem(item);
            } else {
                item.compressUri = "";
            }
        } catch (final Throwable error) {
            // Any Throwable, including out-of-memory errors, leaves the item without a compressed
            // path and is reported.
            item.compressUri = "";
            reportCompressError(error);
        } finally {
            // Removal and notifyAll happen under the set's lock; when the last compression
            // finishes the dialog is hidden on the UI thread.
            synchronized (compressingItems) {
                compressingItems.remove(item);
                compressingItems.notifyAll();
                if (compressingItems.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a trace event with id 100 carrying the error's class name, its cause and the full
     * stack trace as text.
     */
    private void reportCompressError(Throwable error) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        error.printStackTrace(writer);
        writer.flush();
        // The stack trace is written through a PrintWriter into a string and flushed before it is
        // read.
        WDUT.commitEvent(new TraceInfo.TraceBuilder().setEventId(100).setArg1("" + error.getClass().getName())
                .setArg2("cause:" + error.getCause()).setArg3("stackTrace:" + stringWriter.toString()));
    }

    /**
     * Turns a compressed item into a grid bean and posts it to the UI thread, so mediaList is only
     * changed there.
     */
    private void addCompressedItem(final ImageItem item) {
        final ReleaseDynamicBean bean = new ReleaseDynamicBean();
        // With no compressed path the bean stays blank, and addPicItem then drops it.
        if (!TextUtils.isEmpty(item.compressUri)) {
            bean.originUri = item.uri;
            bean.pressUri = item.compressUri;
            bean.resId = -1;
            bean.isShowDelete = true;
            bean.canClick = false;
            bean.width = item.imgWidth;
            bean.height = item.imgHeight;
            bean.position = item.position;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                addPicItem(mediaList, bean);
            }
        });
    }

    /**
     * Collects imgUrl for every image entry, relying on addButtonState to know whether the last
     * entry is the placeholder.
     */
    private List<String> getUploadedUrls() {
        List<String> urlList = new ArrayList<>();
        // For example, [img, img, +] in state 1 yields 2 URLs; the full state takes all entries,
        // and the empty state yields an empty list.
        if (addButtonState == 1) {
            for (int i = 0; i < mediaList.size() - 1; i++) {
                urlList.add(mediaList.get(i).imgUrl);
            }
        } else if (addButtonState == 2) {
            for (int i = 0; i < mediaList.size(); i++) {
                urlList.add(mediaList.get(i).imgUrl);
            }
        }
        return urlList;
    }

    /**
     * Returns the sort position of the last image, or -1 when there is no image.
     */
    private int getInsertPosition() {
        if (mediaList == null || mediaList.size() == 0) {
            return -1;
        } else {
            // If the last entry is the placeholder, the one before it is used; [img(0), img(1), +]
            // gives 1.
            if (mediaList.get(mediaList.size() - 1).position == Integer.MAX_VALUE) {
                return mediaList.size() > 1 ? mediaList.get(mediaList.size() - 2).position : -1;
            } else {
                return mediaList.get(mediaList.size() - 1).position;
            }
        }
    }

    /**
     * Opens the tag selector with request 1001, passing the current tag as JSON.
     */
    private void openTagSelector() {
        WDUT.commitClickEvent("send_addtag");
        Bundle bundle = new Bundle();
        bundle.putString("tag", FastJsonConverUtil.ObjectToJsonString(selectedTag));
        WDBRoute.selectTags(ReleaseDynamicActivity.this, bundle, 1001);
    }

    /**
     * A single back press re-enables sending and goes through the exit confirmation; repeated key
     * events fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            releaseButton.setEnabled(true);
            return confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startImageGrid(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ImageGridActivity.class);
        // The picker is started only from an Activity, because the result must come back to it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Unsubscribes from the messager and deletes every compressed JPEG this page created before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        WDMessager.getInstance().unregister(this);
        // Only files recorded as pressUri are deleted; original gallery files are never touched.
        List<String> pressUris = getPressUris();
        if (pressUris != null && pressUris.size() > 0) {
            deleteFiles(getPressUris());
        }
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    /**
     * Deletes each path that exists; missing files are skipped and delete results are ignored.
     */
    public void deleteFiles(List<String> fileList) {
        for (String s : fileList) {
            File file = new File(s);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Gathers the non-empty compressed-file paths from mediaList, or an empty list when there is
     * none.
     */
    private List<String> getPressUris() {
        List<String> pressUris = new ArrayList<String>();
        if (mediaList != null && mediaList.size() > 0) {
            for (ReleaseDynamicBean bean : mediaList) {
                if (!TextUtils.isEmpty(bean.pressUri)) {
                    pressUris.add(bean.pressUri);
                }
            }
        }
        return pressUris;
    }

    /**
     * The base context is wrapped by the plugin presenter so resources resolve through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void setTheme(int resid) {
        // A theme of 0 from the presenter means none is mapped, so the requested one is kept.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme != 0 ? theme : resid);
    }

    /**
     * Each activity start is recorded in ActivityStore after the base class handles it.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * The presenter sees the intent before it is started, and the start is then recorded in
     * ActivityStore.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    /**
     * This overload passes the intent to the presenter and the base class only; ActivityStore is
     * not told.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Here ActivityStore records the start before the base class decides whether to launch.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
