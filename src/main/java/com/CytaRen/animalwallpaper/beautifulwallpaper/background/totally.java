/*
 * Full-screen, title-less waiting screen that centers the "lease" text in white at 20sp and, once
 * "videogames" milliseconds have passed, finishes with RESULT_OK. AdCoordinator then shows the
 * pending ad from handleActivityResult. With no extras, or a delay of zero or less, no timer
 * starts, so the screen never returns a result by itself.
 */
package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class totally extends Activity {
    long durationMillis;
    SharedPreferences prefs;
    String resultKey;
    String message;
    Bundle extras;
    CountDownTimer timer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            // getLong gives 0 when the extra is absent, which leaves the screen without a timer.
            durationMillis = extras.getLong("videogames");
            message = extras.getString("lease");
        }
        prefs = getSharedPreferences("terminate", MODE_PRIVATE);
        // Key for the extra put in the result intent. The extra's value is an empty string.
        resultKey = prefs.getString("telephones", "");
        prefs.edit().putString("allowing", prefs.getString("opening", "")).apply();
        // Must run before setContentView below, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, params);
        setContentView(layout);
        // Close after the given delay and report success to the caller
        if (this.durationMillis > 0) {
            // The tick interval equals the whole duration, so onTick does nothing useful and only
            // onFinish matters. A duration of 3000 finishes the screen after about three seconds.
            timer = new CountDownTimer(durationMillis, durationMillis) {
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey, "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                public void onTick(long milliseconds) {

                }
            }.start();
        }
    }

    protected void onDestroy() {
        // A screen left early (back, rotation) stops its timer, so it neither finishes a destroyed
        // screen nor piles up timers.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
