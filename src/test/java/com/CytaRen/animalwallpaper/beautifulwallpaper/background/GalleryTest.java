/*
 * Checks the gallery screen's picture actions through the real activity: a newer selection
 * outranks an older decode, setting a wallpaper, saving to Downloads and sharing through a
 * FileProvider. Saving and sharing first need the storage permission, and each action that
 * succeeds opens the microscope screen, or a chooser for sharing, whose text microscopeText reads
 * back.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

public class GalleryTest extends AppRun {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void newerSelectionCancelsOlderDecodeAndShowsItsPicture() {
        WallpaperActivity activity = start();
        Gallery gallery = activity.findViewById(R.id.belgian);

        // Each selection queues its own decode; reversing the list makes the older one (position
        // 1) finish after the newer one (position 2).
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Collections.reverse(background); // the older decode would finish last
        runBackground();

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.tamila)).getDrawable();
        // Frog, the newer selection's picture, stays shown, so the late result of the older decode
        // was dropped.
        assertEquals(R.drawable.frog, shadowOf(shown.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void setWallpaperSetsResultCountsAndOpensMicroscope() {
        WallpaperActivity activity = start();

        // With the default selection, clicking newsfeed sets the system wallpaper, sets RESULT_OK
        // and raises the "morphology" and "berg" counters to 1.
        activity.findViewById(R.id.newsfeed).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, prefs().getLong("morphology", 0));
        assertEquals(1, prefs().getLong("berg", 0));
        assertEquals("Wallpaper set", microscopeText(activity));
    }

    @Test
    public void saveCopiesPictureToDownloadsAndRegistersIt() throws Exception {
        // Granting before start lets the save click proceed without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        WallpaperActivity activity = start();

        activity.findViewById(R.id.skies).performClick();

        // The file name carries the selected picture's name, lion at the start position.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "animal_lion_wallpaper.png");
        try (InputStream picture = activity.getResources().openRawResource(R.drawable.lion)) {
            assertArrayEquals(picture.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The save also adds one content resolver row pointing at the file, with a generic image
        // type and a capture time.
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/*", row.getAsString("mime_type"));
        assertNotNull(row.getAsLong("datetaken"));
        // The microscope screen shows the path relative to external storage.
        assertEquals("Download/animal_lion_wallpaper.png", microscopeText(activity));
        assertEquals(1, prefs().getLong("costumes", 0));
    }

    @Test
    public void saveWithoutPermissionAsksAndOnlyAGrantSaves() {
        WallpaperActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.skies).performClick();
        // Without the grant, the click asks for write access instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Pops the dialog's intent so later checks see only what the app itself starts.
        shadow.getNextStartedActivity(); // the permission dialog
        // A denial starts nothing and inserts nothing.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // A later grant for the same request code performs the save and opens microscope.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(microscope.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAfterGrantSendsPngThroughFileProvider() {
        WallpaperActivity activity = start();

        // Sharing also waits for the storage grant before it builds anything.
        activity.findViewById(R.id.geometric).performClick();
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI maps the "shared" path to the "images" folder in the cache directory,
        // where the PNG was written.
        assertEquals("content://com.CytaRen.animalwallpaper.beautifulwallpaper.background/shared/image_wallpaper.png",
                stream.toString());
        assertTrue(new File(activity.getCacheDir(), "images/image_wallpaper.png").length() > 0);
    }

    /**
     * Takes the next started intent, builds microscope from it and returns the text of the first
     * view in its layout; it must run after the action that started microscope.
     */
    private static String microscopeText(Activity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        microscope screen = Robolectric.buildActivity(microscope.class, opened).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }
}
