/*
 * Follows a StatusReporter as its observer and keeps content metadata, player state, duration,
 * bitrate, video size and playback statistics. When debug logging is on, it describes each change
 * as a log line naming a PlayerStateManager call. Change callbacks compare against cached values
 * and record only differences. A Handler bound to the constructing thread refreshes dropped-frame
 * and frame-rate figures on each MSG_UPDATE, storing them in a MiscStatus guarded by its own lock
 * so other threads read them through synchronized getters. registerClient reads the single
 * conviva.debug flag that drives all logging.
 */
package com.lantalia.mediaplayer.conviva;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.conviva.api.ContentMetadata;
import com.conviva.api.ContentMetadata.StreamType;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.player.PlayerStateManager.PlayerState;
import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.mediaplayer.StatusReporter;
import com.lantalia.mediaplayer.StatusReporter.Playback;

import java.lang.ref.WeakReference;

import a1.ConvivaPlayerInterface;
import z0.ConvivaClient;

/**
 * Conviva manager for MediaPlayer.
 *
 */
public class ConvivaManager implements StatusReporter.Observer {

	private static final String TAG = "ConvivaManager";

	public static interface Callback {
		void onMonitoringSessionCreated(int monitoringSessionId);
		void onMonitoringSessionReleased(int monitoringSessionId);
	}

	private ConvivaClient client;
	private ConvivaPlayerInterface playerInterface;
	@Nullable
	private PlayerStateManager playerStateManager;
	private StatusReporter reporter;
	/**
	 * Starts at -2 and is the value getMonitoringSessionId returns.
	 */
	private int convivaSessionKey = -2;

	private String playerType;
	private String playerVersion;

	private ContentMetadata contentMetadata;

	/**
	 * Last values seen from the reporter, compared on each streaming update so only changes are
	 * logged.
	 */
	private int videoWidth;
	private int videoHeight;
	private int bitrate;
	private PlayerState playerState;

	/**
	 * All three are set together from conviva.debug in registerClient and are false until then.
	 */
	private boolean printMethodCallLogs;
	private boolean printConvivaApiCallLogs;
	private boolean printThreadLogs;
	/**
	 * Id of the constructing thread, the reference checkInfo compares callers against.
	 */
	private long threadId;

	private final Callback callback;

	private final MiscStatus miscStatus;

	private final Handler handler;

	public ConvivaManager(Callback callback) {
		this.threadId = Thread.currentThread().getId();
		this.contentMetadata = new ContentMetadata();
		this.playerState = PlayerState.UNKNOWN;
		this.callback = callback;
		this.miscStatus = new MiscStatus();
		// The Handler's no-argument constructor binds it to the Looper of the constructing thread,
		// so periodic updates run on that same thread.
		this.handler = new UpdateHandler(this);
	}

	/**
	 * With thread logs on, a call from a thread other than the constructing one is reported, for
	 * example "registerClient is called on thread #12 not thread #1".
	 */
	private void checkInfo(String method) {
		if (printMethodCallLogs) {
			MediaLog.d(TAG, "entering: " + method);
		}
		if (printThreadLogs) {
			final long tid = Thread.currentThread().getId();
			if (tid != threadId) {
				MediaLog.d(TAG, method + " is called on thread #" + tid + " not thread #" + threadId);
			}
		}
	}

	private PlayerStateManager createPlayerStateManager(StatusReporter reporter) throws ConvivaException {

		checkInfo("createPlayerStateManager");

		throw new ConvivaException("Client is null");
	}

	/**
	 * Fill metadata with the stream url (if missing), the stream type and the duration from the reporter.
	 *
	 * @param metadata metadata
	 * @param reporter status reporter
	 */
	private void fillMetadata(ContentMetadata metadata, StatusReporter reporter) {
		// Only an empty f is filled from the data source URI, so a value set earlier through
		// setContentMetadata is kept.
		if (TextUtils.isEmpty(metadata.f)) {
			metadata.f = reporter.getDataSourceUri();
			maybeLogConvivaApiCall(tag(metadata) + ".streamUrl=" + metadata.f);
		}
		Boolean isLive = reporter.isLive();
		if (isLive != null) {
			metadata.g = !isLive ? StreamType.VOD : StreamType.LIVE;
			maybeLogConvivaApiCall(tag(metadata) + ".streamType=" + metadata.g.name());
		}
		int durationMs = reporter.getDurationMs();
		// A negative duration leaves h unchanged; otherwise milliseconds become whole seconds, so
		// 90500 ms gives 90.
		if (durationMs >= 0) {
			metadata.h = durationMs / 1000;
		}
		maybeLogConvivaApiCall(tag(metadata) + ".duration=" + metadata.h);
	}

	private void maybeLogConvivaApiCall(String message) {
		if (printConvivaApiCallLogs) {
			MediaLog.d(TAG, message);
		}
	}

	/**
	 * Reset for reuse in the new session.
	 */
	private void resetForReuse() {
		contentMetadata = new ContentMetadata();
		videoHeight = 0;
		videoWidth = 0;
		bitrate = 0;
		playerState = PlayerState.UNKNOWN;
		miscStatus.reset();
	}

	/**
	 * Gives a short identity for log lines, such as "[ContentMetadata@1a2b3c]", or "[null]" for a
	 * null object.
	 */
	private static String tag(Object object) {
		if (object == null) {
			return "[null]";
		} else {
			return "[" + object.getClass().getSimpleName() + "@"
					+ Integer.toHexString(object.hashCode()) + "]";
		}
	}

	/**
	 * Runs on the handler thread; it does nothing until a reporter is set.
	 */
	private void updatePlaybackInfo() {
		if (reporter == null) {
			return;
		}
		double renderedFrameRate = reporter.getRenderedFrameRate();
		reporter.getBufferLengthMs();

		synchronized (miscStatus) {
			miscStatus.droppedFrameCount = reporter.getDroppedFrames();
			// A negative rate keeps the last known value, so the -1 from MiscStatus.reset stays
			// until a real rate arrives.
			if (renderedFrameRate >= 0) {
				miscStatus.renderedFrameRate = renderedFrameRate;
			}
		}
	}

	/**
	 * Only a state different from the cached one is logged and stored, so repeated callbacks with
	 * the same state are absorbed.
	 */
	private void updatePlayerState(PlayerStateManager.PlayerState state, int code) {
		if (state != playerState) {
			maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setPlayerState(" + state.name() + ")");
			playerState = state;
		}
	}

	/**
	 * open monitoring session
	 *
	 * @param reporter status reporter
	 */
	public void createMonitoringSession(StatusReporter reporter) {

		checkInfo("openMonitoringSession");

		maybeLogConvivaApiCall("client is null.  do nothing");
	}

	public void cleanupMonitoringSession() {
	}

	/**
	 * Reads under the miscStatus lock so callers on other threads see the value the handler last
	 * wrote.
	 */
	public int getDroppedFrameCount() {
		synchronized (miscStatus) {
			return miscStatus.droppedFrameCount;
		}
	}

	public String getPlayerStateManagerStatus() {
		return new StringBuilder("not initialized").toString();
	}

	public double getRenderedFrameRate() {
		synchronized (miscStatus) {
			return miscStatus.renderedFrameRate;
		}
	}

	@Override
	public void onContentInformationUpdate(@Nullable Boolean isLive) {
		// A null means liveness is still unknown, so the previous g is left alone.
		if (isLive != null) {
			contentMetadata.g = isLive ? StreamType.LIVE : StreamType.VOD;
		}
	}

	@Override
	public void onErrorOccurred(int error) {
		updatePlayerState(PlayerState.UNKNOWN, error);
	}

	@Override
	public void onPlaybackStatusChanged(Playback status) {
		// Statuses other than the four mapped below fall through to UNKNOWN.
		PlayerState state = PlayerState.UNKNOWN;
		switch (status) {
			case PLAYING:
				state = PlayerState.PLAYING;
				break;
			case PAUSED:
				state = PlayerState.PAUSED;
				break;
			case STOPPED:
				state = PlayerState.STOPPED;
				break;
			case BUFFERING:
				state = PlayerState.BUFFERING;
				break;
			default:
				break;
		}
		updatePlayerState(state, 0);
	}

	@Override
	public void onStreamingStatusChanged() {
		checkInfo("onStreamingStatusChanged, reporter=" + reporter);

		if (reporter == null) {
			return;
		}
		int durationMs = reporter.getDurationMs();
		boolean updated = false;
		// Integer division truncates toward zero, so 59999 ms gives 59 seconds and -1 ms gives 0.
		int duration = durationMs / 1000;
		// Only a duration change marks the metadata as updated; bitrate and size changes are
		// tracked separately.
		if (contentMetadata.h != duration) {
			maybeLogConvivaApiCall(tag(contentMetadata) + ".duration=" + contentMetadata.h);
			contentMetadata.h = duration;
			updated = true;
		}
		// Bandwidth divided by 1024, so 2048000 gives 2000.
		int bitrate = reporter.getBandwidth() / 1024;
		if (this.bitrate != bitrate) {
			this.bitrate = bitrate;
		}
		Point videoSize = reporter.getVideoSize();
		if (this.videoWidth != videoSize.x) {
			this.videoWidth = videoSize.x;
			maybeLogConvivaApiCall("calling "+tag(playerStateManager)+".setVideoWidth("+videoWidth+")");
		}
		if (this.videoHeight != videoSize.y) {
			this.videoHeight = videoSize.y;
			maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setVideoHeight(" + videoHeight + ")");
		}
		if (updated) {
			maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".updateContentMetadata(a copy of " + tag(contentMetadata) + ")");
			new ContentMetadata(contentMetadata);
		}
	}

	public void registerClient(ConvivaClient client, String playerType, String playerVersion) {

		checkInfo("registerClient");

		// One flag turns method-entry, API-call and thread-mismatch logs on or off together,
		// defaulting to off.
		boolean debug = Configuration.getInstance().getBool("conviva.debug", false);
		this.printMethodCallLogs = debug;
		this.printConvivaApiCallLogs = debug;
		this.printThreadLogs = debug;

		this.playerType = playerType;
		this.playerVersion = playerVersion;
	}

	public void releasePlayer() {
		checkInfo("releasePlayer");

		maybeLogConvivaApiCall("client is null.  do nothing");
	}

	public void setContentMetadata(ContentMetadata metadata) {
		// Null input is replaced by an empty ContentMetadata with a warning, so contentMetadata
		// never becomes null.
		if (metadata == null) {
			MediaLog.w(TAG, "Conviva: content metadata is null");
			metadata = new ContentMetadata();
		}
		this.contentMetadata = new ContentMetadata(metadata);
	}

	public void setSeekEnd() {
	}

	public void setSeekStart(int durationToSeekMillis) {
	}

	@Override
	public String toString() {
		return "Conviva(Content(app=" + contentMetadata.e + ", viewer=" + contentMetadata.d
				+ ", asset=" + contentMetadata.a
				+ ", res=" + contentMetadata.c
				+ ", frame-rate=" + contentMetadata.i
				+ ", custom=" + (contentMetadata.b != null ? contentMetadata.b.toString() : "[]")
				+ ", type=" + contentMetadata.g
				+ "))";
	}

	public void unregisterClient() {

		checkInfo("unregisterClient");
	}

	private static void throwConvivaException(ConvivaException e) {
		throw new IllegalStateException("Conviva error", e);
	}

	public int getMonitoringSessionId() {
		return convivaSessionKey;
	}

	/**
	 * Holds the manager weakly so pending messages do not keep it alive; once the manager is
	 * collected, updates are skipped.
	 */
	public static class UpdateHandler extends Handler {

		static final int MSG_UPDATE = 1;

		private final WeakReference<ConvivaManager> reference;

		public UpdateHandler(ConvivaManager manager) {
			reference = new WeakReference<ConvivaManager>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE) {
				ConvivaManager manager = reference.get();
				if (manager != null) {
					manager.updatePlaybackInfo();
				}
				// Each MSG_UPDATE posts the next one 1000 ms later, so a single message starts a
				// once-per-second loop on this Handler.
				sendEmptyMessageDelayed(MSG_UPDATE, 1000);
			}
		}
	}

	/**
	 * Written by updatePlaybackInfo and read by the getters, always while holding this object's
	 * lock.
	 */
	public class MiscStatus {
		int droppedFrameCount;
		double renderedFrameRate;

		public MiscStatus() {
			reset();
		}

		public void reset() {
			// -1 marks the rendered frame rate as not yet known.
			renderedFrameRate = -1;
			droppedFrameCount = 0;
		}
	}
}
