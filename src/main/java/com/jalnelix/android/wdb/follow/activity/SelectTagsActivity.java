/*
 * Lets the user pick a tag from a recommended set, from recently used tags, or by typing a new
 * one, and returns it as JSON under the "tag" extra with RESULT_OK. The incoming "tag" extra is
 * parsed into a FeedSelectTagBean so that the current tag is drawn with the selected layout.
 * Recommended tags come from a config value or the built-in array. History tags come from an
 * LruCache loaded through TagsCacheAgent, newest first and at most ten. Every pick saves the tag
 * to that cache and finish asks the agent to save, so the history order follows use.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.TagInputDialog;
import com.jalnelix.android.wdb.follow.util.TagsCacheAgent;
import com.jalnelix.android.wdb.follow.view.FollowSelTagNotice;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.android.lib.navcpt.NavAuth;
import com.weidian.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;

@NavAuth
public class SelectTagsActivity extends DefaultActivity {
    /**
     * Assigned at construction because attachBaseContext uses it before onCreate runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    // fallback when no recommended tags are configured
    private String[] recommendTags = {"", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", ""};

    private FlexboxLayout selectTagsLayout;
    private FlexboxLayout historyTagsLayout;
    private TextView historyTitle;
    private TextView createTagButton;
    /**
     * Views for the recommended tags, indexed in the order of the shown list, so that
     * selectedTag.position can pick one out in finishWithTag.
     */
    private TextView[] recommendTagViews;
    private TextView[] historyTagViews;
    /**
     * Set only when TagsCacheAgent hands back the cache; until then it is null and the history
     * helpers treat it as empty.
     */
    private LruCache<String, String> tagCache;
    /**
     * Bean for the tag passed in, or a fresh one; its fields are overwritten and sent back when a
     * tag is chosen.
     */
    private FeedSelectTagBean selectedTag;
    private FollowSelTagNotice selNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_follow_select_tags_layout);
        initViews();
    }

    private void initViews() {
        // An empty or missing extra, or a conversion that returns null, leaves a new empty bean,
        // so selectedTag is never null below.
        String tagVal = getIntent().getStringExtra("tag");
        if (!CollectionUtil.isEmpty(tagVal)) {
            selectedTag = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(tagVal, FeedSelectTagBean.class);
        }
        if (selectedTag == null) {
            selectedTag = new FeedSelectTagBean();
        }
        selectTagsLayout = (FlexboxLayout) findViewById(R.id.select_tags);
        historyTagsLayout = (FlexboxLayout) findViewById(R.id.tags_history);
        selNotice = (FollowSelTagNotice) findViewById(R.id.sel_notice);
        historyTitle = (TextView) findViewById(R.id.tags_history_title);
        createTagButton = (TextView) findViewById(R.id.create_tag_btn);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        createTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typed tag is reported, cached and returned with position -1 and the history
                // flag set, the same way as a history pick.
                TagInputDialog.show(SelectTagsActivity.this, "", new TagInputDialog.OnTagInputListener() {
                    @Override
                    public void onTagInput(String tag) {
                        reportTagClick(tag, "send_pic_tag_new");
                        saveTagToCache(tag);
                        finishWithTag(-1, tag, true);
                    }
                });
            }
        });

        // Recommended tags are drawn right away; history tags wait for the cache callback.
        loadRecommendTags(selectedTag.tag);

        // The cache arrives through this callback, which stores it and then draws the history tags
        // against the incoming tag.
        TagsCacheAgent.getInstance().getCache(this, TagsCacheAgent.CacheType.TAGCACHE.name(), new FileUtil.Action() {
            @Override
            public void call(Object o) {
                onCacheLoaded((LruCache) o);
            }

            public void onCacheLoaded(LruCache<String, String> stringStringLruCache) {
                tagCache = stringStringLruCache;
                showHistoryTags(selectedTag.tag);
            }
        });
        selNotice.setVisibility(View.VISIBLE);
    }

    private void loadRecommendTags(String selectTag) {
        // A missing config value, or text that fails to parse as a JSON array, falls back to the
        // built-in array, and an error partway through discards the partial list.
        String tags = ConfigUtil.getConfigPay("wdDynamicRecommendTag");
        if (tags == null) {
            showRecommendTags(Arrays.asList(recommendTags), selectTag);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(tags);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
                showRecommendTags(list, selectTag);
            } catch (Exception e) {
                showRecommendTags(Arrays.asList(recommendTags), selectTag);
            }
        }
    }

    /**
     * Sends one click event with the tag under tagName; eventId tells new, history and recommended
     * picks apart.
     */
    private void reportTagClick(String tag, String eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("tagName", tag);
        WDUT.commitClickEvent(eventId, params);
    }

    /**
     * Draws up to ten history tags, newest first. Example: 14 cached tags give 10 views, and 6
     * give 6.
     */
    private void showHistoryTags(String tag) {
        int historySize;
        // A null or empty cache hides both the history title and its layout.
        if (tagCache == null || tagCache.size() <= 0) {
            historyTitle.setVisibility(View.GONE);
            historyTagsLayout.setVisibility(View.GONE);
            return;
        }
        List<String> historyTags = getHistoryTagList();
        // historySize is capped at ten; below that it equals the list length, which matches the
        // cache size.
        if (tagCache.size() <= 10) {
            historySize = historyTags.size();
        } else {
            historySize = 10;
        }
        historyTagViews = new TextView[historySize];
        for (int i = 0; i < historySize; i++) {
            // The entry equal to the incoming tag uses the selected layout; TextUtils.equals also
            // treats two nulls as equal.
            if (!TextUtils.equals(tag, historyTags.get(i))) {
                historyTagViews[i] = (TextView) getLayoutInflater().inflate(R.layout.wdb_follow_select_tags_model, null);
            } else {
                historyTagViews[i] = (TextView) getLayoutInflater().inflate(R.layout.wdb_follow_select_tags_model_selected, null);
            }
            historyTagViews[i].setText(historyTags.get(i));
            // The view's tag holds its index, but the click handler reads the text instead.
            historyTagViews[i].setTag(i);
            historyTagViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tagView = (TextView) view;
                    String tagStr = tagView.getText().toString();
                    tagView.setTextColor(getResources().getColor(R.color.wdb_follow_red00));
                    tagView.setBackgroundResource(R.drawable.wdb_follow_bg_select_tags_red);
                    reportTagClick(tagStr, "send_pic_tag_his");
                    // History picks return position -1, so finishWithTag records them as not
                    // coming from the recommended list.
                    saveTagToCache(tagStr);
                    finishWithTag(-1, tagStr, true);
                }
            });
            // Views are inflated with no parent, so they only get FlexboxLayout params once added.
            // getChildAt(i) finds the view just added only while the layout had no children before
            // this loop. The margins are in pixels.
            historyTagsLayout.addView(historyTagViews[i]);
            View view1 = historyTagsLayout.getChildAt(i);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view1.getLayoutParams();
            layoutParams.rightMargin = 40;
            layoutParams.bottomMargin = 20;
            view1.setLayoutParams(layoutParams);
        }
    }


    // Cache entries in reverse order, most recently used first.
    private List<String> getHistoryTagList() {
        List<String> historyList = new ArrayList<>();
        if (tagCache == null || tagCache.size() < 1) {
            return historyList;
        } else {
            // snapshot copies the entries ordered from least to most recently accessed; walking
            // that copy backwards yields the values newest first. Example: a, b, c accessed in
            // that order give [c, b, a].
            Map<String, String> map = tagCache.snapshot();
            map = new LinkedHashMap<String, String>(map);
            int size = map.size();
            List<Map.Entry> listData = new ArrayList<Map.Entry>(map.entrySet());
            ListIterator<Map.Entry> iterator = listData.listIterator(size);
            while (iterator.hasPrevious()) {
                Map.Entry e = iterator.previous();
                historyList.add((String) e.getValue());
            }
            return historyList;
        }
    }

    /**
     * Builds one view per recommended tag; a null or empty list draws nothing.
     */
    private void showRecommendTags(List<String> recommendTags, String tag) {
        if (recommendTags != null && recommendTags.size() > 0) {
            recommendTagViews = new TextView[recommendTags.size()];
            for (int i = 0; i < recommendTags.size(); i++) {
                final String recommendTag = recommendTags.get(i);
                if (!TextUtils.equals(tag, recommendTag)) {
                    recommendTagViews[i] = (TextView) getLayoutInflater().inflate(R.layout.wdb_follow_select_tags_model, null);
                } else {
                    recommendTagViews[i] = (TextView) getLayoutInflater().inflate(R.layout.wdb_follow_select_tags_model_selected, null);
                }
                recommendTagViews[i].setText(recommendTag);
                recommendTagViews[i].setTag(i);
                recommendTagViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index stored as the view's tag is sent back as position, with the
                        // history flag false.
                        Integer tagIndex = (Integer) view.getTag();
                        TextView tagView = (TextView) view;
                        tagView.setTextColor(getResources().getColor(R.color.wdb_follow_red00));
                        tagView.setBackgroundResource(R.drawable.wdb_follow_bg_select_tags_red);
                        reportTagClick(tagView.getText().toString(), "send_pic_tag_rec");
                        saveTagToCache(tagView.getText().toString());
                        finishWithTag(tagIndex, tagView.getText().toString(), false);
                    }
                });
                // Same add-then-adjust order as for the history tags, since the params exist only
                // after addView.
                selectTagsLayout.addView(recommendTagViews[i]);
                View view = selectTagsLayout.getChildAt(i);
                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = 40;
                layoutParams.bottomMargin = 20;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns the chosen tag to the caller and closes the screen.
     *
     * @param position index among the recommended tags, -1 otherwise
     * @param tag the chosen tag
     */
    private void finishWithTag(int position, String tag, boolean isHistory) {
        // If the incoming tag had a position that indexes a recommended view, that view is redrawn
        // in the unselected style before the bean is overwritten. Example: incoming position 3 and
        // a click on index 5 grays view 3 and returns position 5.
        if (selectedTag.position != -1 && recommendTagViews != null && selectedTag.position < recommendTagViews.length) {
            recommendTagViews[selectedTag.position].setTextColor(getResources().getColor(R.color.wdb_follow_gray30));
            recommendTagViews[selectedTag.position].setBackgroundResource(R.drawable.wdb_follow_bg_select_tags_gray);
        }
        Intent intent = new Intent();
        // The bean is updated in place and serialized as JSON under the same key it was read from.
        selectedTag.position = position;
        selectedTag.setCache(isHistory);
        selectedTag.tag = tag;
        intent.putExtra("tag", FastJsonConverUtil.ObjectToJsonString(selectedTag));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stores the tag through the shared TagsCacheAgent under the TAGCACHE name; finish then calls
     * saveCache.
     */
    private void saveTagToCache(String tag) {
        TagsCacheAgent.getInstance().putTag(getApplicationContext(), tag, TagsCacheAgent.CacheType.TAGCACHE.name());
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path (back, a created tag, a history pick or a recommended pick) closes the
        // keyboard, asks TagsCacheAgent to save and informs ActivityStore, all after the
        // superclass finish.
        WindowSoftInputManager.closeSoftInput(this);
        TagsCacheAgent.getInstance().saveCache(getApplicationContext());
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A returned 0 falls back to the requested resId.
        int theme = pluginPresenter.getTheme(resId);
        super.setTheme(theme != 0 ? theme : resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The plugin presenter sees the intent before it is started, and ActivityStore records the
        // start afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
