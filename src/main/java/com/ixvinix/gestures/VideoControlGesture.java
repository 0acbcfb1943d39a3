/*
 * Maps gestures to video controls. Vertical scrolls change the media volume. A single tap reaches
 * the delegate only after a 400 ms wait, which a double tap cancels. Each lift resets the
 * per-gesture offsets and ends seek tracking through the delegate. Horizontal scrolls are only
 * logged.
 */
package com.ixvinix.gestures;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VideoControlGesture implements GestureEventListener {

    public Context context;
    public View view;
    public VideoControlGestureDelegate delegate;
    public int maxVolume;
    public int volumeOffset = 0;
    public int scrollOffset = 0;
    public SeekBar seekBar;
    public boolean trackingSeek;
    /**
     * onTap posts this. If a double tap was seen since then, it clears the flag and drops this tap
     * once.
     */
    public Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            if (VideoControlGesture.this.doubleTapped) {
                VideoControlGesture.this.doubleTapped = false;
                return;
            }
            VideoControlGesture.this.delegate.onSingleTap();
        }
    };
    
    public boolean doubleTapped = false;

    public VideoControlGesture(Context context, View view, SeekBar seekBar, VideoControlGestureDelegate delegate) {
        super();
        this.context = context;
        this.view = view;
        this.seekBar = seekBar;
        this.delegate = delegate;
        this.initMaxVolume();
    }

    public final void initMaxVolume() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public final void adjustVolume(float deltaY) {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only the change since the last scroll event of this gesture is applied
        int deltaVolume = Math.round((int) deltaY / (float) this.view.getHeight() * (float) this.maxVolume) - this.volumeOffset;
        this.volumeOffset += deltaVolume;
        // FLAG_SHOW_UI makes the system volume indicator appear as the volume changes.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + deltaVolume, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onActionUp() {
        Log.d("xxxxxxx","VideoControlGesture, onActionUp()");
        
        this.volumeOffset = 0;
        this.scrollOffset = 0;
        if (this.trackingSeek) {
            this.delegate.onStopTrackingTouch(this.seekBar);
        }
        this.trackingSeek = false;
    }

    @Override
    public void onHorizontalScroll(MotionEvent e, float delta) {
        Log.d("xxxxxxx","VideoControlGesture, onHorizontalScroll()");
    }

    @Override
    public void onVerticalScroll(MotionEvent e, float delta) {
        Log.d("xxxxxxx","VideoControlGesture, onVerticalScroll()");
        
        if (this.scrollOffset != 0) {
            return;
        }
        // The delta is negated so an upward swipe, whose travel is negative, raises the volume.
        this.adjustVolume(-delta);
    }

    @Override
    public void onTap() {
        Log.d("xxxxxxx","VideoControlGesture, onTap()");
        
        this.view.removeCallbacks(this.tapRunnable);
        // Each tap restarts the 400 ms wait, which gives onDoubleTap time to cancel it.
        this.view.postDelayed(this.tapRunnable, 400);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        Log.d("xxxxxxx","VideoControlGesture, onDoubleTap()");
        
        // The flag also catches a tap reported after this double tap, and the runnable drops that
        // tap.
        this.doubleTapped = true;
        this.view.removeCallbacks(this.tapRunnable);
        this.delegate.onDoubleTap(e);
    }

}
