package com.ixvinix.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivolor.vodx.a_2;
import com.ixvinix.util.AppUtils;

/**
 * The panel's progress: every second the played and total time and the progress bar follow the
 * player. Dragging the bar seeks the player there and reports "SEEK" to the listener. The session id
 * and context that the screen hands in are not needed for that.
 */
class BufferHelper implements Runnable, SeekBar.OnSeekBarChangeListener {
	private static final long INTERVAL = 1000;

	private final a_2 player;
	private final TextView playTimeText;
	private final TextView totalTimeText;
	private final SeekBar seekBar;
	private final PlaybackEventListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private boolean tracking;

	BufferHelper(a_2 player, TextView playTimeText, TextView totalTimeText, SeekBar seekBar,
			PlaybackEventListener listener, String sessionId, Context context) {
		this.player = player;
		this.playTimeText = playTimeText;
		this.totalTimeText = totalTimeText;
		this.seekBar = seekBar;
		this.listener = listener;
		seekBar.setOnSeekBarChangeListener(this);
	}

	void startUpdates() {
		running = true;
		handler.removeCallbacks(this);
		handler.post(this);
	}

	/** After a pause: the bar seeks again and the updates go on. */
	void resumeUpdates() {
		seekBar.setOnSeekBarChangeListener(this);
		startUpdates();
	}

	/** A live stream shows no time or progress; there is nothing to follow. */
	void resumeLiveUpdates() {
		stopUpdates();
	}

	void stopUpdates() {
		running = false;
		handler.removeCallbacks(this);
	}

	/** Lets go of the progress bar, which no longer seeks this player. */
	void release() {
		seekBar.setOnSeekBarChangeListener(null);
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		int duration = (int) player.getDuration();
		int position = (int) player.getPosition();
		totalTimeText.setText(AppUtils.formatTime(duration / 1000));
		if (!tracking) {
			playTimeText.setText(AppUtils.formatTime(position / 1000));
			seekBar.setMax(duration);
			seekBar.setProgress(position);
		}
		handler.postDelayed(this, INTERVAL);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			playTimeText.setText(AppUtils.formatTime(progress / 1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tracking = false;
		player.setPosition(seekBar.getProgress());
		listener.onEvent("SEEK");
	}
}
