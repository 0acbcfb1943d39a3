package com.ixvinix.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * The panel's volume controls, on the music stream: the seek bar sets the level, the button mutes
 * and gives back the level it had, and the volume keys step it.
 */
class VolumeController implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private final AudioManager audioManager;
	private final SeekBar seekBar;
	/** The level before the button muted it; -1 while not muted by the button. */
	private int mutedLevel = -1;

	VolumeController(Context context, SeekBar seekBar, Button volumeButton) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.seekBar = seekBar;
		seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar.setOnSeekBarChangeListener(this);
		volumeButton.setOnClickListener(this);
		syncVolume();
	}

	void increaseVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
		mutedLevel = -1;
		syncVolume();
	}

	void decreaseVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
		syncVolume();
	}

	/** Shows the stream's current level on the seek bar. */
	void syncVolume() {
		seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Override
	public void onClick(View v) {
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (current > 0) {
			mutedLevel = current;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else if (mutedLevel > 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mutedLevel, 0);
			mutedLevel = -1;
		}
		syncVolume();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			mutedLevel = -1;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
