/*
 * Adapts a media player's StatusReporter to the ConvivaStreamer interface: the Get* methods answer
 * queries by reading the reporter live, while the reporter's callbacks push changes to an optional
 * MonitoringNotifier. The constructor caches bandwidth and registers as an observer, and
 * setMonitoringNotifier then sends the cached stream info right away. Bandwidth, duration and
 * playing state are cached so that notifications go out only when a value changes. Cleanup resets
 * these caches, and toString formats the same values for display.
 */
package com.lantalia.mediaplayer.conviva;

import android.net.Uri;

import com.a.ConvivaStreamer;
import com.a.StreamInfo;
import com.a.ErrorInfo;
import com.a.a.MonitoringNotifier;
import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.mediaplayer.StatusReporter;

import java.util.HashMap;
import java.util.Map;

/** @internal */
public class ConvivaImpl implements ConvivaStreamer, StatusReporter.Observer {

	public static final int FLAG_DEBUG_LOG 			= 1;
	public static final int FLAG_INIT_STANDALONE 	= 4096;
	
	/**
	 * Tag used for every MediaLog line this class writes.
	 */
	private static String TAG = "ConvivaStreamerProxy";
	
	/** @internal */
	private MonitoringNotifier mNotifier = null;
	/** @internal */
	private StatusReporter mReporter = null;
	/** @internal */
	private String mCdnName = null;
	/** @internal */
	private String mResourceName = null;
	/** @internal */
	private int mBandwidthKbps = -1;
	/** @internal */
	private int mDurationMs = -1;
	/** @internal */
	private int mCurrentState;
	
	
	/** @internal */
	private int mFlags;
	/** @internal */
	private boolean mLogEnabled = false;
	
	
	/**
	 * Constructor
	 * 
	 * @param reporter		status reporter
	 * @param cdnName		CDN name
	 * @param resourceName	Resource name
	 */
	public ConvivaImpl (StatusReporter reporter, String cdnName, String resourceName, int flags) {
		// Logging is still off at this point because mLogEnabled is set only after the flags are
		// read, so this call writes nothing.
		callLog ("ConvivaImpl");
		
		mReporter = reporter;
		mCdnName = cdnName;
		mResourceName = resourceName;
		mFlags = flags;
		
		if (isFlagSet (FLAG_DEBUG_LOG)) {
			setLogEnabled (true);
		}
		
		// The reporter gives bits per second and is divided by 1024, so 2048000 becomes 2000. A
		// value of 0 or less leaves the field at -1.
		int br = mReporter.getBandwidth();
		if (br > 0) {
			mBandwidthKbps = br / 1024;
		}
		// Registration comes last so that callbacks only ever see fully set fields.
		mReporter.addObserver (this);
	}
	
	/** @internal */
	public void setMonitoringNotifier (MonitoringNotifier notifier) {
		mNotifier = notifier;
		
		if (mNotifier != null) {
			// Sends the bandwidth, CDN and resource names that were cached at construction, so a
			// notifier attached late still receives them.
			mNotifier.onStreamInfo (mBandwidthKbps, mCdnName, mResourceName);
		}
	}
	
	
	/** @internal */
	private boolean isFlagSet (int flag) {
		// True only if every bit of flag is set in mFlags.
		return (mFlags & flag) == flag;
	}

	/** @internal */
	public void setLogEnabled (boolean logEnabled) {
		mLogEnabled = logEnabled;
	}
	
	public void Cleanup () {
		callLog ("Cleanup");
		mReporter.resetStats ();
		// Resetting the caches to -1 makes the next onStreamingStatusChanged treat the reporter's
		// values as changes, unless the reporter also reports -1. The notifier is not told about
		// the state reset.
		mBandwidthKbps = -1;
		mDurationMs = -1;
		mCurrentState = 100;
		returnLog ("Cleanup", "");
	}

	public String GetStreamerType () {
		callLog ("GetStreamerType");
		String rc = "Dice Player for Android";
		returnLog ("GetStreamerType", rc);
		return rc;
	}

	public String GetStreamerVersion () {
		callLog ("GetStreamerVersion");
		String rc = "1.0";
		returnLog ("GetStreamerVersion", rc);
		return rc;
	}

	public int GetCapabilities () {
		callLog ("GetCapabilities");
		int rc = 7;
		returnLog ("GetCapabilities", rc);
		return rc;
	}

	public String GetServerAddress () {
		callLog ("GetServerAddress");
		String rc = null;
		// If the reporter returns null, the caught NullPointerException leaves rc null and the
		// caller gets no host.
		String url = mReporter.getDataSourceUri();
		try {
			Uri uri = Uri.parse (url);
			rc = uri.getHost();
		}
		catch (NullPointerException npe) {
		}
		
		returnLog ("GetServerAddress", rc);
		return rc;
	}

	public int GetIsLive () {
		callLog ("GetIsLive");
		// 1: live, -1: on-demand, 0: unknown

		StatusReporter.Bool isLive = mReporter.isLive();
		int rc = 0;
		// Maps the reporter's three-valued Bool onto 1, -1 or 0. Any value other than TRUE or
		// FALSE keeps 0.
		switch (isLive) {
			case TRUE:
				rc = 1;
				break;
				
			case FALSE:
				rc = -1;
				break;
				
			default: 
				// UNKNOWN
		}
		
		returnLog ("GetIsLive", rc);
		return rc;
	}

	public int GetPlayheadTimeMs () {
		callLog ("GetPlayheadTimeMs");
		int rc = mReporter.getPlayheadTimeMs();
		returnLog ("GetPlayheadTimeMs", rc);
		return rc;
	}

	public double GetRenderedFrameRate () {
		callLog ("GetRenderedFrameRate");
		double rc = mReporter.getRenderedFrameRate();
		returnLog ("GetRenderedFrameRate", rc);
		return rc;
	}

	public int GetDroppedFrames () {
		callLog ("GetDroppedFrames");
		int rc = mReporter.getDroppedFrames();
		returnLog ("GetDroppedFrames", rc);
		return rc;
	}

	public int GetBufferLengthMs() {
		callLog ("GetBufferLengthMs");
		int rc = mReporter.getBufferLengthMs();
		returnLog ("GetBufferLengthMs", rc);
		return rc;
	}

	public int GetMinBufferLengthMs() {
		callLog ("GetMinBufferLengthMs");
		int rc = mReporter.getMinBufferLengthMs();
		returnLog ("GetMinBufferLengthMs", rc);
		return rc;
	}

	public int GetStartingBufferLengthMs() {
		callLog ("GetStartingBufferLengthMs");
		int rc = mReporter.getStartingBufferLengthMs();
		returnLog ("GetStartingBufferLengthMs", rc);
		return rc;
	}
	
	@Override
	public String toString () {
		StringBuffer sb = new StringBuffer ();
		
		// Playing State: Conviva
		sb.append ("Conviva: ").append (mCurrentState);
		
		// Live/On-Demand, Current Position
		int isLive = GetIsLive();
		
		if (isLive == 1) {
			sb.append (", Live");
		}
		else if (isLive == -1) {
			sb.append (", On-Demand");
		}

		int position = GetPlayheadTimeMs();
		if (position >= 0) {
			// For example, 125678 ms gives 125678/1000/60 = 2 and 125 % 60 = 5, so it prints
			// 2:05:678.
			sb.append (", ").append
				(String.format ("%d:%02d:%03d", position/1000/60, (position/1000)%60, position%1000));
		}

		sb.append ("\n");
		sb.append ("Streamer: ").append(GetStreamerType())
			.append (", (version ").append(GetStreamerVersion()).append(")");
		
		String server = GetServerAddress();
		if (server != null) {
			sb.append ("\n");
			sb.append ("Server: ").append (server);
		}
		
		sb.append ("\n");
		sb.append ("Streaming: ");
		sb.append (mBandwidthKbps+"kbps");
		
		sb.append (", CDN: ").append (mCdnName);
		sb.append (", Resource: ").append (mResourceName);
		
		sb.append ("\n");
		sb.append ("Duration: ").append (mDurationMs).append (" ms");
		
		double renderedFrameRate = GetRenderedFrameRate();
		int droppedFrames = GetDroppedFrames();
		// A frame rate of -1 hides the rendering line, and a negative dropped-frame count hides
		// only the dropped part.
		if (renderedFrameRate != -1) {
			sb.append ("\n");
			sb.append (String.format ("Rendering: %.2f f/s", renderedFrameRate));
			if (droppedFrames >= 0)
				sb.append ("  ").append (droppedFrames).append (" dropped");
		}
		
		sb.append("\n");
		// Each buffer length is shown in seconds with two decimals, so 1500 ms prints as 1.50s.
		sb.append ("Buffering: ")
			.append ("min:"+String.format ("%.2fs", GetMinBufferLengthMs() / 1000.0))
			.append (", starting:"+String.format ("%.2fs", GetStartingBufferLengthMs() / 1000.0))
			.append (", current: "+String.format ("%.2fs", GetBufferLengthMs() / 1000.0));
		
		
		return sb.toString();
	}
	
	/** @internal */
	@Override
	public void onPlaybackStatusChanged (StatusReporter.Playback playbackStatus) {
		callLog ("onPlaybackStatusChanged");
		
		// Any playback status not listed below maps to 100.
		int state = 100;	// UNKNOWN
		switch (playbackStatus) {
			case PLAYING:
				state = 3;
				break;
				
			case PAUSED:
				state = 12;
				break;
				
			case STOPPED:
				state = 1;
				break;
				
			case BUFFERING:
				state = 6;
				break;
				
			default:
				state = 100;
		}

		if (mLogEnabled) {
			MediaLog.i (TAG, "onPlaybackStatusChanged: calling StreamerStateManager.SetPlayingState("+state+")");
		}
		
		// Only a change of state is forwarded, so repeating the same status does not notify again.
		if (state != mCurrentState) {
			mCurrentState = state;
			
			if (mNotifier != null) {
				mNotifier.onStateChanged (mCurrentState);
			}
		}
	}
	
	/** @internal */
	@Override
	public void onErrorOccurred (int error) {
		if (mLogEnabled) {
			MediaLog.i (TAG, "onPlaybackStatusChanged: calling StreamerStateManager.SetPlayingState(ERROR)");
		}
		
		// Unlike status changes, an error always notifies, even if the state is already 100.
		mCurrentState = 100;
		
		if (mNotifier != null) {
			mNotifier.onStateChanged (mCurrentState);
			
			// The code is given in decimal and hex, so 255 produces "media error 255(ff)". The
			// StreamInfo carries the cached bandwidth and names.
			ErrorInfo info = ErrorInfo.create ("media error "+error + "(" + Integer.toHexString(error) + ")",
					   						   0, 
					   						   new StreamInfo (mBandwidthKbps, mCdnName, mResourceName));
			mNotifier.onError (info);
		}
	}

	/** @internal */
	@Override
	public void onStreamingStatusChanged () {
		callLog ("onPlaybackStatusChanged");
		
		// The reporter value is stored even when it is 0 or below, unlike in the constructor.
		int br = mReporter.getBandwidth() / 1024;
		if (br != mBandwidthKbps) {
			mBandwidthKbps = br;
		}
		else {
			// -1 marks that the bandwidth did not change, which keeps stream info from being
			// resent below.
			br = -1;
		}
		
		int duration = mReporter.getDurationMs();
		// The duration goes to the notifier as a string under the "duration" key, and only when it
		// differs from the cached value.
		if (mDurationMs != duration) {
			mDurationMs = duration;
			
			Map<String, String> metadata = new HashMap<String, String>();
			metadata.put ("duration", ""+duration);
			
			if (mNotifier != null) {
				mNotifier.onMetadata (metadata);
			}
		}
		
		if (br != -1) {
			String cdnName = null;
			String resourceName = null;
			if (mLogEnabled) {
				MediaLog.i (TAG, "onPlaybackStatusChanged: calling StreamerStateManager.SetStream (new StreamInfo(br="+br+", cdn="+cdnName+", res="+resourceName+") )");
			}
			
			if (mNotifier != null) {
				// Only the bandwidth is sent here. The CDN and resource arguments are the null
				// locals above, not the cached fields.
				mNotifier.onStreamInfo (br, cdnName, resourceName);
			}
		}
	}
	
	/** @internal */
	private void callLog (String method, String extra) {
		// Each log helper checks mLogEnabled, so with logging off nothing is built or written.
		if (mLogEnabled) {
			MediaLog.i (TAG, method + " called " + extra);
		}
	}
	
	/** @internal */
	private void callLog (String method) {
		if (mLogEnabled) {
			callLog (method, " called");
		}
	}

	/** @internal */
	private void returnLog (String method, int ret) {
		if (mLogEnabled) {
			MediaLog.i (TAG, method + " returns " + ret);
		}
	}

	/** @internal */
	private void returnLog (String method, double ret) {
		if (mLogEnabled) {
			MediaLog.i (TAG, method + " returns " + ret);
		}
	}
	
	/** @internal */
	private void returnLog (String method, String ret) {
		if (mLogEnabled) {
			MediaLog.i (TAG, method + " returns " + ret);
		}
	}
}
