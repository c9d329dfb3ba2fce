/*
 * Robolectric tests for SelectTagsActivity. pick opens it through WDBRoute.selectTags for request
 * code 102, builds the screen from the intent that route started, types a tag into the create
 * dialog and reads back the FeedSelectTagBean JSON in the result's "tag" extra. Picking twice in
 * one test shows that the first tag is kept in the history of the next screen. The recommended
 * tags come from the system property wdDynamicRecommendTag, which one test sets and then clears.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedSelectTagBean;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tags: each tag typed in the tag screen returns to the caller; the next time the earlier one is in the history. */
@RunWith(RobolectricTestRunner.class)
public class SelectTagsActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void pickingTwoTagsReturnsEachToTheCaller() {
        gateway.signIn(null, null);
        // A plain activity acts as the caller so the route's start-for-result can be read from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("春装", pick(caller, "春装"));
        assertEquals("夏装", pick(caller, "夏装"));
    }

    /** Opens the tag screen as the publishing screens do, types a tag and returns the tag the caller receives. */
    private static String pick(Activity caller, String tag) {
        WDBRoute.selectTags(caller, new Bundle(), 102);
        // Takes the intent the route just started for result; the screen is built from it by hand.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectTagsActivity screen = Robolectric.buildActivity(SelectTagsActivity.class, started).setup().get();
        // For every tag but the first, the history's first entry must be "春装", picked by the
        // earlier call.
        if (!"春装".equals(tag)) {
            ViewGroup history = screen.findViewById(R.id.tags_history);
            assertEquals("春装", ((TextView) history.getChildAt(0)).getText().toString());
        }
        screen.findViewById(R.id.create_tag_btn).performClick();
        // The create button opens an alert whose custom view is the EditText the tag is typed
        // into.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(tag);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        return ((FeedSelectTagBean) FastJsonConverUtil.JsonToObject(result.getStringExtra("tag"), FeedSelectTagBean.class)).tag;
    }

    @Test
    public void listsTheConfiguredRecommendedTags() {
        // Set before the screen is built; the finally block clears it so other tests don't see
        // these tags.
        System.setProperty("wdDynamicRecommendTag", "[\"露营\",\"咖啡\"]");
        try {
            // the tag picked before, from a longer list, at a position this list doesn't have
            Intent intent = new Intent().putExtra("tag", "{\"tag\":\"毛衣\",\"position\":5}");
            SelectTagsActivity screen = Robolectric.buildActivity(SelectTagsActivity.class, intent).setup().get();
            ViewGroup tags = screen.findViewById(R.id.select_tags);
            // Position 5 is outside the two configured tags, yet both are still listed.
            assertEquals(2, tags.getChildCount());
            assertEquals("露营", ((TextView) tags.getChildAt(0)).getText().toString());
            assertEquals("咖啡", ((TextView) tags.getChildAt(1)).getText().toString());

            tags.getChildAt(1).performClick();
            FeedSelectTagBean picked = (FeedSelectTagBean) FastJsonConverUtil.JsonToObject(
                    shadowOf(screen).getResultIntent().getStringExtra("tag"), FeedSelectTagBean.class);
            assertEquals("咖啡", picked.tag);
            // position is the tag's index in the recommended list: 咖啡 is second, so 1.
            assertEquals(1, picked.position);
        } finally {
            System.clearProperty("wdDynamicRecommendTag");
        }
    }
}
