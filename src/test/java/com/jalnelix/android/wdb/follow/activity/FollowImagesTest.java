/*
 * Opens the picture screens the same way the cards' routes do. Each test calls a route helper,
 * takes the intent it started from the application's shadow, and builds the activity from that
 * intent. All three tests open at position 1 of three URLs. assertPaging checks the shared pager
 * and indicator behaviour. Deleting the shown picture must shrink the indicator's total and return
 * the deleted URL once the screen is backed out.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Pictures full screen, opened as the cards' routes open them: the tapped picture first, the indicator follows paging. */
@RunWith(RobolectricTestRunner.class)
public class FollowImagesTest {

    /**
     * Three URLs, so opening at position 1 must read "2/3" in the indicator.
     */
    private static final ArrayList<String> URLS = new ArrayList<>(Arrays.asList(
            "https://img.example/1.jpg", "https://img.example/2.jpg", "https://img.example/3.jpg"));

    /**
     * Must run after a route call, because it reads the next started activity from the
     * application's shadow. It checks that the intent targets the given class, then builds and
     * sets up that activity with the intent.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Expects pager index 1 to show "2/3" and index 2 to show "3/3". The indicator is index plus
     * one, over the total count.
     */
    private static void assertPaging(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.wdb_pager);
        TextView indicator = activity.findViewById(R.id.page_number_new);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }

    @Test
    public void commentPicturesOpenAtTheTappedOneAndPage() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listUrl", URLS);
        bundle.putInt("position", 1);
        // The comment-picture route receives the URLs under "listUrl" and the start index under
        // "position".
        WDBRoute.commentImage(RuntimeEnvironment.getApplication(), bundle);
        assertPaging(open(DynamicImageActivity.class));
    }

    @Test
    public void feedPicturesOpenAtTheTappedOneWithTheirGoods() {
        FollowImageVideoPreInfo info = new FollowImageVideoPreInfo();
        info.imageUrl = URLS;
        // Here the start index travels inside the serialized info, not as a separate "position"
        // entry.
        info.index = 1;
        info.itemId = "i1";
        info.itemName = "Tea cup";
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgs", info);
        // Opened through the generic route "feed_image_preview" with the info under "imgs".
        RouteUtils.route(RuntimeEnvironment.getApplication(), RouteUtils.getRouteURL("feed_image_preview"), bundle);
        FollowImagePreActivity activity = open(FollowImagePreActivity.class);
        assertPaging(activity);
        // The goods name from the info shows in item_name2.
        assertEquals("Tea cup", ((TextView) activity.findViewById(R.id.item_name2)).getText().toString());
    }

    @Test
    public void deletingAPictureReturnsItsUrl() {
        Bundle bundle = new Bundle();
        // A fresh copy is handed over, so the static list shared with the other tests is not the
        // one given to the screen.
        bundle.putStringArrayList("listUrl", new ArrayList<>(URLS));
        bundle.putInt("position", 1);
        // Opened with request code 1003, so the screen has a caller to return its result to.
        WDBRoute.dynamicImage(RuntimeEnvironment.getApplication(), bundle, 1003);
        DynamicImageActivity activity = open(DynamicImageActivity.class);
        // Deleting at index 1 removes "2.jpg". Two pictures remain and the pager stays at index 1,
        // so the indicator reads "2/2".
        activity.findViewById(R.id.delete_btn).performClick();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.page_number_new)).getText().toString());
        // Backing out must finish the screen, and its result lists the deleted URL under "urls".
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("https://img.example/2.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("urls"));
    }
}
