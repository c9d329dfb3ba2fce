/*
 * Shows a feed card's view count, or a promotion entry when CPM promotion is open and the page
 * type is the follow tab, a user feed, a comment detail or a feed detail. That entry shows the
 * count, the promotion text and a first-time hint bubble. Tapping the entry or the hint hides the
 * hint. When the card says so, it first asks the server whether the feed may be promoted, then
 * logs a click and opens the promotion URL with the current page added as sourceName. cpmPopShown
 * caches a persisted flag so the hint is shown at most once.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FileUtils;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedParam;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedResult;

import unnamed.CardActionListener;
import unnamed.CommonUtils;
import unnamed.FollowApiProvider;
import unnamed.UtParamsBuilder2;

public class FollowCardWatchAdView extends FrameLayout {
    /**
     * 控制只弹出一次CPM气泡
     */
    private static final String SP_KEY_CPM_POP = "follow_cpm_ad_pop";

    private TextView adWatchNum;
    private TextView adEntryText;
    private TextView watchNum;
    private View adLayout;
    /**
     * Starts false per instance and is loaded from storage only when showFirstTimeHint receives a
     * non-null hint.
     */
    private boolean cpmPopShown;
    private BaseFollowCardFeedBean feedCard;
    private View hintView;

    {
        initViews();
    }

    public FollowCardWatchAdView(Context context) {
        super(context);
    }

    public FollowCardWatchAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowCardWatchAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_watch_ad_layout, this);
        adWatchNum = findViewById(R.id.ad_watch_num);
        adEntryText = findViewById(R.id.tv_ad_entry);
        watchNum = findViewById(R.id.watch_num);
        adLayout = findViewById(R.id.ad_layout);
        // Taps before bindData are ignored because feedCard is still null.
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCard == null) {
                    return;
                }
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
                checkAndPromote();
            }
        });
    }

    /**
     * listener is dereferenced only when card.isOpenCpm() is true, thanks to short-circuit
     * evaluation; card.feed is read in both branches.
     */
    public void bindData(BaseFollowCardFeedBean card, CardActionListener listener, final View hint) {
        if (card == null) {
            return;
        }
        this.feedCard = card;
        this.hintView = hint;
        if (card.isOpenCpm()
            && (card.isFollowTab(listener.getPageType())
            || card.isUserFeed(listener.getPageType())
            || card.isCommentDetail(listener.getPageType())
            || card.isFeedDetail(listener.getPageType()))) {
            adLayout.setVisibility(VISIBLE);
            watchNum.setVisibility(GONE);
            // An empty formatted count is shown as "0" rather than blank.
            String formatString = CommonUtils.formatCount(card.feed.viewCount);
            if (TextUtils.isEmpty(formatString)) {
                formatString = "0";
            }
            adWatchNum.setText(formatString);
            adEntryText.setText(card.feed.promotionText);
            // While the cached flag is false, each bind consults storage again; once it reads
            // true, later binds just hide the hint.
            if (!cpmPopShown) {
                showFirstTimeHint(hint);
            } else if (hint != null) {
                hint.setVisibility(GONE);
            }
        } else {
            if (hint != null) {
                hint.setVisibility(GONE);
            }
            adLayout.setVisibility(GONE);
            watchNum.setVisibility(VISIBLE);
            String formatString = CommonUtils.formatCount(card.feed.viewCount);
            if (TextUtils.isEmpty(formatString)) {
                formatString = "0";
            }
            watchNum.setText("浏览" + formatString);
        }
    }

    private void checkAndPromote() {
        if (feedCard == null) {
            return;
        }
        // 需要先调用审核接口，看能不能推广
        if (feedCard.toCheckPromotionCondition()) {
            CheckPromotionFeedParam param = new CheckPromotionFeedParam();
            param.setFeedId(feedCard.feed.getFeedId());
            FollowApiProvider.getFollowApi().checkPromotionCondition(param, new ThorCallback<CheckPromotionFeedResult>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, CheckPromotionFeedResult result) {
                    handlePromotionResult(thorStatus, result);

                }

                // A null result does nothing. canPromote opens the URL; otherwise a toast shows
                // failReason, or a default message when it is empty.
                public void handlePromotionResult(ThorStatus thorStatus, CheckPromotionFeedResult result) {
                    if (result == null) {
                        return;
                    }
                    //可以推广
                    if (result.canPromote) {
                        openPromotionUrl(feedCard.feed.promotionUrl);
                        return;
                    }
                    ToastManager.appDefaultToast(AppUtil.getAppContext(),
                                                 (TextUtils.isEmpty(result.failReason) ? "该动态暂时不允许推广" : result.failReason));

                }

                @Override
                public void onFailure(ThorException e) {
                    // Network or server failures are reported with a toast built from the
                    // exception, and nothing is opened.
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
                }
            });
        } else {
            openPromotionUrl(feedCard.feed.promotionUrl);
        }
    }

    private void openPromotionUrl(String url) {
        // The click is logged before navigation, with params built from the card and its UT
        // position.
        WDUT.commitClickEvent("feedcard_promote", UtParamsBuilder2.buildUtParams((BaseFeedBean) feedCard, feedCard.getUTPosition()));
        SimpleArrayMap<String, String> gotoParams = new SimpleArrayMap<>();
        gotoParams.put("sourceName", WDUT.getCurPage());
        url = Urls.addParam(url, gotoParams);
        Nav.from(getContext()).toUri(url);
    }

    private void showFirstTimeHint(final View hint) {
        if (hint == null) {
            return;
        }
        // The flag is written true right before showing, so the hint appears once even if the user
        // never taps it.
        cpmPopShown = FileUtils.loadBoolean(getContext(), SP_KEY_CPM_POP, false);
        if (cpmPopShown) {
            hint.setVisibility(GONE);
            return;
        }
        FileUtils.saveBoolean(getContext(), SP_KEY_CPM_POP, true);
        hint.setVisibility(VISIBLE);
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick reuses the entry's listener, which also hides the hint and starts
                // the promotion check.
                adLayout.performClick();
                hint.setVisibility(GONE);
            }
        });
    }
}
