package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in Robolectric, its host here, on a device with Play services, lets the main
 * looper run and prints what the screen holds. Not part of the test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class Launcher {
    @Test
    public void start() throws InterruptedException {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        Gallery gallery = activity.findViewById(R.id.belgian);
        ImageView preview = activity.findViewById(R.id.tamila);
        for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SharedPreferences prefs = activity.getSharedPreferences("terminate", Context.MODE_PRIVATE);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Settings stored in \"terminate\": " + prefs.getAll().size());
        System.out.println("Gallery items: " + gallery.getCount());
        System.out.println("Selected position: " + gallery.getSelectedItemPosition());
        System.out.println("Preview shows a picture: " + (preview.getDrawable() != null));
        System.out.println("Stored profile count (loving): " + prefs.getLong("loving", 0));
    }
}
