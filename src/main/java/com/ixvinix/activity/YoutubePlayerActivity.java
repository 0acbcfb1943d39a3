/*
 * Plays one YouTube video full screen and closes itself when the video ends. onCreate reads the
 * intent extras and starts player initialization. Once the player is ready,
 * onInitializationSuccess cues the video and the state listener starts playback when it has
 * loaded. When the activity is opened for live news, each resume starts a sleep timer on a
 * background thread. When the timer's time runs out, the thread posts to the main-thread handler,
 * which finishes the activity with result code 204.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.security.AppUtils;
import com.ixvinix.util.GaTracker;
import com.solnonia.core.model.SleepTimerData;
import com.solnonia.core.model.VideoData;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
  /**
   * The activity itself; the timer thread and the handler cast it back to Activity to check
   * isFinishing before acting.
   */
  private Context      context               = this;
  /**
   * Stays null until onInitializationSuccess and is reset to null on a service disconnection;
   * onLoaded checks it before calling play.
   */
  private YouTubePlayer player;
  private VideoData    videoData;
  /**
   * Read and changed by cancelSleepTimer while holding the activity's monitor, the same lock the
   * timer thread holds when it sends its message.
   */
  private SleepTimerThread sleepTimer        = null;
  private String       youtubeId             = "";
  private String       channelName           = "";
  private String       contentId             = "";
  private boolean      isLiveNews            = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_youtube_player);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);


    Bundle data = getIntent().getExtras();
    if (data != null) {
      if(data.containsKey("NewVideoDataV4")){
        videoData = (VideoData) data.getSerializable("NewVideoDataV4");
      }

      if(data.containsKey("youtubeId")){
        youtubeId = data.getString("youtubeId");
      }

      if(data.containsKey("channelName")){
        channelName = data.getString("channelName");
      }

      if(data.containsKey("isLiveNews")){
        isLiveNews = data.getBoolean("isLiveNews");
      }
    }

    // A serialized VideoData takes precedence: its youtubeId replaces any youtubeId extra, and it
    // also supplies the contentId used in error reports.
    if(videoData !=null){
      youtubeId = videoData.youtubeId;
      contentId = videoData.contentId;
      YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
      youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

      // Tracking is posted to a main-thread Handler, so it runs after onCreate has returned rather
      // than inside it.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          GaTracker.trackVideo(false, false, videoData, true);
        }
      });

    }else if(null != youtubeId){
      YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
      youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

      new Handler().post(new Runnable() {
        @Override
        public void run() {
          GaTracker.trackScreen(
              "2131558919-\u76f4\u64ad-youtube-" + channelName);
        }
      });

    }
  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider,
      YouTubePlayer youTubePlayer,
      boolean wasRestored) {
    if (youTubePlayer == null) {
      return;
    }

    player = youTubePlayer;

    player.setPlayerStateChangeListener(stateChangeListener);
    player.setPlaybackEventListener(playbackListener);
    player.setFullscreen(true);
    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    player.setShowFullscreenButton(false);

    // cueVideo loads the video without starting it; playback begins in the state listener's
    // onLoaded.
    player.cueVideo(youtubeId);

  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider,
      YouTubeInitializationResult result) {
    // A recoverable failure shows the library's own error dialog with request code 1; any other
    // failure is shown as a long toast containing the result.
    if (result.isUserRecoverableError()) {
      result.getErrorDialog(this, 1).show();
    } else {
      String errorMessage = String.format(getString(R.string.error_youtube_player), result
          .toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  private YouTubePlayer.PlayerStateChangeListener stateChangeListener = new YouTubePlayer.PlayerStateChangeListener(){

    @Override
    public void onLoading() {
      Log.d("YoutubePlayerActivity", "onLoading");
    }

    @Override
    public void onLoaded(String videoId) {
      Log.d("YoutubePlayerActivity", "onLoaded : " + videoId);
      if(null != player){
        player.play();
      }

    }

    @Override
    public void onAdStarted() {
      Log.d("YoutubePlayerActivity", "onAdStarted");
    }

    @Override
    public void onVideoStarted() {
      Log.d("YoutubePlayerActivity", "onVideoStarted");
    }

    @Override
    public void onVideoEnded() {
      Log.d("YoutubePlayerActivity", "onVideoEnded");
      finish();
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
      Log.e("YoutubePlayerActivity", "ERROR ("+errorReason+")");

      // The failure report runs on a new thread, off the main thread; its query carries contentId,
      // youtubeId and the error reason.
      new Thread(new InsertClientErrorLogRunnable(YoutubePlayerActivity.this, null,
          getString(R.string.youtube_report_play_fail),
          "content_id=" + contentId + "&youtube_id=" + youtubeId + "&error_message=" + errorReason)).start();

      // After a service disconnection the player is dropped, so a later onLoaded skips calling
      // play on it.
      if(YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION == errorReason ){
        player = null;
      }
    }
  };

  private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener(){

    @Override
    public void onPlaying() {
      Log.d("YoutubePlayerActivity", "onPlaying");
    }

    @Override
    public void onPaused() {
      Log.d("YoutubePlayerActivity", "onPaused");
    }

    @Override
    public void onStopped() {
      Log.d("YoutubePlayerActivity", "onStopped");
    }

    @Override
    public void onBuffering(boolean buffering) {
      Log.d("YoutubePlayerActivity", "onBuffering : " + (buffering ? "BUFFERING " : "NOT BUFFERING "));
    }

    @Override
    public void onSeekTo(int i) {

    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // The timer is only for live news and restarts on every resume, because onPause cancels it:
    // pausing 5 minutes into a 30-minute timer and resuming starts a fresh 30 minutes.
    if(isLiveNews && TwmApplication.getInstance() != null){
      SleepTimerData schedule = TwmApplication.getInstance().getSleepTimerData();
      if (schedule != null && schedule.getMinutes() >= 0 && isFinishing() == false){
        startSleepTimer(schedule);
      }
    }
  }

  @Override
  protected void onPause() {
    cancelSleepTimer();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    cancelSleepTimer();
    super.onDestroy();
  }

  private void startSleepTimer(SleepTimerData schedule) {
    // Cancelling first keeps at most one timer thread able to deliver its message.
    cancelSleepTimer();
    if (schedule != null && isFinishing() == false && !AppUtils.shouldSkipSleepTimer(context)) {
      sleepTimer = new SleepTimerThread(schedule);
      sleepTimer.start();
    }
  }

  private void cancelSleepTimer(){
    synchronized (YoutubePlayerActivity.this) {
      if (sleepTimer != null) {
        // Only a flag is set; the thread is not interrupted and keeps sleeping, but it checks the
        // flag under this same lock before sending.
        sleepTimer.cancelled = true;
      }
      // Also drops a message already queued but not yet handled.
      handler.removeCallbacksAndMessages(null);
    }
  }

  class SleepTimerThread extends Thread {
    private SleepTimerData schedule = null;
    volatile boolean cancelled = false;

    public SleepTimerThread(SleepTimerData schedule) {
      this.schedule = schedule;
    }

    @Override
    public void run() {
      // 如果有activity且沒finish
      Message toThread = new Message();
      toThread.what = 5001;

      if (cancelled
          || context == null
          || ((Activity) context).isFinishing()
          || schedule == null
          || AppUtils.shouldSkipSleepTimer(context)) {
        return;
      }

      if (schedule.getMinutes() < 0) {
        return;
      } else if (schedule.getMinutes() == 0) {
        toThread.obj = schedule;
        toThread.what = 5000;
        synchronized (YoutubePlayerActivity.this) {
          if (!cancelled) {
            handler.sendMessage(toThread);
          }
        }
        return;
      }

      try {
        // wait for setting time
        sleep(schedule.getMinutes() *60* 1000);

        // The conditions are checked again after the sleep, because the activity may have been
        // paused, finished or told to skip the timer meanwhile.
        if (cancelled || context == null || ((Activity)context).isFinishing() || AppUtils.shouldSkipSleepTimer(context)) {
          return;
        }
        toThread.obj = schedule;
        toThread.what = 5000;
      } catch (InterruptedException e) {
        e.printStackTrace();
        // An interrupted sleep still sends a message, but its what stays 5001, which the handler
        // ignores.
        toThread.obj = e.getMessage();
      }
      synchronized (YoutubePlayerActivity.this) {
        if (!cancelled) {
          handler.sendMessage(toThread);
        }
      }
    }
  }

  /**
   * Created during field initialization on the main thread, so handleMessage runs on the main
   * thread.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {// 收到時且ACTIVITY還存在才做
      if (context == null || ((Activity) context).isFinishing()) {
        return;
      }

      // Only what 5000, sent when the timer's time is up, ends the activity with result code 204;
      // any other message is passed on.
      if (msg.what == 5000) {
        SleepTimerData schedule = (SleepTimerData) msg.obj;
        // 結束livenewsplayer
        Intent i = new Intent();
        setResult(204, i);

        finish();
      }
      super.handleMessage(msg);
    }

  };
}
