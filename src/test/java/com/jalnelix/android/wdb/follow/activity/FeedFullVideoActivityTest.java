/*
 * Opens the full-screen video screen through its route with different parameter maps and checks
 * the player view the screen builds. Each test fills a map, opens the screen through the shared
 * helper, and reads the player from the activity's video panel. It then checks the URI, volume,
 * looping and playing state. The end of playback is simulated by calling onCompletion directly.
 * The @Before step saves a preference before every test, so it is always in place before any
 * screen opens.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Full-screen video, opened by its route "full_item_video": the player gets the URL, mute and loop; its states reach the panel. */
@RunWith(RobolectricTestRunner.class)
public class FeedFullVideoActivityTest {

    /**
     * This same string goes into the params and is compared with the player's URI after Uri.parse,
     * so both sides pass through the same parsing.
     */
    private static final String URL = "https://video.example/a.mp4";

    /**
     * JUnit runs this before each test, so the flag is stored before the screen reads it on
     * opening.
     */
    @Before
    public void allowMobileData() {
        // the user has agreed to play videos over mobile data, so no warning stops the player
        FileUtil.saveBoolean(RuntimeEnvironment.getApplication(), "video_4g_toast", true);
    }

    /**
     * All three tests go through this one route name, so a renamed route needs changing only here.
     */
    private static FeedFullVideoActivity open(Map<String, String> params) {
        return Screens.open(FeedFullVideoActivity.class, "full_item_video", params);
    }

    @Test
    public void playsTheUrlWithSoundOnceAndOffersReplayAtTheEnd() {
        Map<String, String> params = new HashMap<>();
        params.put("video_url", URL);
        params.put("mute", "false");
        params.put("videoLoop", "false");
        FeedFullVideoActivity activity = open(params);
        VDPlayerView player = activity.videoPanel.getPlayerView();
        assertEquals(Uri.parse(URL), player.getVideoUri());
        // Only a volume above zero is required; the exact level is not pinned.
        assertTrue(player.getVolume() > 0);
        assertFalse(player.isLooping());
        assertTrue(player.isPlaying());

        // onCompletion is called directly instead of waiting for playback to end. With videoLoop
        // "false", the replay notice must then be visible.
        player.onCompletion();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vd_play_ll_notify).getVisibility());
    }

    @Test
    public void withoutOptionsTheVideoIsMutedAndLoops() {
        Map<String, String> params = new HashMap<>();
        params.put("video_url", URL);
        FeedFullVideoActivity activity = open(params);
        VDPlayerView player = activity.videoPanel.getPlayerView();
        // With neither mute nor videoLoop given, the volume must be exactly zero, since the delta
        // is 0f.
        assertEquals(0f, player.getVolume(), 0f);
        // A looping player is still playing after completion, and the replay notice stays GONE.
        player.onCompletion();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.vd_play_ll_notify).getVisibility());
    }

    @Test
    public void withoutAVideoUrlTheScreenCloses() {
        // The empty map carries no video_url, and the screen must already be finishing right after
        // it opens.
        FeedFullVideoActivity activity = open(new HashMap<String, String>());
        assertTrue(activity.isFinishing());
    }
}
