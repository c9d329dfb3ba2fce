package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.RecFeedAdapter;

/** The dynamic detail, opened as its route opens it: the feed, its likes and the recommended feeds. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    static final String DETAIL = "{\"feedCard\":{\"frontType\":0,\"feed\":{\"feedId\":9001,\"status\":1,"
            + "\"feedContent\":\"Spring linen shirts are in\",\"commentNum\":12,\"likeNum\":4},"
            + "\"authorInfo\":{\"authorId\":\"shop7\",\"authorName\":\"Linen House\",\"shopId\":\"77\"},"
            + "\"currentUserInfo\":{\"isLike\":0}}}";

    @Rule
    public GatewayRule gateway = new GatewayRule();

    private static ActivityController<DynamicDetailActivity> opened;

    /** Opens the detail of feed 9001 of shop7 through WDBRoute.navToFeedDetail. */
    static DynamicDetailActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "9001");
        params.put("authorId", "shop7");
        WDBRoute.navToFeedDetail(app, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        opened = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        return opened.get();
    }

    @After
    public void closeAndSignOut() {
        close();
    }

    /** Destroys the opened screen (it leaves the event bus) and signs out. */
    static void close() {
        opened.destroy();
        WdLogin.getInstance().logout();
    }

    static void signIn(String userId) {
        LoginResponse user = new LoginResponse();
        user.userId = userId;
        WdLogin.getInstance().login(user, null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void await(GatewayRule.Condition condition) throws Exception {
        GatewayRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.holds();
        });
    }

    /** The first visible TextView under root whose text is the given one. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheFeedsTextShopAndCommentCount() throws Exception {
        gateway.answer("feed.getDetail", DETAIL);
        DynamicDetailActivity activity = open();

        JSONObject sent = JSON.parseObject(gateway.take("feed.getDetail"));
        assertEquals("9001", sent.getString("feedId"));
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, "Spring linen shirts are in") != null);
        assertNotNull(text(root, "Linen House"));
        assertEquals("12", ((TextView) activity.findViewById(R.id.bottom_comment_count)).getText().toString());
    }

    @Test
    public void likingSendsTheLikeAndTheCountChanges() throws Exception {
        signIn("buyer1");
        gateway.answer("feed.getDetail", DETAIL).answer("feed.like", "{\"isLike\":1}");
        DynamicDetailActivity activity = open();
        TextView like = activity.findViewById(R.id.bottom_like);
        await(() -> "4".contentEquals(like.getText()));

        like.performClick();
        JSONObject sent = JSON.parseObject(gateway.take("feed.like"));
        assertEquals("9001", sent.getString("feedId"));
        assertEquals("shop7", sent.getString("authorId"));
        assertEquals("1", sent.getString("status"));
        await(() -> "5".contentEquals(like.getText()) && like.isSelected());
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void recommendedFeedsAppendOnScroll() throws Exception {
        gateway.answer("feed.getDetail", DETAIL).answer("feed.similarRecFeeds", "{\"feedDatas\":["
                + "{\"frontType\":0,\"feed\":{\"feedId\":1,\"feedContent\":\"rec one\"},\"authorInfo\":{\"authorName\":\"A\"}},"
                + "{\"frontType\":0,\"feed\":{\"feedId\":2,\"feedContent\":\"rec two\"},\"authorInfo\":{\"authorName\":\"B\"}}]}");
        DynamicDetailActivity activity = open();
        RecyclerView list = activity.recyclerView.getContentView();
        // page 1 comes with the feed; laying out the new section the list reports a scroll (onScrolled 0, 0): page 2
        await(() -> recFeeds(list) == 4);
        assertEquals(1, page(gateway.take("feed.similarRecFeeds")));
        assertEquals(2, page(gateway.take("feed.similarRecFeeds")));
        assertFalse(gateway.called("feed.similarRecFeeds"));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> recFeeds(list) == 6);
        assertEquals(3, page(gateway.take("feed.similarRecFeeds")));
    }

    private static int page(String request) {
        return JSON.parseObject(request).getIntValue("page");
    }

    private static int recFeeds(RecyclerView list) {
        DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            count += adapter.findAdapterByPosition(i).second instanceof RecFeedAdapter ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aDeletedFeedShowsItsDeletedState() throws Exception {
        gateway.fail("feed.getDetail", 1604, "动态已删除");
        DynamicDetailActivity activity = open();
        await(() -> activity.findViewById(R.id.tv_error_page) != null);
        assertEquals("动态已删除", ((TextView) activity.findViewById(R.id.tv_error_page)).getText().toString());
    }
}
