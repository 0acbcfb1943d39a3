package com.ixvinix.lantaLiaPlayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvinix.ads.AdBreakListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.playback.PlaybackCallbacks;

import java.util.Locale;

/**
 * The controls of a LantaLiaVideoView: the seek bar and time while playing, ticked twice a second.
 * Each tick tells the ad-break and position listeners where playback stands; a seek by the user is
 * told to the position listener as one.
 */
public class PlayerController {
    private static final int TICK_MS = 500;

    /** Told the position (ms) on each tick and after a seek by the user. */
    public interface PositionListener {
        void onPositionChanged(int position, boolean byUser);
    }

    private final LantaLiaVideoView player;
    private final View controls;
    private final CheckBox playCheckBox;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final PlaybackCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdBreakListener adBreakListener;
    private PositionListener positionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshControls();
            int position = player.getPosition();
            if (player.isPlaying()) {
                if (adBreakListener != null) {
                    adBreakListener.onProgress(position);
                }
                if (positionListener != null) {
                    positionListener.onPositionChanged(position, false);
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public PlayerController(LantaLiaVideoView player, View controls, CheckBox playCheckBox,
            PlaybackCallbacks callbacks) {
        this.player = player;
        this.controls = controls;
        this.playCheckBox = playCheckBox;
        this.callbacks = callbacks;
        this.seekBar = controls.findViewById(R.id.core_seek_bar);
        this.timeText = controls.findViewById(R.id.core_time_text);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                PlayerController.this.callbacks.onSeekStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                PlayerController.this.player.setPosition(bar.getProgress());
                if (positionListener != null) {
                    positionListener.onPositionChanged(bar.getProgress(), true);
                }
                PlayerController.this.callbacks.onSeekEnded();
            }
        });
    }

    public AdBreakListener getAdBreakListener() {
        return adBreakListener;
    }

    public void setAdBreakListener(AdBreakListener adBreakListener) {
        this.adBreakListener = adBreakListener;
    }

    public PositionListener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /** Shows the controls and starts the ticks. */
    public void onPlayStarted() {
        controls.setVisibility(View.VISIBLE);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Shows the play state and, when the duration is known (not live), the seek bar and time. */
    public void refreshControls() {
        playCheckBox.setChecked(player.isPlaying());
        int duration = player.getDuration();
        boolean seekable = duration > 0 && !player.isLive();
        seekBar.setVisibility(seekable ? View.VISIBLE : View.INVISIBLE);
        if (seekable) {
            seekBar.setMax(duration);
            seekBar.setProgress(player.getPosition());
            timeText.setText(format(player.getPosition()) + " / " + format(duration));
        } else {
            timeText.setText("");
        }
    }

    public void hideControls() {
        controls.setVisibility(View.GONE);
    }

    /** Pauses the content, as an ad asks. */
    public void pause() {
        player.pause();
        playCheckBox.setChecked(false);
    }

    /** Stops the ticks. */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
