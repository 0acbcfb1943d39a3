package com.ixvinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.snackbar.Snackbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.lantalia.mediaplayer.MediaPlayer;
import com.ixvinix.adapter.ProgramListAdapter;
import com.ixvinix.adapter.SeriesListAdapter;
import com.ixvinix.ads.AdBreak;
import com.ixvinix.ads.AdBreakListener;
import com.ixvinix.ads.AdCallback;
import com.ixvinix.ads.AdController;
import com.ixvinix.ads.AdProgressMarker;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.chromecast.CastRouteButton;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.lantaLiaPlayer.LantaLiaVideoView;
import com.ixvinix.lantaLiaPlayer.PlaybackSession;
import com.ixvinix.lantaLiaPlayer.PlayerController;
import com.ixvinix.lantaLiaPlayer.PlayerLauncher;
import com.ixvinix.lantaLiaPlayer.PlayerStarter;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.manager.CastStateTracker;
import com.ixvinix.manager.ExternalOutputMonitor;
import com.ixvinix.myVideo.R;
import com.ixvinix.playback.ContentCallbacks;
import com.ixvinix.playback.PlaybackCallbacks;
import com.ixvinix.player.DownloadReporter;
import com.ixvinix.player.ExternalPlayerLauncher;
import com.ixvinix.player.PlaybackStatsTracker;
import com.ixvinix.player.RecommendationPanel;
import com.ixvinix.player.SessionStatsTracker;
import com.ixvinix.providers.DownloadDatabase;
import com.ixvinix.providers.ProviderCallback;
import com.ixvinix.providers.model.DownloadInfo;
import com.ixvinix.runnable.BookMarkInsertForFreeRunnable;
import com.ixvinix.runnable.BookMarkInsertRunnable;
import com.ixvinix.runnable.BookMarkRunnable;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.util.GaTracker;
import com.ixvinix.util.RootDetector;
import com.solnonia.andromedo.core.data.ApiResponse;
import com.solnonia.andromedo.core.data.BookmarkResponse;
import com.solnonia.andromedo.core.data.InfoResponse;
import com.solnonia.andromedo.core.data.PlayInfo;
import com.solnonia.api.model.ApiException;
import com.solnonia.api.model.StreamInfo;
import com.solnonia.config.model.ConfigException;
import com.solnonia.content.ApiClient;
import com.solnonia.content.model.AdSettings;
import com.solnonia.content.model.AppConfig;
import com.solnonia.content.model.ProgramItem;
import com.solnonia.content.model.ProgramList;
import com.solnonia.content.model.SeriesItem;
import com.solnonia.content.model.SeriesList;
import com.solnonia.content.model.SkipTimes;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoRef;
import com.solnonia.content.model.VideoSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlayBackActivity extends CorePlayBackActivity implements
		PlaybackCallbacks, ContentCallbacks, ProviderCallback {
	
	private ArrayList<AdBreak> adBreaks = new ArrayList<AdBreak>();
	private boolean adBreaksComputed = false;
	private boolean adReady = false;
	private boolean adStarted = false;
	
	private BookMarkInsertRunnable bookmarkInsertRunnable;
	private BookMarkInsertForFreeRunnable freeBookmarkInsertRunnable;
	private BookMarkRunnable bookmarkRunnable;

	private String bookmarkToken;
	private String freeBookmarkId;
	private InfoResponse infoResponse;
	
	private String sessionKey;
	
	private AdController adController;
	private AdProgressMarker adProgressMarker;

	private SeriesItem[] seriesItems;
	
	private int resumePosition = 0;
	private PlayInfo playInfo = null;
	private int retryCount = 0;
	private boolean suppressResume = false;

	private int bookmarkState = -1;
	
	private NewVideoFetchThread newVideoThread = null;
	private VideoData newVideoData = null;

	private StreamUrlThread streamUrlThread = null;
	boolean hasPreRoll = false;

	private ProgramListAdapter programAdapter = null;
	private ProgramItem[] programs = null;

	private SeriesFetchThread seriesThread = null;
	private SeriesListAdapter seriesAdapter = null;

	private int bookmarkTick = 0;
	private int progressCounter = 0;
	
	private boolean playbackEnded = false;

	private boolean skipTimesLoaded = false;
	private ArrayList<SkipSegment> skipSegments = new ArrayList<SkipSegment>();
	private int endSegmentStart = -1;
	private boolean openingNoticeShown = false;
	private boolean endingNoticeShown = false;
	
	/** bookmark inserted callback */
	private Handler bookmarkInsertHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if (msg.arg1 == 7)
			{
				ApiResponse resp = (ApiResponse) msg.obj;
				// A 480 status pauses playback and shows the server's error dialog.
				if (resp != null && resp.getStatusCode() == 480)
				{
					if (getPlayer() != null) {
						getPlayer().pause();
					}
					
					DialogManager.getInstance().showResponseError(PlayBackActivity.this, resp, true);
				}
			}
		}
	};

	/** free user bookmark fetch callback */
	private Handler freeBookmarkHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if (msg.arg1 == 7)
			{
				BookmarkResponse resp = (BookmarkResponse) msg.obj;
				if (resp != null && resp.getStatusCode() == 0)
				{
					// Only a response with status 0 replaces the stored free bookmark id.
					freeBookmarkId = resp.getBookmarkId();
				}
			}
		}
	};

	/** bookmark fetch callback */
	private Handler bookmarkFetchHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if (msg.arg1 == 7)
			{
				BookmarkResponse resp = (BookmarkResponse) msg.obj;
				if (resp != null && resp.getStatusCode() == 0)
				{
					bookmarkState = 0;
				}
				else
				{
					// The first failure schedules one retry after 5 s on a background thread and
					// returns. The second failure sends one error report and then continues as if
					// the fetch had succeeded.
					retryCount += 1;
					if (retryCount == 2)
					{
						// Notify server on failure
						Thread notifyThread = new Thread(new InsertClientErrorLogRunnable(PlayBackActivity.this, null,
							"getBookmarkFail",
							String.format("contentID=%s&viewID=%s&videoPosition=%s", videoData.contentId,
							(resp != null ? resp.getViewId() : ""), String.valueOf(getPosition() / 1000))
							));
						notifyThread.start();
					}
					if (retryCount < 2)
					{

						Thread retryThread = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(5000);
									// The state is reset before refetching so saveBookmark stays
									// off while the retry runs.
									bookmarkState = -1;
									fetchBookmark();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
						retryThread.start();
						return;
					}
					bookmarkState = 0;
				}
				if (bookmarkState == 0)
				{
					// suppressResume is set by onResumeRequested. In that case the fetch only
					// refreshes the bookmark and does not change the resume point or restart the
					// source. It is cleared once that fetch has been handled.
					if (!suppressResume && resp != null)
					{
						bookmarkToken = resp.getViewId();
						playInfo = resp.getPlayInfo();
						// The server position is in seconds; resumePosition is in milliseconds.
						resumePosition = resp.getPosition() * 1000;
					}
					if (resp != null)
					{
						saveBookmark(resp.getPosition(), "NONAUTO");
					}

					if (!suppressResume)
					{
						videoReady = true;

						// Without a stream URL nothing can be prepared, so the activity closes.
						if (videoSource != null && !TextUtils.isEmpty(videoSource.getUrl())) {
							prepareVideoSource(sessionKey, videoSource.getUrl());

							if (playbackSession == null) {
								playbackSession = new PlaybackSession();
							}
							playbackSession.start(PlayBackActivity.this, PlayBackActivity.this);
						}
						else{
							finish();
							return;
						}
					}
					suppressResume = false;
				}
			}
		}
	};

	/** video info fetch callback */
	private Handler videoInfoHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if ((msg.what == 47)
					&& (msg.arg1 == 7))
			{
				infoResponse = (InfoResponse) msg.obj;
				if (infoResponse != null && infoResponse.getStatusCode() == 0)
				{
					showVideoInfo(infoResponse, msg.arg2);
					// The response is kept only when it failed.
					infoResponse = null;
				}
				else
				{
					// Error
					Toast.makeText(
							PlayBackActivity.this,
							getString(R.string.lantalia_getting_info_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/** video data fetch callback */
	private Handler newVideoHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			// Any message clears newVideoData. Only a 5000 result sets it again.
			newVideoData = null;
			if(msg.what == 5000){
				newVideoData = (VideoData) msg.obj;
			}
			super.handleMessage(msg);
		}
	};

	/** series fetch callback */
	private Handler seriesHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if ((msg.what == 5000))
			{
				SeriesList series = (SeriesList) msg.obj;
				showSeriesList(series);
			}
			super.handleMessage(msg);
		}
	};
	
	private final SessionManagerListener<CastSession> castSessionListener = new CastSessionListener();

	private AdBreakListener adBreakListener = new AdBreakListener()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onProgress(final int position)
		{
			AdBreak breakAtPosition = null;
			// Mid-rolls are looked up only while adReady is true, and adReady is cleared before a
			// break is shown, so breaks never overlap.
			if (adReady)
			{
				breakAtPosition = findAdBreakAt(position);
			}
			if (breakAtPosition != null)
			{
				playerController.hideControls();
				onPausePlayback();
				adReady = false;
				adStarted = false;
				showAdBreak(breakAtPosition,
					videoSource.getAdSettings().getAdTag(), null);
			}
		}
	};

	/** stream url fetch callback */
	private Handler streamUrlHandler = new Handler()
	{

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if(isFinishing()){
				return;
			}
			if(msg.what == 5000){
				// A successful stream fetch launches the content from the last fetched video data.
				// Without that data nothing happens.
				if(newVideoData != null){
					PlayerLauncher.getInstance().play(PlayBackActivity.this, newVideoData.contentId);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	private Handler configHandler = new Handler()
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(final Message msg)
		{
			if(msg.what == 5000){
				AppConfig config = (AppConfig) msg.obj;
				if (config != null && config.getCode() == 0) {
					TwmApplication.setAppConfig(config);
				}
			}
			super.handleMessage(msg);
		}
	};

	private PlayerController.PositionListener playerPositionListener = new PlayerController.PositionListener()
	{
		@Override
		public void onPositionChanged(int position, boolean byUser)
		{
			if (skipSegments.size() > 0) {
				// This matches within 1 s either side of the notice point. The flag and the stored
				// preference keep the notice to one showing.
				if (endSegmentStart >= 0 &&
						Math.abs(endSegmentStart - position) < 1000 &&
						!endingNoticeShown) {

					endingNoticeShown = true;
					AppUtils.setEndSkipNoticeShown(PlayBackActivity.this, true);
					try {
						Snackbar.make(getPlayer(), R.string.has_pass_end,
								5000).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A user seek records its target and skips the auto-skip check. Landing on a
				// segment start by seeking then does not jump the viewer past it.
				if(byUser){
					pendingSeekPosition = position;
					seekPending = true;
					return;
				}
				// Auto-skip stays off until playback has moved more than 1 s away from the seek
				// target.
				if(seekPending){
					if(Math.abs(position - pendingSeekPosition) > 1000){
						seekPending = false;
					}
					else{
						return;
					}
				}
				for(final SkipSegment segment : skipSegments) {
					if(Math.abs(position - segment.startMs) < 1000){
						int duration = getPlayer().getDuration();
						// Jump to the segment end only if it lies within the duration and at least
						// 1 s of content remains after it. Otherwise stop and treat the video as
						// completed. For example, duration 3,000,000 and segment end 2,999,500
						// leave 500 ms, so playback completes.
						if(duration - segment.endMs >= 1000 && segment.endMs <= duration){
							getPlayer().setPosition(segment.endMs);
						}
						else{
							getPlayer().stopPlayback();
							onPlaybackCompleted();
						}
						if(segment.type == SkipSegment.SegmentType.OPEN){
							// The opening notice is posted 1 s after the jump and shows once,
							// guarded by openingNoticeShown and the stored preference.
							getPlayer().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!openingNoticeShown) {
										openingNoticeShown = true;
										try {
											AppUtils.setOpenSkipNoticeShown(PlayBackActivity.this, true);
											Snackbar.make(getPlayer(), R.string.has_pass_open,
													5000).show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}, 1000);
						}
					}
				}
			}
		}
	};

	private int pendingSeekPosition = 0;
	private boolean seekPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.initPlayback();

		CastStateTracker.getInstance().register(this);
	}

	@Override
	protected void resetState() {
	
		super.resetState();
		resumePosition = 0;
		playInfo = null;
		bookmarkToken = null;
		freeBookmarkId = null;
		retryCount = 0;
		suppressResume = false;
		infoResponse = null;
		sessionKey = null;
		bookmarkState = -1;
		newVideoData = null;
		programAdapter = null;
		programs = null;
		seriesAdapter = null;
		seriesItems = null;
		progressCounter = 0;
		bookmarkTick = 0;
	}

	private void initPlayback() {
		// State is reset before extras are read, so a new intent does not inherit the previous
		// video's bookmark, ad or list state.
		this.resetState();
		this.readIntentExtras();

		if (programListView != null) {
			programListView.setVisibility(View.GONE);
		}
		if (seriesListView != null) {
			seriesListView.setVisibility(View.GONE);
		}
		if (recommendationView != null)
		{
			recommendationView.setVisibility(View.GONE);
		}

		// Cast is set up only on devices AppUtils does not report as rooted.
		if (!AppUtils.isRooted(this)) {
			this.setupCast();
		}

		// Playback starts from a posted task, so it runs after onCreate or onNewIntent has
		// returned.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (downloadInfo != null &&
						DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus())) {

					GaTracker.trackOffline(downloadInfo, videoData);
					AppUtils.putString(PlayBackActivity.this, "CNPL", downloadInfo.getContentId());
					startOfflinePlayback();
				} else if (isPreview) {
					if (videoData != null) {
						GaTracker.trackPreview(false, isPreview, videoData);
					} else if (seriesList != null) {
						GaTracker.trackSeriesPreview(false, seriesList);
					}
					startPreviewPlayback();
				} else {
					GaTracker.trackVideo(false, videoData);
					startVideoPlayback();
				}
				GaTracker.dispatch();
			}
		});
	}

	private void setupCast() {
		DisplayHelper.setKeepScreenOn(this, true);
		CastConnectionManager.getInstance().setSessionListener(castSessionListener);
		this.attachCastRouteButton();
	}

	public void attachCastRouteButton()
	{
		if (castControls == null) {
			return;
		}
		CastRouteManager.getInstance().setCastRouteButton(
			(CastRouteButton) castControls.findViewById(R.id.mediaRouteButton));
	}

	private void startPreviewPlayback() {
		if(isFinishing()){
			return;
		}
		playMode = 6;
		this.prepareSession();
		saveProgress(0);

		String url = "";
		if (videoData != null) {
			url = videoData.previewUrl;
		} else if (seriesList != null) {
			url = seriesList.getPreviewUrl();
		}

		if (!TextUtils.isEmpty(url)) {
			this.prepareVideoSource(null, url);

			this.freeBookmarkId = "";
			this.saveBookmark(0, "PLAY");

			this.updateControlVisibility();
		}
		else{
			if(!isFinishing()){
				Toast.makeText(this, "preview url = null "
						+ "==>fail", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private void startVideoPlayback()
	{
		if (videoData != null && videoSource != null)
		{
			// The live flag wins over the TVOD flag.
			if ("Y".equalsIgnoreCase(videoData.liveFlag))
			{
				this.playMode = 1;
			}
			else if ("Y".equalsIgnoreCase(videoData.tvodFlag))
			{
				this.playMode = 2;
			}
			else
			{
				this.playMode = 3;
			}
			reportDisplayInfo();
			
			// Modes 1, 2 and 5 start directly through startNewVideoPlayback. Other modes go
			// through PlayerStarter.
			if (this.playMode == 2 ||
					this.playMode == 1 ||
					this.playMode == 5) {

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startNewVideoPlayback();
					}
				});
			}
			else {
				new PlayerStarter(this, this);
			}
		}
		else{
			if(!isFinishing()){
				Toast.makeText(this, "newVideoData/videoSource = null "
						+ "==>fail", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private void startOfflinePlayback()
	{
		if (downloadInfo != null &&
				DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
			{
				this.playMode = 3;
				this.reportDisplayInfo();
				new PlayerStarter(this, this);
			}
			else{
				if(!isFinishing()){
					Toast.makeText(this, "mDownloadDataInfo = null "
							+ "==>fail", Toast.LENGTH_LONG).show();
					finish();
				}
			}
	}
	

	@Override
	protected void onDestroy() {
		// Report final download progress on exit
		if (downloadReporter != null && getPlayer() != null)
		{
			downloadReporter.updatePosition(getPlayer().getPosition() / 1000);
			downloadReporter.send();
			downloadReporter = null;
		}

		this.stopSeriesThread();
		this.stopNewVideoThread();
		
		this.cancelStreamRequests();
		DialogManager.getInstance().dismissAll();
		DialogManager.getInstance().release();
		
		if(playbackSession != null){
			playbackSession.stop();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (adController != null) {
			adController.pause();
		}
		if(playbackSession != null){
			playbackSession.stop();
		}

		this.stopNewVideoThread();
		if(AppUtils.castManager != null){
			CastConnectionManager.getInstance().unregisterSessionListener();
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		initPlayback();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			if (downloadInfo != null) {
				outState.putSerializable("downloadDataInfo", downloadInfo);
			}
			if (videoData != null)
			{
				outState.putSerializable("NewVideoDataV4", videoData);
			}
			if (seriesList != null)
			{
				outState.putSerializable("seriesList", seriesList);
			}
			outState.putBoolean("isPreview", isPreview);
			
			if(videoSource != null){
				outState.putSerializable("newVideoSource", videoSource);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey("downloadDataInfo"))
			{
				downloadInfo = (DownloadInfo) savedInstanceState
					.getSerializable("downloadDataInfo");
			}
			if (savedInstanceState.containsKey("NewVideoDataV4"))
			{
				videoData = (VideoData) savedInstanceState.getSerializable("NewVideoDataV4");
			}
			if (savedInstanceState.containsKey("seriesList"))
			{
				seriesList = (SeriesList) savedInstanceState.getSerializable("seriesList");
			}
			if (savedInstanceState.containsKey("isPreview"))
			{
				isPreview = (getIntent().getExtras().getBoolean("isPreview", false));
			}
			if(savedInstanceState.containsKey("newVideoSource")){
				videoSource = (VideoSource) savedInstanceState.
					getSerializable("newVideoSource");
			}
		}
	}

	private void readIntentExtras() {
		//There's nothing in Intent
		if(this.getIntent() == null || this.getIntent().getExtras() == null){
			return;
		}
		
		Bundle bundleInfo = this.getIntent().getExtras();
		if (bundleInfo != null) {
			if (bundleInfo.containsKey("downloadDataInfo"))
			{
				downloadInfo = (DownloadInfo) bundleInfo.getSerializable("downloadDataInfo");
				
				// Opening a completed download marks it played and creates the reporter that
				// onDestroy and finishOrAdvance send.
				if (downloadInfo != null &&
						DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
				{
					DownloadDatabase.getInstance(this, getContentResolver(), getPackageName())
						.markPlayed(downloadInfo.getContentId());
					downloadReporter = new DownloadReporter(this, downloadInfo.getVideoId(),
						downloadInfo.getDownloadId());
				}
			}
			if (bundleInfo.containsKey("NewVideoDataV4"))
			{
				videoData = (VideoData) bundleInfo.getSerializable("NewVideoDataV4");
			}
			if (bundleInfo.containsKey("seriesList"))
			{
				seriesList = (SeriesList) bundleInfo.getSerializable("seriesList");
			}
			if (bundleInfo.containsKey("isPreview"))
			{
				isPreview = (this.getIntent().getExtras().getBoolean("isPreview", false));
			}
			else
			{
				isPreview = false;
			}
			// Without a preview flag, a download or video data there is nothing to play, so the
			// activity closes.
			if (!isPreview && downloadInfo == null && videoData == null)
			{			
				if(!isFinishing()){
					Toast.makeText(this, "getBundleInfo ==>fail", Toast.LENGTH_LONG).show();
					finish();
				}
				return;
			}
			
			if (bundleInfo.containsKey("newVideoSource"))
			{
				videoSource = (VideoSource)bundleInfo.getSerializable("newVideoSource");
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		if (AppUtils.isRooted(this)) {
			this.readIntentExtras();
			this.finish();

			if (downloadInfo != null &&
					DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
			{
				RootDetector.checkOffline(this, videoData, downloadInfo);
			}
			else if (isPreview){
				if (videoData != null) {
					RootDetector.checkPreview(this, videoData);
				} else if (seriesList != null) {
					RootDetector.checkSeriesPreview(this, seriesList);
				}
			}
			else{
				RootDetector.check(this, videoData, videoSource);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final Bundle bundleInfo = this.getIntent().getExtras();
		AppUtils.logBundle("PlayBackActivity : onResume", bundleInfo);

		if (adController != null) {
			adController.resume();
		}
		if((playMode == 5 || 
				playMode == 4) && getPlayer() != null){

			this.finish();
			RootDetector.check(this, videoData, videoSource);
		}
		
		if(playbackSession != null){
			playbackSession.resume();
		}
		if(AppUtils.castManager != null){
			CastConnectionManager.getInstance().registerSessionListener();
		}
	}

	@Override
	protected void onStart(){
		super.onStart();

		if (!AppUtils.isRooted(this)) {
			CastRouteManager.getInstance().refreshRouter();

			PlaybackStatsTracker.getInstance().refresh();
			SessionStatsTracker.getInstance().refresh();
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	public void onResumeRequested() {
		suppressResume = true;
		if (playMode == 3
				|| playMode == 2) {
			retryCount = 0;
			bookmarkState = -1;
			fetchBookmark();
		}
		else if (playMode == 1 || 
				playMode == 5) {
			this.freeBookmarkId = "";
			bookmarkState = 0;
			saveBookmark(0, "PLAY");
		}
		super.onResumeRequested();
	}

	@Override
	public void onPlaybackStopped()
	{
		super.onPlaybackStopped();
	}

	@Override
	public void onPausePlayback() {
		super.onPausePlayback();
		
		int duration = this.getDuration();
		int position = this.getPosition();
		// With an unknown or zero duration no pause bookmark is saved and the state is left
		// unchanged.
		if (duration <= 0) {
			return;
		}

		// A pause less than 3 s from the end saves 0, so the next play starts from the beginning.
		// For example, duration 600,000 and position 598,500 leave 1,500 ms, so 0 is saved.
		if (duration - position < 3000) {
			saveBookmark(0, "PAUSE");
		} else {
			saveBookmark(position / 1000, "PAUSE");
		}
		// Blocks further bookmark saves until the bookmark is fetched again or onResumeRequested
		// or onPlayerAction re-enables them.
		bookmarkState = -1;
	}

	@Override
	public void onSeekStarted() {
		super.onSeekStarted();
		saveBookmark(this.getPosition() / 1000, "SEEK");
	}

	@Override
	public void onSeekEnded() {
		super.onSeekEnded();
		saveBookmark(this.getPosition() / 1000, "SEEK");
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		super.onCompletion(player);
		this.onPlaybackCompleted();
	}

	private void onPlaybackCompleted() {
		playbackEnded = true;
		this.saveBookmark(0, "FINISHED");
		if (videoSource != null && videoSource.getAdSettings() != null
				&& "Y".equalsIgnoreCase(videoSource.getAdSettings().getPostRollFlag())) {
			adReady = false;
			adStarted = false;
			this.showAdBreak(new AdBreak(0, true,
					videoSource.getAdSettings().getPostRollUrl(), "post"), videoSource.getAdSettings().getAdTag(),
					new PlayBackActivity.PostRollCallback() {
						@Override
						public void onFinished() {
							finishOrAdvance();
						}
					});
		} else {
			finishOrAdvance();
		}
	}

	private void finishOrAdvance() {
		// Only play mode 3, set for content that is neither live nor TVOD-flagged and for offline
		// files, advances to more content. Every other mode finishes.
		if (playMode == 3) {
			if (newVideoData != null) {
				// Checked in order: parts relaunch with cleared ad and skip state, a refresh file
				// name requests a new stream URL, and otherwise the end dialog is shown.
				if (newVideoData.rightsInfo.parts != null &&
						newVideoData.rightsInfo.parts.length > 0) {
					// Progressive download
					resetAdState();
					resetSkipSegments();

					PlayerLauncher.getInstance().play(this, newVideoData.contentId);
					return;
				} else if ((newVideoData.refreshInfo != null)
						&& "Y".equalsIgnoreCase(newVideoData.refreshInfo.enabled)
						&& !TextUtils.isEmpty(newVideoData.refreshInfo.fileName)) {
					// Ask for an updated stream url with the file name
					startStreamThread(newVideoData.contentId, newVideoData.refreshInfo.fileName);
					return;
				} else {
					//Full offline
					DialogManager.getInstance().showPlaybackEnd(this, newVideoData, null);
					return;
				}
			} else if (downloadInfo != null && DownloadDatabase.STATUS_COMPLETED
					.equalsIgnoreCase(downloadInfo.getStatus())) {
				if (downloadReporter != null)
				{
					if (getPlayer() != null && getPlayer().getPosition() > 0) {
						downloadReporter.updatePosition(getPlayer().getPosition()
							/ 1000);
					}
					downloadReporter.send();
				}
				// The finished download's local bookmark is reset to "0" before the next episode
				// is looked up.
				DownloadDatabase
					.getInstance(this, getContentResolver(), getPackageName())
					.accessBookmark("update", downloadInfo.getContentId(), "0");

				//Autoplay next episode
				DownloadInfo infoToPlay = DownloadDatabase
					.getInstance(this, getContentResolver(), getPackageName())
					.findById(downloadInfo.getNextEpisodeId());
				// Autoplay happens only if the next episode is fully downloaded. Otherwise the
				// activity finishes.
				if (infoToPlay != null &&
						DownloadDatabase.STATUS_COMPLETED
							.equalsIgnoreCase(infoToPlay.getStatus())) {
					String fileUrl = infoToPlay.getContentId();
					if (!TextUtils.isEmpty(fileUrl)) {
						PlayerLauncher.getInstance().play(this, fileUrl);
						return;
					}
				}
			}
		}
		finish();
	}

	@Override
	public void onPlayerAction(String action) {
		if (isFinishing() || videoData == null) {
			return;
		}
		// Enables bookmark saving even if the bookmark fetch has not finished.
		bookmarkState = 0;
		if (getPlayer() != null) {
			saveBookmark(getPlayer().getPosition() / 1000, action);
		}
	}

	private void prepareSession() {
		this.initPlayer();
		if (!AppUtils.isRooted(this)) {
			CastRouteManager.getInstance().setCastRouteButton(
				(CastRouteButton) castControls.findViewById(R.id.mediaRouteButton));
		}
		DownloadDatabase.getInstance(this, getContentResolver(), getPackageName()).setCallback(this);
	}

	private void reportDisplayInfo()
	{
		String modeDisplay = "Device";
		if (ExternalOutputMonitor.getInstance().isExternalOutput())
		{
			String actualStr = "android：unknown";
			modeDisplay = "Unknown";
			if (ExternalOutputMonitor.getInstance().isHdmi())
			{
				actualStr = "android：hdmi";
				modeDisplay = "HDMI";
			}
			else if (ExternalOutputMonitor.getInstance().isMirroring())
			{
				actualStr = "android：mirror";
				modeDisplay = "Mirror";
			}
			String urlStr = actualStr + "&From=PlayBackActivity";
			Thread thread = new Thread(new InsertClientErrorLogRunnable(this, null,
				getString(R.string.lantalia_player_external_output), urlStr));
			thread.start();
		}

		try
		{
			String contentID = "";
			boolean isDownloaded = false;
			if (downloadInfo != null &&
					DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
			{
				contentID = downloadInfo.getContentId();
				isDownloaded = true;
			}
			else
			{
				if (videoData != null)
				{
					contentID = videoData.contentId;
				}
			}

			// Playback is reported only online and only with video data. Failures are caught so
			// they cannot stop playback from starting.
			if (AppUtils.isOnline(this) &&
					videoData != null)
			{
				AppUtils.reportPlayback(this, contentID, modeDisplay, isPreview,
					videoData.liveFlag, videoData.category,
					videoData.title, videoData.seriesId, videoData.episode, videoData.rightsInfo.model,
					isDownloaded);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * BookMark Process
	 */
	
	private void saveBookmark(int position, String notType) {
		
		// Bookmarks are not sent while bookmarkState is -1. That covers the time before the
		// bookmark fetch finishes and the time after a pause.
		if (bookmarkState <= -1) {
			return;
		}

		// After completion every bookmark is written at position 0.
		if (playbackEnded) {
			position = 0;
		}
		// Report progress on every sixth call
		progressCounter += 1;
		if (progressCounter >= 6)
		{
			reportProgress();
			progressCounter = 0;
		}

		if (playMode == 1
				|| playMode == 5) {
			//bookMark for Live Mode 

			if (this.bookmarkTick % 3 == 0) {
				String clientDateTime = currentTimestamp();

				if (downloadInfo == null){
  					if (freeBookmarkInsertRunnable != null) {
						// Stops the previous insert so only the newest runnable is active.
						freeBookmarkInsertRunnable.stop();
					}
					String IMSI = AppUtils.getString(this, "dmsId");

					freeBookmarkInsertRunnable = 
						new BookMarkInsertForFreeRunnable(freeBookmarkHandler, this, 
							freeBookmarkId, clientDateTime,
							clientDateTime, position, IMSI, 
							videoSource.getContentId(), notType);	
					new Thread(freeBookmarkInsertRunnable).start();
				}
				this.bookmarkTick = 0;
			}

			this.bookmarkTick += 1;
		}
		else
		{
			
			// A "NONAUTO" save, written when the fetched bookmark arrives, leaves the stored
			// current-bookmark preferences unchanged.
			if (!notType.equals("NONAUTO")) {
				AppUtils.putInt(this, "currentBookmark", position);
				AppUtils.putInt(this, "currentPlayTotalTime",
						this.getPlayer().getDuration() / 1000);
				AppUtils.putBoolean(this, "currentIsPlaying",
						(this.getPlayer() != null && this.getPlayer().isPlaying()));
			}
				
			String devRegistryId = AppUtils.getString(this, "devRegistryId");
			String clientDateTime = currentTimestamp();

			if (downloadInfo == null) {
				// SEEK bookmarks are skipped while the player is paused.
				if (this.getPlayer() != null && !this.getPlayer().isPlaying() && notType
					.equalsIgnoreCase("SEEK")) {
					// we don't want to do anything if it's paused
					return;
				}

				if (bookmarkInsertRunnable != null) {
					bookmarkInsertRunnable.stop();
				}

			if(videoData != null && videoData.rightsInfo!=null) {
				bookmarkInsertRunnable = new BookMarkInsertRunnable(bookmarkInsertHandler, 
					this, bookmarkToken, devRegistryId, clientDateTime, clientDateTime, position,
					notType, null);
				}
				new Thread(bookmarkInsertRunnable).start();
			}
		}
	}

	private void fetchBookmark() {
		
		if (downloadInfo != null &&
				DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
		{
			if (!suppressResume)
			{
				prepareVideoSource(sessionKey, downloadInfo.getFilePath());
				if (playbackSession == null) {
					playbackSession = new PlaybackSession();
				}
				playbackSession.start(this, this);

			}
			suppressResume = false;
		}
		else
		{
			if (this.bookmarkRunnable != null) {
				this.bookmarkRunnable.stop();
			}

			String preAdSystem = null;
			if (videoData != null && videoData.rightsInfo != null) {
				preAdSystem = videoData.rightsInfo.model;
			}

			this.bookmarkRunnable = new BookMarkRunnable(
					bookmarkFetchHandler, this, videoSource.getContentId(), "",
					AppUtils.getString(this, "devRegistryId"),
					AppUtils.getDeviceName(this), AppUtils.getOsVersion(this), true,
					preAdSystem);
			new Thread(bookmarkRunnable).start();
		}
	}

	private void showProgramList(ProgramList programList) {
		// An empty list, or a missing device registry id, leaves the current list unchanged.
		if (programList == null || programList.getItems() == null ||
				programList.getItems().length <= 0 ||
				TextUtils.isEmpty(AppUtils.getDevRegistryId(this))) {
			return;
		}

		this.programs = programList.getItems();
		if (this.programAdapter == null) {
			this.programAdapter = new ProgramListAdapter(this, this.programs);
			this.programListView.setAdapter(this.programAdapter);
			this.programListView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.programListView.setVisibility(View.GONE);
			this.programAdapter.setItems(this.programs);
			this.programListView.setVisibility(View.VISIBLE);
		}

		this.programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				if (programs == null || position >= programs.length) {
					return;
				}
				if (adProgressMarker != null) {
					adProgressMarker.update();
					adProgressMarker.hideCountdown();
				}
				ProgramItem item = programs[position];
				// Type "0" items are played directly. Any other type loads its series list, which
				// needs a network connection.
				if ("0".equalsIgnoreCase(item.getType())) {
					// Episode
					DownloadInfo def = DownloadDatabase
						.getInstance(PlayBackActivity.this, getContentResolver(),
							getPackageName())
						.findById(item.getId());

					if (AppUtils.isOnline(PlayBackActivity.this)) {
						// Online
						if ("Y".equalsIgnoreCase(item.getExternalFlag())) {
							ExternalPlayerLauncher.getInstance()
								.launch(PlayBackActivity.this, item.getId());
						} else {
							PlayerLauncher.getInstance().play(PlayBackActivity.this, item.getId());
						}
					} else {
						// Offline
						if (def != null &&
								DownloadDatabase.STATUS_COMPLETED
									.equalsIgnoreCase(def.getStatus())) {
							PlayerLauncher.getInstance().play(PlayBackActivity.this, item.getId());
						} else {
							Toast.makeText(PlayBackActivity.this,
								R.string.play_online_video_msg_in_offline,
								Toast.LENGTH_SHORT).show();
						}
						if (recommendationPanel != null && recommendationPanel.isExpanded()) {
							recommendationPanel.setExpanded(false, false);
						}
					}
				} else {
					if (AppUtils.isOnline(PlayBackActivity.this)) {
						startSeriesThread(item.getId());
					} else if (!isFinishing()) {
						Toast.makeText(PlayBackActivity.this,
							R.string.play_online_video_msg_in_offline,
							Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void showSeriesList(SeriesList series) {
		if (series == null || series.getItems() == null ||
				series.getItems().length <= 0) {
			return;
		}

		this.seriesItems = series.getItems();

		if (this.seriesAdapter == null)
		{
			this.seriesAdapter = new SeriesListAdapter(this, this.seriesItems);
			this.seriesListView.setAdapter(this.seriesAdapter);
			this.seriesListView.setVisibility(View.VISIBLE);
		}
		else
		{

			this.seriesListView.setVisibility(View.GONE);
			this.seriesAdapter.setItems(this.seriesItems);
			this.seriesListView.setVisibility(View.VISIBLE);
		}

		this.seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				if (seriesItems == null || position >= seriesItems.length) {
					return;
				}
				SeriesItem item = seriesItems[position];
				if (AppUtils.isOnline(PlayBackActivity.this) &&
						"Y".equalsIgnoreCase(item.getExternalFlag())) {
					ExternalPlayerLauncher.getInstance()
						.launch(PlayBackActivity.this, item.getId());
				} else {
					PlayerLauncher.getInstance().play(PlayBackActivity.this, item.getId());
					if (recommendationPanel != null && recommendationPanel.isExpanded()) {
						seriesListView.setVisibility(View.GONE);
						recommendationPanel.setExpanded(false, false);
					}
				}
			}
		});
	}
	
	/*
	 * Utils
	 */
	
	private String currentTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
		// Local time to the second, with the milliseconds always written as ".000".
		return sdf.format(new Date(System.currentTimeMillis())) + ".000";
	}

	@Override
	public void onDetachPlayer()
	{
		super.onDetachPlayer();
		if(playbackSession != null){
			playbackSession.stop();
		}
	}

	@Override
	public void onPlaybackRequested()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run(){

			if (downloadInfo != null &&
					DownloadDatabase.STATUS_COMPLETED.equalsIgnoreCase(downloadInfo.getStatus()))
			{
				startOfflineFromDownload();
			}
			else{
				startNewVideoPlayback();
			}
			}
		});
	}

	@Override
	public void onFatalError(final String message) {
		if (!isFinishing() && message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		if(!isFinishing()){
			finish();
		}
	}

	@Override
	public void onProgramListLoaded(final ProgramList programList) {
		if (programList == null) {
			return;
		}
		this.showProgramList(programList);
	}
	
	private void startNewVideoPlayback()
	{
		if(videoData == null || videoSource == null){
			if(!isFinishing()){
				Toast.makeText(this, "mNewVideoDataV4/videoSource = null "
							+ "==>fail", Toast.LENGTH_LONG).show();
				finish();
			}
			return;
		}
		
		this.prepareSession();
		this.saveProgress(0);
		
		AppUtils.putString(this, "CNPL", videoSource.getContentId());
		// The session key is accountId;userToken;contentId, with ";model" added when a rights
		// model is present.
		this.sessionKey = AppUtils.getAccount(this).getAid() + ";"
				+ AppUtils.getUserToken(this) + ";"
				+ videoSource.getContentId();
		
		if (videoData != null && videoData.rightsInfo != null
				&& !TextUtils.isEmpty(videoData.rightsInfo.model)) {
			this.sessionKey += ";" + videoData.rightsInfo.model;
		}
		
		if(playMode == 1
				|| playMode == 5){
			prepareVideoSource(sessionKey, videoSource.getUrl());
			// Live inserts start with an empty id. freeBookmarkHandler stores the id returned by
			// the server for later inserts.
			this.freeBookmarkId = "";
			this.saveBookmark(0, "PLAY");
		}
		else{
			this.retryCount = 0;
			this.bookmarkState = -1;
			this.fetchBookmark();
		}

		if (AppUtils.isOnline(this)) {
			this.startNewVideoThread();
		}

		this.updateControlVisibility();

		AppUtils.reloadHistory = true;
		AppUtils.reloadBookmarks = true;
		AppUtils.reloadRecommendations = true;
		AppUtils.reloadHome = true;
	}
	
	private void startOfflineFromDownload()
	{
		if(downloadInfo == null || !DownloadDatabase.STATUS_COMPLETED
				.equalsIgnoreCase(downloadInfo.getStatus()))
		{
			if(!isFinishing()){
				Toast.makeText(this, "DownloadDataInfo = null "
							+ "==>fail", Toast.LENGTH_LONG).show();
				finish();
			}
			return;
		}
		
		this.prepareSession();
		this.saveProgress(0);

		// The offline session key uses the download's video id in place of the content id.
		this.sessionKey = AppUtils.getAccount(this).getAid() + ";"
				+ AppUtils.getUserToken(this) + ";" + downloadInfo.getVideoId();

		this.retryCount = 0;
		this.bookmarkState = -1;

		String bookmark = DownloadDatabase
			.getInstance(this, getContentResolver(), getPackageName())
			.accessBookmark("select", downloadInfo.getContentId(), "");
		// An empty local bookmark resumes from 0.
		this.resumePosition = Integer.parseInt(TextUtils.isEmpty(bookmark) ? "0"
			: bookmark);
		this.fetchBookmark();

		if (AppUtils.isOnline(this))
		{
			this.startNewVideoThread();
		}

		this.updateControlVisibility();
	}
	
	private void updateControlVisibility()
	{
		if (recommendationView != null)
		{
			recommendationView.setVisibility(View.GONE);
		}
		if (subscribeView != null)
		{
			subscribeView.setVisibility(View.GONE);
		}
		// Only when online
		if (!AppUtils.isOnline(this))
		{
			return;
		}
		if (isPreview)
		{
			// Preview mode
			if (videoData != null &&
					!TextUtils.isEmpty(videoData.recommendId))
			{
				RecommendationPanel panel = RecommendationPanel.getInstance();
				panel.setVideo(videoData);

				if (recommendationView != null)
				{
					recommendationView.setVisibility(View.VISIBLE);
				}

			}
			else if (seriesList != null &&
					!TextUtils.isEmpty(seriesList.getRecommendId()))
			{
				RecommendationPanel panel = RecommendationPanel.getInstance();
				panel.setSeries(seriesList);

				if (recommendationView != null)
				{
					recommendationView.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			if (videoData != null && "Y".equalsIgnoreCase(
					videoData.subscribeFlag))
			{
				// Show video subscription and recommended
				// content view
				if (subscribeView != null)
				{
					subscribeView.setVisibility(View.VISIBLE);
				}
				if (recommendationView != null)
				{
					recommendationView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * post-roll callback
	 */
	public interface PostRollCallback
	{
		void onFinished();
	}
	
	/**
	 * fetches the stream info of a content
	 */
	public class StreamUrlThread extends Thread {
		boolean cancelled = false;
		private String playToken = null;
		private String mediaUrl;

		public StreamUrlThread(String url, String key) {
			this.playToken = key;
			this.mediaUrl = url;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;

			try {
				if (PlayBackActivity.this == null) {
					streamUrlHandler.sendMessage(msg);
					return;
				}
				String devRegistryId = AppUtils.getDevRegistryId(PlayBackActivity.this);
				String userAgent = AppUtils.getUserAgent(PlayBackActivity.this);

				StreamInfo response = ApiClient.getInstance().getStreamInfo(
					devRegistryId, mediaUrl, false, userAgent, playToken);

				if (response != null) {
					msg.what = 5000;
					msg.obj = response;
				}
			} catch (ApiException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
				cancelled = true;
			} catch (IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
				cancelled = true;
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
				cancelled = true;
			} 

			// cancelled is set only by exceptions, so failures post nothing. A null response posts
			// the 5001 result.
			if (!cancelled) {
				streamUrlHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * fetches series list
	 */
	private class SeriesFetchThread extends Thread {
		boolean cancelled = false;
		private String seriesId = null;
		
		SeriesFetchThread(final String id) {
			this.seriesId = id;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			final Message msg = new Message();
			msg.what = 5001;
			try {
				final String devRegId = AppUtils.getDevRegistryId(PlayBackActivity.this);
				final SeriesList seriesData =
					ApiClient.getInstance().getSeriesList(seriesId, "0", devRegId);
				
				if (seriesData != null) {
					msg.what = 5000;
					msg.obj = seriesData;
				}
			} catch (final ApiException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (final Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			// The flag is read only before posting. The network call itself is not interrupted,
			// and stopSeriesThread also clears results that were already queued.
			if (!cancelled) {
				seriesHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * fetches the video data linked to the current content
	 */
	private class NewVideoFetchThread extends Thread {
		boolean cancelled = false;
		@Override
		public void run() {
			final Message msg = new Message();
			msg.what = 5001;
			try{
				// Returning here posts nothing, so newVideoData keeps its value.
				if(videoSource == null || videoSource.getContentId() == null){
					return;
				}
				final String devRegId = AppUtils.getDevRegistryId(PlayBackActivity.this);
				final VideoRef videoRef = ApiClient.getInstance().getVideoRef(
					devRegId,
					videoSource.getContentId());
				VideoData videoData = null;
				
				if(videoRef != null
						&& !TextUtils.isEmpty(videoRef.getVideoId())) {
					final String userToken = AppUtils.getUserToken(PlayBackActivity.this);
						videoData = ApiClient.getInstance().getVideoData(videoRef.getVideoId(), "0",
							devRegId, userToken, "Handset", "N", "", "");	
				}
				// A reference without a video id posts a success with null data, which clears
				// newVideoData.
				if (videoRef != null) {
					msg.what = 5000;
					msg.obj = videoData;
				}
			} catch (final ApiException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (final Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}			
			if(!cancelled){
				newVideoHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Cast session listener
	 */
	private class CastSessionListener implements SessionManagerListener<CastSession> {
		
		@Override
		public void onSessionStarting(final CastSession session)
		{
			handleSessionStarting(session);
		}

		@Override
		public void onSessionStarted(final CastSession session, final
		String sessionId)
		{
			handleSessionStarted(session, sessionId);
		}

		@Override
		public void onSessionStartFailed(final CastSession session, final int
			error)
		{
			handleSessionStartFailed(session, error);
		}

		@Override
		public void onSessionEnding(final CastSession session)
		{
			handleSessionEnding(session);
		}

		@Override
		public void onSessionEnded(final CastSession session, final int error)
		{
			handleSessionEnded(session, error);
		}

		@Override
		public void onSessionResuming(final CastSession session, final
		String sessionId)
		{
			handleSessionResuming(session, sessionId);
		}

		@Override
		public void onSessionResumed(final CastSession session, final boolean
			wasSuspended)
		{
			handleSessionResumed(session, wasSuspended);
		}

		@Override
		public void onSessionResumeFailed(final CastSession session, final int
			error)
		{
			handleSessionResumeFailed(session, error);
		}

		@Override
		public void onSessionSuspended(final CastSession session, final int
			reason)
		{
			handleSessionSuspended(session, reason);
		}

		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param reason
		 *            the reason session has been suspended
		 */
		public void handleSessionSuspended(final CastSession session, final int reason)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;
			CastStateTracker.getInstance().onSessionSuspended(reason);
			AppUtils.logCastEvent(PlayBackActivity.this, "PlayBackActivity",
				"onSessionSuspended", String.valueOf(reason), null, session);
		}

		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 */
		public void handleSessionStarting(final CastSession session)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;
			updateControlVisibility();

			CastConnectionManager.getInstance().setCastDevice(session.getCastDevice());

			CastStateTracker.getInstance().onSessionConnecting();

			AppUtils.logCastEvent(PlayBackActivity.this,
				"PlayBackActivity", "onSessionStarting",
				null, null, session);
		}
	
		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param sessionId
		 *            the session id
		 */
		public void handleSessionStarted(final CastSession session, final String
			sessionId)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;
			CastStateTracker.getInstance().setConnectionResult(session.getApplicationConnectionResult());
			GaTracker.trackEvent(R.string.ga_chromecast_connect_success);
			AppUtils.logCastEvent(PlayBackActivity.this,
				"PlayBackActivity", "onSessionStarted",
				null, sessionId, session);
			// Once a cast session starts, this activity closes.
			finish();
		}
	
		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 */
		public void handleSessionEnding(final CastSession session)
		{
			if (isFinishing()) {
				return;
			}

			AppUtils.castSession = session;

			PlaybackStatsTracker.getInstance().onSessionEnding();

			AppUtils.logCastEvent(PlayBackActivity.this, "PlayBackActivity",
				"onSessionEnding", null, null, session);
		}
	
		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param error
		 *            the error code indicates the reason for the session failure
		 */
		public void handleSessionEnded(final CastSession session, final int error) {
			if (isFinishing()) {
				return;
			}
			PlaybackStatsTracker.getInstance().onSessionEnded(error);
			SessionStatsTracker.getInstance().onSessionEnded(error);

			CastStateTracker.getInstance().onSessionEnded(error);
			// The shared session is cleared only if it is the one that ended.
			if (session == AppUtils.castSession) {
				AppUtils.castSession = null;
			}
			AppUtils.logCastEvent(PlayBackActivity.this,
				"PlayBackActivity", "onSessionEnded",
				String.valueOf(error), null, session);

			// When a cast session ends, this activity closes.
			finish();
		}
	
		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param sessionId
		 *            the session id
		 */
		public void handleSessionResuming(final CastSession session,
			final String sessionId)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;
			AppUtils.logCastEvent(PlayBackActivity.this, "PlayBackActivity",
				"onSessionResuming", null, sessionId, session);
		}

		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param wasSuspended
		 *            the session resumed a suspended session
		 */
		public void handleSessionResumed(final CastSession session,
			final boolean wasSuspended)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;

			CastConnectionManager.getInstance().setCastDevice(session.getCastDevice());

			CastStateTracker.getInstance().onSessionConnecting();
			CastStateTracker.getInstance().setConnectionResult(session.getApplicationConnectionResult());
			GaTracker.trackEvent(R.string.ga_chromecast_connect_success);
			AppUtils.logCastEventWithExtra(PlayBackActivity.this, "PlayBackActivity",
				"onSessionResumed", null, null, session,
				"&wasSuspended=" + wasSuspended);
		}

		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param error
		 *            the error code indicates the reason for the session failure
		 */
		public void handleSessionResumeFailed(final CastSession session, final
			int error)
		{
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;

			CastStateTracker.getInstance().onSessionFailed(error);
			AppUtils.logCastEvent(PlayBackActivity.this, "PlayBackActivity", "onSessionResumeFailed",
				String.valueOf(error), null, session);
		}
		
		/**
		 * handle event on session connection
		 * 
		 * @param session
		 *            the Cast session
		 * @param error
		 *            the error code indicates the reason for the session failure
		 */
		public void handleSessionStartFailed(final CastSession session, final int error) {
			if (isFinishing()) {
				return;
			}
			AppUtils.castSession = session;

			CastStateTracker.getInstance().onSessionFailed(error);

			AppUtils.logCastEvent(PlayBackActivity.this, "PlayBackActivity",
				"onSessionStartFailed", String.valueOf(error),
				null, session);
		}
	}

	public void startStreamThread(String tag, String url)
	{
		cancelStreamRequests();

		streamUrlThread = new StreamUrlThread(tag, url);
		streamUrlThread.start();
	}

	public void cancelStreamRequests() {
		if (newVideoThread != null) {
			newVideoThread.cancelled = true;
		}
		// Drops stream results that were queued but not yet handled.
		streamUrlHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public LantaLiaVideoView getPlayerView()
	{
		return getPlayer();
	}

	@Override
	public int getResumePosition()
	{
		return resumePosition;
	}

	@Override
	public PlayInfo getPlayInfo() {
		return playInfo;
	}

	@Override
	public String getBookmarkToken()
	{
		return bookmarkToken;
	}

	@Override
	public ProgressBar getProgressBar()
	{
		return progressBar;
	}

	@Override
	public DownloadReporter getDownloadTracker()
	{
		return downloadReporter;
	}

	@Override
	public void setVideoReady(final boolean isReady)
	{
		videoReady = isReady;
	}

	private void startSeriesThread(final String seriesId)
	{
		stopSeriesThread();
		seriesThread = new SeriesFetchThread(seriesId);
		seriesThread.start();
	}

	private void stopSeriesThread() {
		if(seriesThread != null){
			seriesThread.cancelled = true;
		}
		seriesHandler.removeCallbacksAndMessages(null);
	}

	private void stopNewVideoThread() {
		if(newVideoThread != null) {
			newVideoThread.cancelled = true;
		}
		newVideoHandler.removeCallbacksAndMessages(null);
	}

	private void startNewVideoThread() {
		this.stopNewVideoThread();
		newVideoThread = new NewVideoFetchThread();
		newVideoThread.start();
	}

	@Override
	public void onPrepared() {
		if (!adBreaksComputed && this.getPlayer() != null) {
			this.computeAdBreaks(this.getPlayer().getDuration());
		}
		if (!this.skipTimesLoaded) {
			//Check how to deal with skip times
			if (AppUtils.isSkipEnabled(this)) {
				readSkipTimes();
			}
			this.skipTimesLoaded = true;
		}
		if (playerController != null && playerController.getAdBreakListener() == null) {
			playerController.setAdBreakListener(this.adBreakListener);
		}
		if (playerController != null && playerController.getPositionListener() == null) {
			playerController.setPositionListener(this.playerPositionListener);
		}
		// Content starts only when no ad is playing and no pre-roll is pending. onAdFinished
		// clears hasPreRoll, and onResumeContent calls back here so the content starts after a
		// pre-roll or mid-roll.
		if ((adController == null || !adController.isPlaying()) &&
				!hasPreRoll && getPlayer() != null) {
			getPlayer().start();

			if (playMode != 4 && playMode != 5) {
				playCheckBox.setChecked(true);
				if (playerController != null) {
					playerController.onPlayStarted();
				}
			} else {
				if (playerController != null) {
					playerController.refreshControls();
				}
			}
		}
		this.setLoading(false);
	}

	/**
	 * function use to compute AD break's interval time to fit video length
	 *
	 * @param duration
	 *            video duration in milliseconds
	 */
	private void computeAdBreaks(int duration)
	{
		if (duration == 0 || videoSource == null)
		{
			return;
		}
		// The flag is set after the zero-duration check but before the ad-settings check. A zero
		// duration therefore lets a later onPrepared retry, while a source without ad settings is
		// never recomputed.
		adBreaksComputed = true;
		// Should compute the ad breaks
		AdSettings ads = videoSource.getAdSettings();
		if (ads == null) {
			return;
		}

		boolean midRollEnabled = "Y".equalsIgnoreCase(ads.getMidRollFlag());
		int breakInterval = 0;
		if (midRollEnabled && !TextUtils.isEmpty(ads.getMidRollInterval()))
		{
			try {
				breakInterval = Integer.parseInt(ads.getMidRollInterval());
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			if(breakInterval != 0) {
				int intervalMs = breakInterval * 1000;
				int intervalCount = duration / intervalMs;
				for (int i = 1; i <= intervalCount; i++)
				{
					// Mid-roll breaks sit 100 ms after each whole interval. For example, duration
					// 1,850,000 ms and interval "600" give intervalMs 600,000 and intervalCount 3,
					// so breaks fall at 600,100, 1,200,100 and 1,800,100 ms.
					AdBreak adBreak = new AdBreak(100 + (intervalMs * i),
						false, ads.getMidRollUrl(), "mid");

					adBreaks.add(adBreak);
				}
			}
		}
		//for resume playing (bookmark)
		if ("Y".equalsIgnoreCase(ads.getPreRollFlag()) &&
			"Y".equalsIgnoreCase(ads.getMidRollFlag()) && breakInterval != 0)
		{
			for (int i = 0; i < adBreaks.size(); i++)
			{
				AdBreak adBreak = adBreaks.get(i);
				// When resuming from a bookmark, the one break whose window holds the resume
				// position is marked played so it does not fire right away. With interval 600 s
				// and resume at 700,000 ms, the break at 600,100 is marked. Only the first match
				// is marked, and the method returns.
				if (resumePosition != 0 && resumePosition > adBreak.position &&
					resumePosition < adBreak.position + (breakInterval * 1000))
				{
					adBreak.played = true;
					return;
				}
			}
		}
	}

	private AdBreak findAdBreakAt(int position)
	{
		if (videoSource == null || getPlayer() == null) {
			return null;
		}
		AdSettings ads = videoSource.getAdSettings();

		if(ads == null){
			return null;
		}

		if (TextUtils.isEmpty(ads.getMidRollInterval()))
		{
			return null;
		}
		// No mid-roll is picked when the position equals the duration.
		if(position == getPlayer().getDuration()){
			return null;
		}
		int breakInterval = 0;

		try {
			breakInterval = Integer.parseInt(ads.getMidRollInterval());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		if(breakInterval == 0){
			return null;
		}

		AdBreak found = null;
		if (adBreaks.size() > 0)
		{
			int diff = -1;
			for (int i = 0; i < adBreaks.size(); i++)
			{
				AdBreak adBreak = adBreaks.get(i);
				if (adBreak.played)
				{
					continue;
				}
				// A break fires only while the position lies strictly inside its window, from its
				// start up to one interval later. It is marked played before being returned, so
				// each break fires at most once.
				if (position > adBreak.position &&
					position < adBreak.position + (breakInterval * 1000))
				{
					adBreak.played = true;
					found = adBreak;
					break;
				}
				// Tracks the smallest positive distance to a break still ahead. The loop stops at
				// a found break, so later breaks are not measured in that pass.
				int calDiff = adBreak.position - position;
				if (calDiff > 0 && (diff == -1 || diff > calDiff)) {
					diff = calDiff;
				}
			}
			if (diff > 0 && adProgressMarker != null)
			{
				// Show a countdown when the next break is close
				if (diff <= 5000) {
					adProgressMarker.showCountdown(diff / 1000);
				} else {
					adProgressMarker.hideCountdown();
				}
			}
		}
		return found;

	}

	private void showAdBreak(final AdBreak adBreak, final String adTag,
			final PostRollCallback callback)
	{
		// Once adReady is true this only resumes content. adStarted keeps a second controller from
		// being created while one is running.
		if (!adReady && videoSource != null) {
			if (!adStarted) {
				adController = new AdController(new AdCallback() {
					@Override
					public void onAdFinished() {
						// Re-arms mid-roll detection and releases the controller.
						adReady = true;
						adController = null;
						hasPreRoll = false;
						if (callback != null) {
							callback.onFinished();
						}
					}

					@Override
					public void onPauseContent() {
						onPausePlayback();
					}

					@Override
					public void onResumeContent() {
						// A post-roll carries a callback, so content is not restarted. The
						// callback runs finishOrAdvance instead.
						if (callback == null) {
							onPrepared();
						}
					}

					@Override
					public int getContentDuration() {
						return getPlayer().getDuration();
					}

					@Override
					public int getContentPosition() {
						return getPlayer().getPosition();
					}

					@Override
					public void onAdImpression() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									ApiClient.getInstance().reportAdPlayed(adTag, adBreak.type);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}

					@Override
					public void onAdShown() {
						if (adProgressMarker != null) {
							adProgressMarker.hideCountdown();
							adProgressMarker.setActive(true);
						}
					}

					@Override
					public void onAdHidden() {
						if (adProgressMarker != null) {
							adProgressMarker.update();
						}
					}
				});
				adController.attach(this);
				adController.play(adBreak.url, (ViewGroup) getPlayer().getParent());
				adStarted = true;
			}
		} else {
			getPlayer().start();
		}
	}

	@Override
	protected void prepareVideoSource(String sessionKey, String
			url)
		{
			if(getPlayer() == null){
				return;
			}
		
			// The play start time is not recorded for previews.
			if (!isPreview)
			{
				this.playStartMillis = System.currentTimeMillis();
			}
		
			if (videoData != null) {
				if ((videoData.rightsInfo != null) &&
						"AVOD".equalsIgnoreCase(videoData.rightsInfo.model) &&
							"Y".equalsIgnoreCase(videoData.adFlag)
							&& TwmApplication.getAppConfig() == null) {
					//Grab config just incase of null
					ConfigFetchThread configThread = new ConfigFetchThread();
					configThread.start();
				}

			adProgressMarker =
				new AdProgressMarker(this, adContainer, videoData, videoSource);

			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Sizes scale with screen density. For example, density 2.0 gives a 140 px bar and 28
			// px text.
			adProgressMarker.setBarHeight(Math.round(metrics.density * 70));
			adProgressMarker.setTextSize(14, Math.round(metrics.density * 14));
		}		

		getPlayer().setVideoPath(sessionKey, false, url);

		// The player is checked again after setVideoPath, before ads are set up.
		if(getPlayer() == null || videoSource == null){
			return;
		}
		
		// AdSettings (pre-roll)
		AdSettings ads = videoSource.getAdSettings();
		if (ads != null)
		{
			// hasPreRoll makes onPrepared hold playback until the pre-roll finishes.
			hasPreRoll = ("Y".equalsIgnoreCase(ads.getPreRollFlag()));
			if (hasPreRoll)
			{
				AdBreak adBreak = new AdBreak(0, true, ads.getPreRollUrl(), "pre");
				showAdBreak(adBreak, ads.getAdTag(), null);
			}
			else
			{
				// With no pre-roll, mid-rolls are armed at once. Without ad settings adReady stays
				// false, so no mid-roll is ever looked up.
				adReady = true;
			}
		}
	}

	private class ConfigFetchThread extends Thread {
		boolean cancelled = false;
		@Override
		public void run() {
			final Message msg = new Message();
			msg.what = 5001;
			try{
				 AppConfig response = ApiClient.getInstance().getAppConfig(
						 "AndroidConfigs",
						 "Android",
						 "Handset",
							 getPackageManager().getPackageInfo(getPackageName(),0).versionName);

				// The config is posted only with a 5000 result. configHandler stores it only when
				// its code is 0.
				if (!cancelled) {
					msg.what = 5000;
					msg.obj = response;
				}
			} catch (final ConfigException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (final IOException e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			} catch (final Exception e) {
				e.printStackTrace();
				msg.obj = e.getMessage();
			}
			if (!cancelled) {
				configHandler.sendMessage(msg);
			}
		}
	}

	public void resetAdState() {

		// A new list replaces the old breaks, together with the other ad flags, before the next
		// content plays.
		adBreaks = new ArrayList<AdBreak>();
		adBreaksComputed = false;
		adReady = false;
		adStarted = false;
		adController = null;
		hasPreRoll = false;
		if (adProgressMarker != null) {
			adProgressMarker.reset();
		}
	}

	@Override
	protected void pauseAdProgress()
	{
		if (adProgressMarker != null) {
			adProgressMarker.setActive(false);
		}
	}

	@Override
	protected void resumeAdProgress()
	{
		if (adProgressMarker != null) {
			adProgressMarker.update();
		}
	}

	@Override
	protected void startAdProgress(){

		if (adProgressMarker != null && TwmApplication.getAppConfig() != null) {
			adProgressMarker.start(TwmApplication.getAppConfig().getAdProgressInterval());
		}
	}

	@Override
	protected void stopAdProgress()
	{
		if (adProgressMarker != null) {
			adProgressMarker.stop();
		}
	}

	public void resetSkipSegments() {
		skipTimesLoaded = false;
		skipSegments = new ArrayList<SkipSegment>();
	}
	
	private static class SkipSegment {
		private enum SegmentType {
			OPEN,
			END,
			OTHER,
		}

		int startMs, endMs;
		SegmentType type;

		public SkipSegment(int start, int end, SegmentType type) {
			this.startMs = start;
			this.endMs = end;
			this.type = type;
		}
	}
	
	private void readSkipTimes() {
		if (videoSource == null || videoSource.getSkipTimes() == null) {
			return;
		}
		
		SkipTimes segments = videoSource.getSkipTimes();
		
		//check for opening
		try {
			// Skip times arrive in seconds and are kept in milliseconds. A null or non-numeric
			// value throws NumberFormatException, which drops only that segment.
			int startMs = Integer.parseInt(segments.getOpenStart()) * 1000;
			int endMs = Integer.parseInt(segments.getOpenEnd()) * 1000;
			
			if (startMs >= 0 && endMs > startMs) {
				SkipSegment segment =
					new SkipSegment(startMs, endMs, SkipSegment.SegmentType.OPEN);
				this.skipSegments.add(segment);
				// The notice flags come from stored preferences, so each notice shows once across
				// playbacks.
				this.openingNoticeShown = AppUtils.isOpenSkipNoticeShown(this);
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		
		//check for end
		try {
			int startMs = Integer.parseInt(segments.getEndStart()) * 1000;
			int endMs = Integer.parseInt(segments.getEndEnd()) * 1000;
			
			if (startMs >= 0 && endMs > startMs) {
				SkipSegment segment =
					new SkipSegment(startMs, endMs, SkipSegment.SegmentType.END);
				this.skipSegments.add(segment);
				// The ending notice is armed 5 s before the end segment starts. With an end start
				// of "1500" s, the segment starts at 1,500,000 ms and the notice point is
				// 1,495,000 ms.
				this.endSegmentStart = startMs - 5000;
				this.endingNoticeShown = AppUtils.isEndSkipNoticeShown(this);
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isLiveContent() {
		return false;
	}
}
