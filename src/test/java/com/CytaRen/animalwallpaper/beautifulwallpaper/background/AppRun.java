/*
 * Base for the app tests: before each test the remote node is emptied and AsyncTask work is caught
 * in a list instead of run, so a test decides when picture decodes finish; start() then launches
 * the activity and drains that work.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app from its start on a device with network and Play services, with an empty remote node. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public abstract class AppRun {
    static final String NODE = "profiles/animalwallpaper";
    /** Background work (the picture decodes), run when the test says. */
    static final List<Runnable> background = new ArrayList<>();
    /**
     * Holds the last started activity so tests can pause, resume or destroy it.
     */
    static ActivityController<WallpaperActivity> controller;

    @Before
    public void clearRemote() {
        // An empty node makes the app write its default profile back, as RemoteProfileTest checks.
        FirebaseDatabase.getInstance().getReference(NODE).setValue(null);
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    static WallpaperActivity start() {
        controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        runBackground();
        return controller.get();
    }

    static void runBackground() {
        // Tasks may queue more tasks while running, so the list is drained until empty, then the
        // looper delivers what they posted to the main thread.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("terminate", Context.MODE_PRIVATE);
    }

    /** What the database's owner stores at the node: a profile and its count. */
    static void remote(long count, long measured, String belgrade, String onion21, String onion22) {
        // scratch 0 and beaver 2 are fixed; unset fields keep Java defaults.
        ProfileRecord node = new ProfileRecord();
        node.saurabh = count;
        node.raghupati = new AdProfile();
        node.raghupati.measured = measured;
        node.raghupati.scratch = 0;
        node.raghupati.beaver = 2;
        node.raghupati.belgrade = belgrade;
        node.raghupati.onion21 = onion21;
        node.raghupati.onion22 = onion22;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node);
    }
}
