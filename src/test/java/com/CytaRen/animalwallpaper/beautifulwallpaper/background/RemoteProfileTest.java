/*
 * Checks when the app takes a remote profile: it fetches and applies one whose count differs from
 * the stored "loving" count, keeps its own when the counts match or the remote count is 999, and
 * writes defaults to an empty node. Without a network or Play services it falls back to the stored
 * profile.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteProfileTest extends AppRun {
    /**
     * present is static, so it is restored after each test.
     */
    @After
    public void playServicesBack() {
        ShadowPlayServices.present = true;
    }

    @Test
    public void differentRemoteCountIsFetchedStoredAndApplied() {
        remote(5, 100, "debug", "", "");

        start();

        assertEquals(5, prefs().getLong("loving", 0));
        // The fetched profile is stored as JSON under "chats" and its count under "loving".
        assertTrue(prefs().getString("chats", "").contains("\"belgrade\":\"debug\""));
        assertTrue(prefs().getBoolean("iraqi", false));
    }

    @Test
    public void emptyNodeGetsDefaultsAndEqualOr999CountKeepsLocalProfile() {
        start();
        ProfileRecord written = read();
        assertEquals(100, written.saurabh);
        assertEquals("live", written.raghupati.belgrade);

        remote(100, 100, "debug", "", "");
        start();
        // Count 100 equals the stored count, so the remote debug setting is not applied though it
        // stays on the node.
        assertFalse(prefs().getBoolean("iraqi", false));
        assertEquals("debug", read().raghupati.belgrade);

        remote(999, 100, "debug", "", "");
        start();
        assertFalse(prefs().getBoolean("iraqi", false));
        assertEquals(100, prefs().getLong("loving", 0));
    }

    @Test
    public void withoutNetworkOrPlayServicesLocalProfileIsAppliedOnceCountReachesSights() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        remote(5, 100, "debug", "", "");
        start();

        // Offline, and then without Play services, the profile stored at count 5 does not switch
        // debug on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertFalse(prefs().getBoolean("iraqi", false));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ShadowPlayServices.present = false;
        start();
        assertFalse(prefs().getBoolean("iraqi", false));

        ShadowPlayServices.present = true;
        remote(200, 100, "debug", "", "");
        start();
        // Count 200 is fetched and stored; after that the stored debug profile applies with either
        // Play services or the network missing.
        assertEquals(200, prefs().getLong("loving", 0));
        ShadowPlayServices.present = false;
        start();
        assertTrue(prefs().getBoolean("iraqi", false));
        ShadowPlayServices.present = true;
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertTrue(prefs().getBoolean("iraqi", false));
    }

    /**
     * Reads the node once: idling the looper delivers the snapshot, and the result stays null if
     * nothing was delivered.
     */
    private static ProfileRecord read() {
        ProfileRecord[] result = new ProfileRecord[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue(ProfileRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return result[0];
    }
}
