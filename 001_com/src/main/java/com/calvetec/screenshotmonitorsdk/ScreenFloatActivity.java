/*
 * Activity that shows a floating view for one screenshot, given as the "path" extra in its start
 * intent. If the path is missing or cannot be read, the activity finishes before any layout is
 * set. Otherwise it shows the layout and, after 300 ms, passes the path to the listener held by
 * ScreenshotMonitorManager and closes itself. onDestroy removes that pending callback so it cannot
 * run after the activity is gone.
 */
package com.calvetec.screenshotmonitorsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ScreenFloatActivity extends Activity {
    private Handler handler;
    private String screenshotPath;

    /**
     * The 300 ms delay keeps the view on screen briefly. The listener is then called once and the
     * activity finishes itself.
     */
    private void scheduleFinish() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no listener registered, the activity simply closes without reporting the
                // path.
                if (ScreenshotMonitorManager.getInstance() != null
                        && ScreenshotMonitorManager.getInstance().getListener() != null) {
                    ScreenshotMonitorManager.getInstance().getListener().onScreenshotTaken(screenshotPath);
                }
                ScreenFloatActivity.this.finish();
            }
        }, 300L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Scaled text now follows plain density, so sp sizes ignore the user's font-scale setting,
        // e.g. density 3.0 gives 3.0 for text too.
        dm.scaledDensity = dm.density;

        // Makes the status bar translucent so the float layout can extend under it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Intent intent = getIntent();
        // Any failure while reading the extra is handled like an empty path: the activity finishes
        // without a layout.
        try {
            screenshotPath = intent.getStringExtra("path");

            if (TextUtils.isEmpty(screenshotPath)) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        setContentView(R.layout.activity_screen_float);

        scheduleFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is only created once a path was received
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The public signature with a View fits an onClick handler. Unlike the timer, this does not
     * finish the activity, so a tap within the 300 ms can notify the listener twice for one
     * screenshot.
     */
    public void share(View view) {
        if (ScreenshotMonitorManager.getInstance() != null
                && ScreenshotMonitorManager.getInstance().getListener() != null) {
            ScreenshotMonitorManager.getInstance().getListener().onScreenshotTaken(screenshotPath);
        }
    }
}
