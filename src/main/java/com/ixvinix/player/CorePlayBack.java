/*
 * Runs full-screen video playback: it builds the player, opens the stream asynchronously and
 * drives the on-screen controls from player events, volume keys, taps and remote commands. After
 * setSourceUrl stores the URL, openPlayer creates and configures the player and requests an async
 * open, and the open-finished event calls startPlayback. The live flag and mode recorded by
 * setupLayout decide which controls appear, whether progress updates run and how buffering is
 * shown. The control panel is shown and then hidden again after 5000 ms by a task on hideHandler.
 * A bitrate change may first pass through a mobile-data warning dialog before selectBitrate
 * switches the stream and restores the position.
 */
package com.ixvinix.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.brivolor.vodx.VODXPlayerImpl;
import com.ixvinix.analytics.Tracker;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.remote.RemoteReceiverActivity;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.data.model.PanelAction;
import com.solnonia.sdk.api.data.remote.RemoteCommand;
import com.solnonia.sdk.data.util.StringUtil;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Receives player callbacks through onVOEvent, bitrate choices through onBitrateSelected and
 * onBitrateChanged, and remote commands through handleCommand.
 */
public class CorePlayBack extends RemoteReceiverActivity implements PlayerCallback, PlaybackEventListener, ControlListener, VOCommonPlayerListener {
	private LinearLayout footerBar;
	private Button playerInfoButton;
	private Button defencePositionButton;
	private Button teamRecordButton;
	private SeekBar volumeSeekBar;
	private Button volumeButton;
	LinearLayout topBar;
	private ListView listView1;
	private ListView listView2;
 	/**
 	 * Set by setupLayout. onVOEvent tests for 3 and 4, and toggleBitrateList tests for 1.
 	 */
 	int mode;
 	Button bitrateButton;
 	FrameLayout overlayFrame;
 	SeekBar progressSeekBar;
	private VolumeController volumeController;
	private RelativeLayout panel;
	private Button stopButton;
	private Button playButton;
	private Button pauseButton;
	private Button forwardButton;
	private Button backwardButton;
	SurfaceView surfaceView = null;
	com.brivolor.vodx.a_2 player;
	/**
	 * Engine type passed to player.init in openPlayer.
	 */
	VOOSMPType.VO_OSMP_PLAYER_ENGINE playerEngine = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
	String sourceUrl = null;
	TextView playTimeText;
	TextView totalTimeText;
	/**
	 * Set by setupLayout. When true, the seek controls stay hidden, pause keeps the button layout
	 * and selectBitrate does not restore the position.
	 */
	boolean live = false;
	/**
	 * Ensures the panel is added to the video parent only once, however often setupLayout runs.
	 */
	private boolean panelAdded = false; 
    Handler eventHandler = new PlayerEventHandler(this);
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	BufferHelper bufferHelper;
	private BufferingIndicator bufferingIndicator;
	private OverlayController overlayController;
    String sessionId;
	boolean helperStarted = false;
	/**
	 * Created on first use by showPanelAndScheduleHide; onPanelAction relies on it already
	 * existing.
	 */
	private Handler hideHandler;
	protected GifView loadingGif;
	protected PlayerConfig config;
	protected String playContentId;
	protected String extraData;
	protected String streamType;
	protected String authToken;
	Context context;

	@Override
	public final String getName() {
		return "CorePlayBack";
	}

	/**
	 * Attached by attachHideListener to the footer bar and top bar.
	 */
	private View.OnTouchListener hidePanelTouchListener = new ShowPanelTouchListener(this);
	/**
	 * Attached by attachShowListener to the volume bar, both list views and, for on-demand
	 * playback, the progress bar.
	 */
	private View.OnTouchListener showPanelTouchListener = new HidePanelTouchListener(this);
	/**
	 * Posted 5000 ms ahead by showPanelAndScheduleHide and cancelled by onPanelAction while the
	 * overlay is showing.
	 */
	private Runnable hidePanelTask = new HidePanelTask(this);
	PlaybackController playbackController;
	SourceLoader sourceLoader;

    @Override
    protected void onCreate(Bundle bundle) {
    	// Added before super.onCreate so the screen stays on for the whole activity; onDestroy
    	// clears it.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	super.onCreate(bundle);
        // This placeholder layout is swapped for the playback layout in initViews. initViews must
        // run before setupLayout and setSourceUrl, because both use the views it looks up.
        setContentView(R.layout.tti_vod_player_ready);
    }
    
	protected final void initViews() {
		setContentView(R.layout.tti_vod_playback);
		this.surfaceView = (SurfaceView) findViewById(R.id.dxvo_Surface_view);
		// The loading animation is sized to a fifth of the screen height and a quarter of the
		// width, for example 1920 and 1080 give 384 by 270.
		int height = DeviceUtil.getScreenHeight(this) / 5;
		int width = DeviceUtil.getScreenWidth(this) / 4 ;

		loadingGif = (GifView) findViewById(R.id.iv);
		android.widget.RelativeLayout.LayoutParams iParams = (android.widget.RelativeLayout.LayoutParams) loadingGif.getLayoutParams();
		iParams.height = height;
		iParams.width = width;
		loadingGif.setLayoutParams(iParams);
		loadingGif.a();
		loadingGif.a(width, height);
		loadingGif.a(com.ant.liao.f.COVER);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so these views are not visible until setupLayout adds the
		// panel to the video parent.
		panel = (RelativeLayout) layoutInflater.inflate(R.layout.tti_vod_player_panel, null);
		stopButton = (Button) panel.findViewById(R.id.stopButton);
		volumeSeekBar = (SeekBar) panel.findViewById(R.id.volSeekbar);
		volumeButton = (Button) panel.findViewById(R.id.btnVolume);
		progressSeekBar = (SeekBar) panel.findViewById(R.id.seekbar);
		playTimeText = (TextView) panel.findViewById(R.id.play_textview);
		totalTimeText = (TextView) panel.findViewById(R.id.total_textview);
		playButton = (Button) panel.findViewById(R.id.playButton);
		pauseButton = (Button) panel.findViewById(R.id.pauseButton);
		forwardButton = (Button) panel.findViewById(R.id.forwardButton);
		backwardButton = (Button) panel.findViewById(R.id.backwardButton);
		overlayFrame = (FrameLayout) panel.findViewById(R.id.frameLayout);
		footerBar = (LinearLayout) panel.findViewById(R.id.footerbarLinearLayout);
		topBar = (LinearLayout) panel.findViewById(R.id.topRelativeLayout);
		listView1 = (ListView) panel.findViewById(R.id.listview1);
		listView2 = (ListView) panel.findViewById(R.id.listview2);
		playerInfoButton = (Button) panel.findViewById(R.id.player_info);
		defencePositionButton = (Button) panel.findViewById(R.id.defence_position);
		teamRecordButton = (Button) panel.findViewById(R.id.team_record);
		bitrateButton = (Button) panel.findViewById(R.id.selectBitrateBotton);
		bitrateButton.setOnClickListener(new BitrateClickListener(this));
	    context = this;
		// Kept for the BufferHelper created in startProgressUpdates.
		sessionId = ((TwmApplication)getApplication()).getSessionId();
		volumeController = new VolumeController(this, volumeSeekBar, volumeButton);
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new CleanupTask(this);
		// The buffer helper exists only once startProgressUpdates has run, so the null check
		// covers an activity closed before playback.
		if (bufferHelper != null) {
			bufferHelper.stopUpdates();
			bufferHelper.release();
		}
		((TwmApplication)getApplication()).setPlayingState("no");
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// pause also swaps the play and pause buttons and stops the buffer helper, so it only runs
		// once a player has been created.
		if (player != null) {
			pause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onPlayComplete() {
	}

	// Toggles the bitrate list, loading the source info first when the list does not exist yet.
	void toggleBitrateList() {
		if (playbackController != null) {
			if (playbackController.isShowing()) {
				playbackController.hide();
			} else {
				playbackController.show();
			}
		} else {
			if (sourceLoader == null) {
				sourceLoader = new SourceLoader();
			}
			if (streamType == null || streamType.isEmpty()) {
				streamType = "preview";
			}
			if (mode == 1 && (streamType == null || streamType.isEmpty())) {
				streamType = "preview";
			}
			// The loader reports back through eventHandler. Until playbackController exists, each
			// tap starts another load.
			sourceLoader.load(this, sourceUrl, streamType, eventHandler);
		}
	}

	@Override
	public final void onBitrateSelected(int index, String selection) {
		playbackController.hide();
		// The warning dialog appears only when all of these hold: the network type is not wifi,
		// the selection equals one of the two compared labels, and the mobile-data warning
		// preference is enabled. Otherwise the bitrate is applied at once.
		if (!(DeviceUtil.getNetworkType(this).equalsIgnoreCase("wifi") || !(selection.equals("\u6700\u4f73") || selection.equals("\u6e05\u6670")) || !AppUtils.isMobileDataWarningEnabled(this))) {
			// Playback is paused while the dialog is up; onBitrateChanged resumes it.
			pause();
			final DialogManager dialogManager = DialogManager.getInstance();
			View cancelButtonView = LayoutInflater.from(this).inflate(R.layout.tti_vod_player_quality, null);
			AlertDialog cancelButtonDialog = new android.app.AlertDialog.Builder(this).setMessage("\u4f7f\u7528\u884c\u52d5\u7db2\u8def\u64ad\u653e\u9ad8\u756b\u8cea\u5f71\u7247\u53ef\u80fd\u6703\u7522\u751f\u984d\u5916\u7684\u6d41\u91cf\u8cbb\u7528\uff0c\u4e26\u5f71\u97ff\u64ad\u653e\u9806\u66a2\uff0c\u5efa\u8b70\u60a8\u4f7f\u7528WiFi\u7db2\u8def\u9023\u7dda").setView(cancelButtonView).setCancelable(false).create();
			CheckBox checkBox = (CheckBox) cancelButtonView.findViewById(R.id.checkBox);
			Button continueButton = (Button) cancelButtonView.findViewById(R.id.continueButton);
			// Both listeners receive index and selection so the choice can still be applied or
			// dropped once the dialog closes.
			continueButton.setOnClickListener(new ContinueDialogListener(dialogManager, checkBox, this, this, index, selection, cancelButtonDialog));
			((Button) cancelButtonView.findViewById(R.id.cancelButton)).setOnClickListener(new CancelDialogListener(dialogManager, this, index, selection, cancelButtonDialog));
			// Avoids showing a dialog over an activity that is already closing.
			if (!isFinishing()) {
				cancelButtonDialog.show();
			}
		} else {
			bitrateButton.setText(selection);
			selectBitrate(index, selection);
		}
	}

	@Override
	public final void onBitrateChanged(int index, String selection, boolean changed) {
		// Resumes first because onBitrateSelected paused playback before showing the dialog. When
		// changed is true only the list is refreshed; otherwise the selection is applied here.
		resume();
		if (changed) {
			playbackController.refresh();
		} else {
			bitrateButton.setText(selection);
			selectBitrate(index, selection);
		}
	}

	private void selectBitrate(int index, String selection) {
		this.player.getVideoCount();
		if (this.player.selectVideo(index) == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			// The position is read before commitSelection and written back afterwards, so
			// on-demand playback keeps its place across the stream switch.
			long desiredOffset = this.player.getPosition();
			this.player.commitSelection();
			if (!this.live) {
				this.player.setPosition(desiredOffset);
			}
			// Analytics is recorded only after selectVideo succeeds.
			com.google.analytics.tracking.android.ay tracker = Tracker.getInstance(this).getTracker();
			String deviceType = DeviceUtil.getNetworkType(this);
			tracker.a(com.google.analytics.tracking.android.p.a(2), deviceType);
			String label = "\u624b\u6a5f\u9078\u64c7" + selection + "\u6b21\u6578";
			tracker.a(com.google.analytics.tracking.android.p.a(3), label);
			tracker.a(com.google.analytics.tracking.android.aq.a("player", "bitrate", selection).a());
		}
		// Runs whether or not selectVideo succeeded, so the list always reflects the player's
		// current state.
		playbackController.refresh();
	}

	void startProgressUpdates() {
		// Creates the helper at most once. For live streams, progress is started only through
		// resumeLiveUpdates in startPlayback.
		if (!helperStarted) {
			if (bufferHelper == null) {
				helperStarted = true;
				bufferHelper = new BufferHelper(player, playTimeText, totalTimeText, progressSeekBar, this, sessionId, context);
			}
			if (!live) {
				bufferHelper.startUpdates();
			}
		}
	}

	/**
	 * This does nothing while sourceUrl is null. setSourceUrl sets it.
	 */
	void openPlayer() {
		if (sourceUrl != null) {
			player = new VODXPlayerImpl();
			player.setInitialBufferTime(40);
			// Native libraries are expected under the app's own data directory.
			String libraryPath = "/data/data/" + getPackageName() + "/lib/";
			// Runs after player is assigned, so copyLicenseFile can register the copied path with
			// this new player.
			copyLicenseFile("voVidDec.dat");
			VOOSMPInitParam initParam = new VOOSMPInitParam();
			initParam.setLibraryPath(libraryPath);
			initParam.setContext(this);
			player.init(playerEngine, initParam);
			player.setView(surfaceView);
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Uses the full display size in pixels; onVOEvent adjusts the surface once the video
			// size is known.
			player.setViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
			player.setOnEventListener(this);
			player.setBitrateThreshold(1600000, 0);
			VOOSMPOpenParam openParam = new VOOSMPOpenParam();
			// The async flag means this result only reports whether the open request was accepted.
			// Playback begins later, when onVOEvent receives open-finished.
			VO_OSMP_RETURN_CODE openResult = player.open(sourceUrl,
					VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC,
					VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, openParam);
			// A null result is logged as code 1, the same code used for the generic error event.
			if (openResult == null) {
				Log.e("@@@VOCommonPlayerListener", "mPlayer.open returned null - using default onError with 1.");
				logError(1);
			} else if (openResult != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				logError(openResult.getValue());
			}
		}
	}

	// Copies the given asset into the app's data directory and registers it as the player's license file.
	private void copyLicenseFile(String fileName) {
		try {
			// The file is written into the app's data directory, next to the lib directory used by
			// openPlayer.
			String filePath = "/data/data/" + getPackageName() + "/" + fileName;
			InputStream inputStream = getAssets().open(fileName);
			File file = new File(filePath);
			// createNewFile does nothing if the file exists; the FileOutputStream below truncates
			// it, so the asset is copied in full on every call.
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			while (true) {
				int read = inputStream.read(buffer);
				// read returns -1 at the end of the asset. Only then is the output flushed and
				// closed and the path registered, so a partial copy is never registered.
				if (read == -1) {
					outputStream.flush();
					outputStream.close();
					if (player != null) {
						player.setLicenseFilePath(filePath);
					}
					return;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// On any read or write failure the stack trace is printed and no license path is set
			// on the player.
			e.printStackTrace();
		}
	}

	@Override
	public VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID eventId, int param1, int param2, Object obj) {
		VO_OSMP_RETURN_CODE returnCode = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		// The surface is resized only in portrait; in landscape its existing layout is kept.
		if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED) {
		    DisplayMetrics displaymetrics = new DisplayMetrics();
		    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
		    // In portrait the surface fills the screen width and keeps
		    // the video's aspect ratio, taking param1 as the width and param2 as the height. For
		    // example, a screen 1080 wide with a 1920x1080 video gives 1080*1080/1920 = 607,
		    // because the integer division drops the .5.
		    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		        layoutParams.width = displaymetrics.widthPixels;
		        layoutParams.height = displaymetrics.widthPixels * param2 / param1;
		        surfaceView.setLayoutParams(layoutParams);
		    }
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR) {
		    logError(1);
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE) {
		    onPlayComplete();
		} else if ((eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_REJECTED) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_NOT_SECURE) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL)) {
		    logError(eventId.getValue());
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL) {
		    // Only this exact param1 value closes the activity; other connection failures are
		    // ignored.
		    if (param1 == 33554512) {
		        finish();
		    }
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE) {
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER) {
		    // The indicator is created on first use and reused after that.
		    loadingGif.setVisibility(View.VISIBLE);
		    // Modes 3 and 4 show the indicator only when the config enables it; every other mode
		    // always shows it.
		    if ((mode == 3) || (mode == 4)) {
		        if (config.bufferingIndicatorEnabled) {
		            if (bufferingIndicator == null)
		                bufferingIndicator = new BufferingIndicator(this, this);
		            bufferingIndicator.show();
		        }
		    } else {
		        if (bufferingIndicator == null) {
		            bufferingIndicator = new BufferingIndicator(this, this);
		        }
		        bufferingIndicator.show();
		    }
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER) {
		    loadingGif.setVisibility(View.GONE);
		    // Mirrors the start-buffer rule, and hides the indicator only if it was ever created.
		    if ((mode == 3) || (mode == 4)) {
		        if (config.bufferingIndicatorEnabled && (bufferingIndicator != null))
		            bufferingIndicator.hide();
		    } else if (bufferingIndicator != null) {
		        bufferingIndicator.hide();
		    }
		} else if ((eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_START_BUFFER) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_STOP_BUFFER) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_BA_HAPPENED) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER) || (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS)) {
		} else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED) {
		    // Second half of the async open started in openPlayer.
		    startPlayback();
		}
		// Every event, including the ignored ones in the empty branches, is answered with no
		// error.
		return returnCode;
	}

    @Override
    public VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID eventId, int param1, int param2, Object obj)
    {
      return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private static boolean logError(int paramInt)
    {
      // Only writes a debug log line; the result is always true and no caller uses it.
      Log.d("@@@VOCommonPlayerListener", "data = GET Error: " + paramInt + "," + 0);
      return true;
    }

	public void resume() {
		startPlayback();
	}

	/**
	 * Shared by resume, onBitrateChanged and the open-finished event. With no player, it still
	 * updates the buttons and progress helper.
	 */
	private void startPlayback() {
		if (this.player != null) {
			this.player.start();
		}
		// On-demand playback swaps to the pause button and resumes progress; live playback keeps
		// the buttons set by setupLayout and uses the live update path.
		if (!this.live) {
			this.playButton.setVisibility(View.GONE);
			this.pauseButton.setVisibility(View.VISIBLE);
			if (bufferHelper != null) {
				bufferHelper.resumeUpdates();
			}
		} else {
			if (bufferHelper != null) {
				bufferHelper.resumeLiveUpdates();
			}
		}
	}

	public void exit() {
		finish();
	}

	public void pause() {
		// The player is paused only while it is playing, so repeated calls and calls before
		// playback starts leave it alone.
		if ((this.player != null) && (this.player.getPlayerStatus() == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING)) {
			this.player.pause();
		}
		if (!this.live) {
			this.playButton.setVisibility(View.VISIBLE);
			this.pauseButton.setVisibility(View.GONE);
		}
		// The helper is stopped on every pause, including for live playback.
		if (bufferHelper != null) {
			bufferHelper.stopUpdates();
			bufferHelper.release();
		}
	}

	public void seekForward() {
		int duration = (int) this.player.getDuration();
		int position = (int) this.player.getPosition();
		// Jumps 30000 ms ahead. A jump past the end lands 2000 ms before it instead, for example
		// duration 600000 at position 580000 gives 610000, which is past the end, so the target
		// becomes 598000.
		int totalTime = position + 30000;

		if (totalTime < duration) {
			this.player.setPosition(totalTime);
		} else {
			totalTime = duration - 2000;
			this.player.setPosition(totalTime);
		}
	}

	public void seekBackward() {
		int position = (int) this.player.getPosition();
		// Jumps 30000 ms back and clamps at 0, for example position 20000 gives -10000, so 0 is
		// used.
		int totalTime = position - 30000;

		if (totalTime > 0) {
			this.player.setPosition(totalTime);
		} else {
			this.player.setPosition(0);
		}
	}

	public void onMediaReady() {
	}

	public void onMediaError() {
	}

	public void onMediaStop() {
	}

	protected final void setupLayout(boolean live, int orientation, int playMode) {
		// Both values are read later by pause, startPlayback, selectBitrate, onVOEvent and
		// toggleBitrateList.
		this.live = live;
		this.mode = playMode;
		stopButton.setOnClickListener(new StopClickListener(this));

		attachShowListener(this.volumeSeekBar);
		attachShowListener(this.listView1);
		attachShowListener(this.listView2);

		attachHideListener(this.footerBar);
		attachHideListener(this.topBar);

		// Live playback hides every seek and time control; in orientation 1 it shows the three
		// info buttons and the footer bar, and in any other orientation it hides them.
		if (live) {
			this.playButton.setVisibility(View.INVISIBLE);
			this.forwardButton.setVisibility(View.INVISIBLE);
			this.backwardButton.setVisibility(View.INVISIBLE);
			this.progressSeekBar.setVisibility(View.INVISIBLE);
			this.playTimeText.setVisibility(View.INVISIBLE);
			this.totalTimeText.setVisibility(View.INVISIBLE);

			if (orientation == 1) {
				this.playerInfoButton.setVisibility(View.VISIBLE);
				this.defencePositionButton.setVisibility(View.VISIBLE);
				this.teamRecordButton.setVisibility(View.VISIBLE);
				footerBar.setVisibility(View.VISIBLE);
			} else {
				this.playerInfoButton.setVisibility(View.INVISIBLE);
				this.defencePositionButton.setVisibility(View.INVISIBLE);
				this.teamRecordButton.setVisibility(View.INVISIBLE);
				footerBar.setVisibility(View.INVISIBLE);
			}

			// Kept across calls so overlay state survives a layout rebuild; onPanelAction relies
			// on it existing.
			if (this.overlayController == null) {
				this.overlayController = new OverlayController(this, this.overlayFrame);
			}

			this.playerInfoButton.setOnClickListener(new InfoClickListener(this));
			this.defencePositionButton.setOnClickListener(new DefenceClickListener(this));
			this.teamRecordButton.setOnClickListener(new TeamClickListener(this));
		} else {
			// Starts in the paused look; startPlayback swaps the buttons once playback starts.
			this.pauseButton.setVisibility(View.INVISIBLE);

			this.playButton.setVisibility(View.VISIBLE);
			this.forwardButton.setVisibility(View.VISIBLE);
			this.backwardButton.setVisibility(View.VISIBLE);
			this.progressSeekBar.setVisibility(View.VISIBLE);
			this.playTimeText.setVisibility(View.VISIBLE);
			this.totalTimeText.setVisibility(View.VISIBLE);
			this.playerInfoButton.setVisibility(View.INVISIBLE);

			this.defencePositionButton.setVisibility(View.INVISIBLE);

			this.teamRecordButton.setVisibility(View.INVISIBLE);
			this.playButton.setOnClickListener(new PlayClickListener(this));
			this.pauseButton.setOnClickListener(new PauseClickListener(this));
			this.forwardButton.setOnClickListener(new ForwardClickListener(this));
			this.backwardButton.setOnClickListener(new BackwardClickListener(this));
			attachShowListener(this.progressSeekBar);
		}

		if (!panelAdded) {
			panelAdded = true;
			// The panel covers the whole video area.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			((FrameLayout) findViewById(R.id.video_view_parent)).addView(this.panel, layoutParams);
		}
		// Every layout pass ends with the panel visible and its auto-hide timer running.
		showPanelAndScheduleHide();
	}

	private void attachShowListener(View view) {
		view.setOnTouchListener(this.showPanelTouchListener);
	}

	private void attachHideListener(View view) {
		view.setOnTouchListener(this.hidePanelTouchListener);
	}

	protected final void setSourceUrl(String url) {
		this.sourceUrl = url;
		SurfaceHolder holder = this.surfaceView.getHolder();
		// The callback receives the surface events that playback rendering depends on.
		holder.addCallback(this.surfaceCallback);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		holder.addCallback(this.surfaceCallback);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Requests a 32-bit RGBA surface.
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	public final void setPlayContentId(String text) {
		this.playContentId = text;
	}

	protected final int getDuration() {
		// The player must already exist from openPlayer; its long duration is narrowed to int.
		return (int) player.getDuration();
	}

	protected final int getPosition() {
		return (int) player.getPosition();
	}

	protected final com.brivolor.vodx.a_2 getPlayer() {
		return this.player;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the volume keys. While a key is held the panel stays up with no
		// auto-hide; onKeyUp then starts the timer.
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (volumeController != null) {
				volumeController.increaseVolume();
			}
			showPanel();
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (volumeController != null) {
				volumeController.decreaseVolume();
			}
			showPanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			showPanelAndScheduleHide();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only an up event within 500 ms of its down counts as a tap, which toggles the panel;
			// longer presses are ignored.
			if (motionEvent.getEventTime() - motionEvent.getDownTime() <= 500) {
				if ((panel != null) && panel.isShown()) {
					hidePanel();
				} else {
					showPanelAndScheduleHide();
				}
			}
			break;
		}
		return super.onTouchEvent(motionEvent);
	}

	public final ListView getListView1() {
		return this.listView1;
	}

	public final ListView getListView2() {
		return this.listView2;
	}

	public final void onPanelAction(PanelAction action, int objectId) {
		this.overlayController.update(objectId, action);
		// While the overlay is open, the pending auto-hide is cancelled so the panel stays;
		// otherwise the 5000 ms timer restarts.
		if (this.overlayController.isShowing()) {
			this.hideHandler.removeCallbacks(this.hidePanelTask);
			showPanel();
		} else {
			showPanelAndScheduleHide();
		}
	}

	@Override
	protected final void handleCommand(RemoteCommand command) {
		// Only type 1 commands are handled here, with actions 0 to 5 mapped to playback controls;
		// every command except a redirecting play still reaches the superclass.
		if (command.getType() == 1) {
			switch (command.getAction()) {
			case 0:
				String cuerrentPlayContent = this.playContentId;
				// Resumes when either content id is empty or both match. A different content id
				// clears the stored id, leaves the command pending on the application and closes
				// this screen, skipping super.handleCommand.
				if ((command == null) || StringUtil.isEmpty(command.getContent()) || StringUtil.isEmpty(cuerrentPlayContent) || (command.getType() != 1) || (command.getAction() != 0) || command.getContent().equals(cuerrentPlayContent)) {
					resume();
				} else {
					AppUtils.removePreference(this, "currentPlayContentId");
					((TwmApplication) getApplication()).setPendingCommand(command);
					finish();
					return;
				}
				break;
			case 1:
				pause();
				break;
			case 2:
				finish();
				break;
			case 3:
				seekForward();
				break;
			case 4:
				seekBackward();
				break;
			case 5:
				String position = command.getContent();
				// The content holds seconds, for example "90" gives 90000 ms. Non-numeric content
				// makes parseInt throw.
				int time = Integer.parseInt(position) * 1000;
				this.player.setPosition(time);
				break;
			}
		}
		super.handleCommand(command);
	}

	private void showPanel() {
		if (this.panel != null) {
			// Syncs the volume bar with the current volume before showing; no auto-hide is
			// scheduled here.
			volumeController.syncVolume();
			this.panel.setVisibility(View.VISIBLE);
		}
	}

	final void hidePanel() {
		if (this.panel != null) {
			this.panel.setVisibility(View.GONE);
			// Closing the panel also closes the bitrate list shown inside it.
			if (playbackController != null) {
				playbackController.hide();
			}
		}
	}

	final void showPanelAndScheduleHide() {
		if (panel != null) {
			panel.setVisibility(View.VISIBLE);
			// The handler is created on the first call. Later calls cancel the pending hide first,
			// so only one is ever queued and each call restarts the 5000 ms countdown.
			if (hideHandler == null) {
				hideHandler = new Handler();
			} else {
				hideHandler.removeCallbacks(hidePanelTask);
			}
			hideHandler.postDelayed(hidePanelTask, 5000);
		}
	}

	@Override
	public void pauseIfPlaying() {
		// Delegates only once a player exists; pause alone would change the buttons and stop the
		// progress helper even without one.
		if (this.player != null) {
			pause();
		}
	}

	@Override
	public void onEvent(String event) {
	}

}
