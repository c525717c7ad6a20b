/*
 * Exercises the ad flow through the real WallpaperActivity: each test writes a profile with
 * remote(), starts the app, then checks the delay screen (totally) started for result,
 * AdCoordinator's per-day counters and the lines each ad client logs under its network tag.
 * onion21 is counted as "slot21", the ad at start, and onion22 as "slot22", the ad while browsing.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class AdsTest extends AppRun {
    // network,unit,start,everyNth,maxPerDay,dailyShows,dailyClicks,delayMillis
    static final String ADMOB_START = "admob,unit-start,0,1,1000,10,10,3000";
    static final String ADMOB_BROWSE = "admob,unit-browse,0,1,1000,10,10,3000";

    @Test
    public void startShowsEquityAdAfterDelayScreenAndPreloadsPrecursorAd() {
        // Count 5 differs from the locally stored count, so this profile is fetched and applied on
        // start.
        remote(5, 100, "live", ADMOB_START, ADMOB_BROWSE);
        WallpaperActivity activity = start();

        IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(totally.class.getName(), delay.intent.getComponent().getClassName());
        assertEquals(3000, delay.intent.getLongExtra("videogames", 0));
        // Before the delay screen answers, the show request is already counted and an AdMob
        // interstitial is loaded, ready to display once the result arrives.
        assertEquals(1, AdCoordinator.showRequestsToday(activity, "slot21"));
        assertTrue(AdCoordinator.admobAd.isLoaded());
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("shown unit-start"), adLog("AdMob"));
        assertEquals("shown", prefs().getString("allowing", ""));
    }

    @Test
    public void debugModeOrClearedBottomLoadsNoAd() {
        // belgrade "debug" sets "iraqi", and then no delay screen starts.
        remote(5, 100, "debug", ADMOB_START, ADMOB_BROWSE);
        WallpaperActivity activity = start();
        assertTrue(prefs().getBoolean("iraqi", false));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Count 6 replaces the stored 5; with measured 0 the "bottom" flag ends false and no delay
        // screen or show request follows.
        remote(6, 0, "live", ADMOB_START, ADMOB_BROWSE);
        activity = start();
        assertFalse(prefs().getBoolean("bottom", true));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, AdCoordinator.showRequestsToday(activity, "slot21"));
    }

    @Test
    public void dailyShowCapStopsTheSlot() {
        remote(5, 100, "live", "admob,unit-start,0,1,1000,1,10,3000", "");
        // Taking the first launch's intent off the queue leaves the check below to see only what
        // the second launch started.
        shadowOf(start()).getNextStartedActivityForResult();
        WallpaperActivity activity = start();
        assertEquals(1, AdCoordinator.showRequestsToday(activity, "slot21"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void browsingShowsPreloadedAdAfterScratchPlusFiveBoundViews() {
        remote(5, 100, "live", "", ADMOB_BROWSE);
        WallpaperActivity activity = start();
        Adapter adapter = ((Gallery) activity.findViewById(R.id.belgian)).getAdapter();

        // scratch is 0 in remote(), so five bound views pass with no ad and the sixth triggers the
        // browsing check.
        while (activity.viewCounter < 5) {
            adapter.getView(0, null, activity.findViewById(R.id.belgian));
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        adapter.getView(0, null, activity.findViewById(R.id.belgian));
        IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Loading ad...", delay.intent.getStringExtra("lease"));
        assertEquals(1, AdCoordinator.showRequestsToday(activity, "slot22"));
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("shown unit-browse"), adLog("AdMob"));
    }

    @Test
    public void laterChecksComeEveryBeaverViewsAndOnlyResultOkShows() {
        remote(5, 100, "live", "", ADMOB_BROWSE);
        WallpaperActivity activity = start();
        ViewGroup gallery = activity.findViewById(R.id.belgian);
        Adapter adapter = ((Gallery) gallery).getAdapter();
        while (activity.adjustCount == 0) {
            adapter.getView(0, null, gallery);
        }
        IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the delay screen shows nothing, so only RESULT_OK leads to an ad.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(adLog("AdMob").isEmpty());

        // With beaver 2 from remote(), two more views start nothing and the third starts the delay
        // screen again.
        adapter.getView(0, null, gallery);
        adapter.getView(0, null, gallery);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        adapter.getView(0, null, gallery);
        assertEquals(totally.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void resumePreloadsAgainOnlyWhenNoAdIsReady() {
        remote(5, 100, "live", "", ADMOB_BROWSE);
        start();
        InterstitialAd ready = AdCoordinator.admobAd;

        controller.pause().resume();
        assertSame(ready, AdCoordinator.admobAd);
        // Showing uses the ad up, so the next resume loads a fresh interstitial instead of keeping
        // the old one.
        ready.show();
        controller.pause().resume();
        assertNotSame(ready, AdCoordinator.admobAd);
        assertTrue(AdCoordinator.admobAd.isLoaded());
    }

    @Test
    public void delayScreenShowsMessageThenFinishesWithResultOk() {
        remote(5, 100, "live", ADMOB_START, "");
        WallpaperActivity activity = start();
        Intent delay = shadowOf(activity).getNextStartedActivityForResult().intent;

        totally screen = Robolectric.buildActivity(totally.class, delay).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad...", ((TextView) layout.getChildAt(0)).getText().toString());
        // idleFor advances the main looper clock: halfway through the 3000 ms delay the screen is
        // still open, and at the full delay it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("done"));
    }

    @Test
    public void completedUnityPlaysCountAsClicksAndTheDailyClickCapStopsTheSlot() {
        // Delay 0 means no delay screen, so the ad shows during start; the part after '#' is the
        // placement logged as shown, and dailyClicks is 1.
        remote(5, 100, "live", "unity,game#place-a,0,1,1000,10,1,0", "");
        WallpaperActivity activity = start();
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        assertEquals(List.of("shown place-a"), adLog("UnityAds"));
        // A completed play counts as a click for the slot and in the "blond" key ending in "all".
        assertEquals(1, AdCoordinator.clicksToday(activity, "slot21"));
        assertEquals(1, prefs().getLong("blond" + today + "all", 0));

        // A new count brings a new placement, but today's single allowed click is used, so nothing
        // more is logged.
        remote(6, 100, "live", "unity,game#place-b,0,1,1000,10,1,0", "");
        start();
        assertEquals(List.of("shown place-a"), adLog("UnityAds"));
    }

    @Test
    public void inDebugModeMalformedUnityIdToastsAlaska() {
        WallpaperActivity activity = start();
        prefs().edit().putBoolean("iraqi", true).apply();
        AdCoordinator.setNetwork("unity");
        // An id with no '#' ends in a toast in debug mode instead of an ad.
        AdCoordinator.loadAndShow("placement-without-game", activity, 0L, "slot21");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isAdDueCountsEveryCallFromStartEveryNthUnderTheMaximum() {
        WallpaperActivity activity = start();
        prefs().edit().putLong("trainingx", 5).putLong("trainingy", 5).apply();
        boolean[] due = new boolean[6];
        for (int i = 0; i < due.length; i++) {
            due[i] = AdCoordinator.isAdDue(activity, "x", 2L, 3L, 6L);
        }
        // With draw 5 and arguments 2, 3 and 6, six calls are due only on the third and sixth.
        assertArrayEquals(new boolean[]{false, false, true, false, false, true}, due);
        // For "y" the draw 5 meets the maximum 5, so the call is not due.
        assertFalse(AdCoordinator.isAdDue(activity, "y", 0L, 1L, 5L));
    }

    @Test
    public void closeReleasesAdsAndCancelsRunningDecode() {
        remote(5, 100, "live", "", ADMOB_BROWSE);
        WallpaperActivity activity = start();
        ((Gallery) activity.findViewById(R.id.belgian)).setSelection(1);
        // Selecting position 1 queued a decode that has not run when the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();

        controller.destroy();
        // The queued decode runs only after destroy, yet the preview keeps the lion picture from
        // start and the AdMob ad is released.
        runBackground();
        assertNull(AdCoordinator.admobAd);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.tamila)).getDrawable();
        assertEquals(R.drawable.lion, shadowOf(shown.getBitmap()).getCreatedFromResId());
    }

    /**
     * Collects, in order, the messages logged under one tag, such as the "shown <unit>" lines.
     */
    private static List<String> adLog(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
