package com.ixvinix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoSource;

/**
 * The bar over the player that counts down to the next mid-roll ad break. It shows only while
 * active and while a countdown is set; start refreshes it every interval seconds until stop.
 */
public class AdProgressMarker {
    private final Activity activity;
    private final TextView bar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean active = true;
    private int countdown = -1;
    private int intervalMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, intervalMs);
        }
    };

    /** The bar is the same for every video, so videoData and videoSource only name whose it is. */
    public AdProgressMarker(Activity activity, ViewGroup container, VideoData videoData, VideoSource videoSource) {
        this.activity = activity;
        bar = new TextView(activity);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundResource(R.color.ad_countdown_bar);
        bar.setTextColor(activity.getResources().getColor(android.R.color.white));
        bar.setVisibility(View.GONE);
        if (container != null) {
            container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBarHeight(int px) {
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params != null) {
            params.height = px;
            bar.setLayoutParams(params);
        } else {
            bar.setHeight(px);
        }
    }

    /** The text size in sp, and the same size in pixels for this screen, which the bar uses. */
    public void setTextSize(int sp, int px) {
        bar.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Shows that the next break starts in seconds. */
    public void showCountdown(int seconds) {
        countdown = seconds;
        update();
    }

    public void hideCountdown() {
        countdown = -1;
        update();
    }

    /** An inactive marker (while an ad or a pause is on) stays hidden. */
    public void setActive(boolean active) {
        this.active = active;
        update();
    }

    /** Shows the bar as the state says; a hidden marker is active again. */
    public void update() {
        if (bar.getVisibility() != View.VISIBLE && countdown < 0) {
            active = true;
        }
        if (active && countdown >= 0) {
            bar.setText(activity.getString(R.string.ad_countdown, countdown));
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
    }

    /** Refreshes the bar every intervalSeconds (at least one) until stop. */
    public void start(int intervalSeconds) {
        stop();
        intervalMs = Math.max(1, intervalSeconds) * 1000;
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        countdown = -1;
        active = true;
        bar.setVisibility(View.GONE);
    }
}
