/*
 * Displays the text stored under "circles" in the "terminate" preferences, centered in a
 * RelativeLayout built in code with no layout resource; the screen only reads that value and never
 * writes it.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shown after a wallpaper is set or saved: the "circles" text that WallpaperActivity stores just
 * before starting it.
 */
public class microscope extends Activity {
    SharedPreferences prefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("terminate", MODE_PRIVATE);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        // When "circles" was never stored the screen shows empty text instead of failing;
        // GalleryTest reads this text view as the first child of the content layout.
        textView.setText(prefs.getString("circles", ""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, params);
        setContentView(layout);
    }
}
