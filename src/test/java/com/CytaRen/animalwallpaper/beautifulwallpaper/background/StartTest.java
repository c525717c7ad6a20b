/*
 * Checks what a first launch against an empty node leaves behind: settings in "terminate", a
 * filled gallery with a picture in the preview, and the default profile stored with count 100 and
 * belgrade "live".
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

public class StartTest extends AppRun {
    @Test
    public void startLoadsSettingsFillsGalleryAndStoresDefaultProfile() {
        WallpaperActivity activity = start();

        assertEquals("drawable", prefs().getString("produces", ""));
        assertEquals(1, prefs().getLong("libc", 0));
        long draw = prefs().getLong("trainingslot21", 0);
        // The stored draw for slot21 is random, so only its range is checked.
        assertTrue(draw >= 1 && draw <= 100);
        Gallery gallery = activity.findViewById(R.id.belgian);
        assertEquals(4, gallery.getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.tamila)).getDrawable());
        assertEquals(100, prefs().getLong("loving", 0));
        assertTrue(prefs().getString("chats", "").contains("\"belgrade\":\"live\""));
    }
}
