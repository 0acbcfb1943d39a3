/*
 * Keeps a cast receiver's playback in step with on-screen controls. attachRemoteClient takes the
 * session's RemoteMediaClient and registers remoteListener, which forwards status and metadata
 * changes to the delegate. loadMedia or playVideo then starts a load whose default callback begins
 * a one-second handler loop. Each tick runs syncState, which pushes position and duration into the
 * delegate's scrub bar and rebuilds the shared States snapshot that pause, play and stop check
 * before acting. Seek bar and volume bar listeners send user drags back to the receiver, and
 * release stops the loop and detaches the client.
 */
package com.ixvinix.chromecast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.ixvinix.callback.MediaResultCallback;
import com.ixvinix.constant.CastPlayInfo;
import com.ixvinix.delegate.CastMediaPlayerDelegate;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

import java.util.concurrent.TimeUnit;

/**
 * Drives a cast session's remote media client and mirrors its state into the delegate's seek bar,
 * volume bar and time labels. Most methods do nothing unless VodUtility.castSession reports connected, and
 * they log exceptions instead of throwing.
 */
public class CastMediaPlayer {

  /**
   * One second; startProgressUpdates waits this long before each tick, so the receiver position is
   * polled about once per second.
   */
  public static final int UPDATE_INTERVAL_MS =
      (int) TimeUnit.SECONDS.toMillis(1);

  public final CastMediaPlayerDelegate delegate;
  /**
   * One listener instance is reused so detachRemoteClient removes the same object that
   * attachRemoteClient added.
   */
  public final RemoteMediaClient.Listener remoteListener =
      new RemoteMediaClientListener();

  /**
   * Set only by attachRemoteClient and cleared by detachRemoteClient; most remote calls return
   * early while it is null.
   */
  public RemoteMediaClient remoteMediaClient = null;
  /**
   * Needed for string resources in default callbacks and time labels; setContext must run before
   * those paths, otherwise the resulting exception is caught and logged and nothing is sent.
   */
  public Context context = null;
  /**
   * True while the user drags the scrub bar; updateSeekBar then leaves the bar's position and max
   * alone so polling does not fight the finger.
   */
  public boolean isTracking;
  /**
   * When true, all three scrub bar callbacks return at once, including the seek that normally runs
   * on release.
   */
  public boolean isListenerDisabled = false;
  /**
   * True while the volume bar is being dragged; readVolume and updateVolumeBar skip writing the
   * bar then.
   */
  public boolean isUserSeeking;
  /**
   * Set by seek and cleared by seek's default callback when the request finishes; while true,
   * syncState skips updateProgress so the bar is not reset to the pre-seek position. A callback
   * passed in by the caller does not clear it.
   */
  public boolean isSeeking;
  /**
   * One shared snapshot, rewritten in place by updateStates and handed to the delegate each time.
   */
  public final States states = new States();
  /**
   * Created without a Looper argument, so ticks run on the thread that constructed this player.
   */
  public final Handler handler = new Handler();

  /**
   * Kept in a field so the same Runnable can be posted and later removed by removeCallbacks.
   */
  public final Runnable progressTask = this::onProgressTick;

  /**
   * Flags computed by updateStates; all start false, so pause, play and stop do nothing until the
   * first update has run.
   */
  public static class States {
    public boolean hasIsmlContent = false;
    public MediaStatus mediaStatus = null;
    public boolean isSessionConnected = false;
    public boolean hasView = false;
    public boolean hasRemoteMedia = false;
    public boolean isPlaying = false;

    /**
     * updateStates calls this before copying in new values, so no flag survives from the previous
     * snapshot.
     */
    public void reset() {
      isSessionConnected = false;
      hasView = false;
      hasRemoteMedia = false;
      isPlaying = false;
      hasIsmlContent = false;
      mediaStatus = null;
    }
  }

  public CastMediaPlayer(CastMediaPlayerDelegate delegate) {
    this.delegate = delegate;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  // The volume bar has 20 steps; progress / 20.0 is the cast volume.
  public void bindVolumeBar(final SeekBar volumeBar) {
    if (volumeBar == null) return;
    try {
      volumeBar.setMax(20);
      volumeBar.setOnSeekBarChangeListener(
          new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(
                SeekBar seekBar, int progress, boolean fromUser) {
              // setProgress calls from readVolume and updateVolumeBar arrive with fromUser false
              // and are ignored, so they are not echoed back to the receiver.
              if (fromUser) {
                try {
                  // Only a nonzero level calls delegate.onAdState(false). Dragging to zero leaves it
                  // unchanged.
                  if (delegate != null && progress != 0) {
                    delegate.onAdState(false);
                  }
                  if (seekBar != null) {
                    // Sends the bar's current progress; e.g. 7 sets the cast volume to 0.35
                    // through setVolumeProgress.
                    setVolumeProgress(seekBar.getProgress());
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
              try {
                // Blocks readVolume and updateVolumeBar from moving the thumb under the finger
                // until onStopTrackingTouch.
                isUserSeeking = true;
                if (seekBar != null) {
                  // Secondary progress marks where the drag began and is cleared on release.
                  seekBar.setSecondaryProgress(seekBar.getProgress());
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              try {
                isUserSeeking = false;
                if (seekBar != null) {
                  seekBar.setSecondaryProgress(0);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
      isUserSeeking = false;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void bindSeekBar(final SeekBar seekBar) {
    if (seekBar == null) return;
    try {
      seekBar.setOnSeekBarChangeListener(
          new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(
                SeekBar seekBar, int progress, boolean fromUser) {
              if (isListenerDisabled) return;
              try {
                if (delegate != null) {
                  delegate.onProgressChanged(seekBar, progress, fromUser);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
              if (isListenerDisabled) return;
              try {
                isTracking = true;
                // Marks the starting position with secondary progress for the length of the drag.
                seekBar.setSecondaryProgress(seekBar.getProgress());
                if (delegate != null) {
                  delegate.onStartTrackingTouch(seekBar);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              if (isListenerDisabled) return;
              try {
                isTracking = false;
                seekBar.setSecondaryProgress(0);
                // Bar progress is in seconds, so 90 becomes a seek to 90,000 ms.
                seek(
                    seekBar, TimeUnit.SECONDS.toMillis(seekBar.getProgress()), null);
                if (delegate != null) {
                  delegate.onStopTrackingTouch(seekBar);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
      isTracking = false;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setListenerDisabled(boolean isDisabled) {
    isListenerDisabled = isDisabled;
  }

  /**
   * Removing any pending tick first keeps at most one tick queued even when called repeatedly, as
   * onProgressTick does after every run.
   */
  public void startProgressUpdates() {
    try {
      stopProgressUpdates();
      handler.postDelayed(progressTask, UPDATE_INTERVAL_MS);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Acts only when the session is connected and the last updateStates found a view, session,
   * client and non-idle player; otherwise the request is dropped without a log. Without a callback
   * a MediaResultCallback labelled with a resource string is used.
   */
  public void pause(ResultCallback<MediaChannelResult> callback) {
    try {
      if (remoteMediaClient == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (!states.hasView
          || !states.isSessionConnected
          || !states.isPlaying
          || !states.hasRemoteMedia) return;
      if (callback == null) {
        callback =
            new MediaResultCallback(context.getString(R.string.cast_media_player_pause));
      }
      remoteMediaClient.pause().setResultCallback(callback);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Same gates as pause, including states.isPlaying, which is true for any non-idle state such as
   * paused or buffering.
   */
  public void play(ResultCallback<MediaChannelResult> callback) {
    try {
      if (remoteMediaClient == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (!states.hasView
          || !states.isSessionConnected
          || !states.isPlaying
          || !states.hasRemoteMedia) return;
      if (callback == null) {
        callback =
            new MediaResultCallback(context.getString(R.string.cast_media_player_play));
      }
      remoteMediaClient.play().setResultCallback(callback);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  public void stop(ResultCallback<MediaChannelResult> callback) {
    try {
      if (remoteMediaClient == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (!states.hasView
          || !states.isSessionConnected
          || !states.isPlaying
          || !states.hasRemoteMedia) return;
      // With no media status, or a player that is not playing, paused or buffering, stop is not
      // sent to the receiver; playback is reset through CastMediaPlayerManager instead.
      if (remoteMediaClient.getMediaStatus() == null
          || (remoteMediaClient.getMediaStatus().getPlayerState()
                  != MediaStatus.PLAYER_STATE_PLAYING
              && remoteMediaClient.getMediaStatus().getPlayerState()
                  != MediaStatus.PLAYER_STATE_PAUSED
              && remoteMediaClient.getMediaStatus().getPlayerState()
                  != MediaStatus.PLAYER_STATE_BUFFERING)) {
        CastMediaPlayerManager.getInstance().resetPlayback();
        return;
      }
      if (callback == null) {
        callback =
            new MediaResultCallback(context.getString(R.string.cast_media_player_stop));
      }
      remoteMediaClient.stop().setResultCallback(callback);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Computes all flags into locals first and writes them to states only at the end, so an
   * exception part way leaves the previous snapshot intact and the delegate is not called.
   */
  public void updateStates() {
    try {
      // When delegate.shouldResume() returns true, all three flags are false regardless of connection.
      final boolean isSessionConnected =
          VodUtility.castSession != null
              && VodUtility.castSession.isConnected()
              && !delegate.shouldResume();
      final boolean hasView = delegate.getAppMetadata() != null && !delegate.shouldResume();
      final boolean hasRemoteMedia =
          remoteMediaClient != null && !delegate.shouldResume();
      MediaStatus mediaStatus = null;
      boolean isPlaying = false;
      boolean hasIsmlContent = false;
      if (hasRemoteMedia) {
        mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus != null) {
          // Paused and buffering count as playing here; only idle does not.
          isPlaying = mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE;
          // Matches "isml" anywhere in the content id; a null or empty id leaves the flag false.
          if (mediaStatus.getMediaInfo() != null
              && !TextUtils.isEmpty(mediaStatus.getMediaInfo().getContentId())
              && mediaStatus.getMediaInfo().getContentId().lastIndexOf("isml")
                  != -1) {
            hasIsmlContent = true;
          }
        }
      }
      states.reset();
      states.isSessionConnected = isSessionConnected;
      states.hasView = hasView;
      states.hasRemoteMedia = hasRemoteMedia;
      states.isPlaying = isPlaying;
      states.hasIsmlContent = hasIsmlContent;
      states.mediaStatus = mediaStatus;
      delegate.onPlayerStates(states);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /** The receiver's position in milliseconds; 0 without a session. */
  public int getCurrentPosition() {
    return remoteMediaClient == null ? 0 : (int) remoteMediaClient.getApproximateStreamPosition();
  }

  /** The receiver's stream duration in milliseconds; 0 without a session. */
  public int getDuration() {
    return remoteMediaClient == null ? 0 : (int) remoteMediaClient.getStreamDuration();
  }

  /**
   * Polled once per tick unless a seek is pending; passes raw millisecond values to updateSeekBar,
   * which converts them to seconds for the bar.
   */
  public void updateProgress() {
    try {
      if (remoteMediaClient == null) return;
      if (delegate == null || delegate.getScrubBar() == null) return;
      final long progress = remoteMediaClient.getApproximateStreamPosition();
      final long duration = remoteMediaClient.getStreamDuration();
      updateSeekBar(delegate.getScrubBar(), progress, duration);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * value is a relative step added to the current volume; e.g. 0.5 plus 0.05 sends 0.55 and moves
   * the bar to 11. The bar is updated before the session.
   */
  public void adjustVolume(double value) {
    try {
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      final double volume = VodUtility.castSession.getVolume() + value;
      updateVolumeBar(volume);
      VodUtility.castSession.setVolume(volume);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Returns early when a client is already attached, so the listener is not added twice;
   * detachRemoteClient must run before a new session's client can be taken.
   */
  public void attachRemoteClient() {
    try {
      if (remoteMediaClient != null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      this.remoteMediaClient = VodUtility.castSession.getRemoteMediaClient();
      if (remoteMediaClient != null) {
        remoteMediaClient.addListener(remoteListener);
      }
      // Routes messages on the client's namespace to the client itself; this call is made even
      // when the session returned no client.
      VodUtility.castSession.setMessageReceivedCallbacks(
          remoteMediaClient != null ? remoteMediaClient.getNamespace() : null,
          remoteMediaClient);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopProgressUpdates() {
    // Only removes queued ticks; a tick that is already running reposts itself at its end.
    handler.removeCallbacks(progressTask);
  }

  public void detachRemoteClient() {
    try {
      if (remoteMediaClient != null && VodUtility.castSession != null) {
        VodUtility.castSession.removeMessageReceivedCallbacks(remoteMediaClient.getNamespace());
        remoteMediaClient.removeListener(remoteListener);
      }
      // The field is cleared even when VodUtility.castSession is null, in which case the listener is not
      // removed.
      this.remoteMediaClient = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires a connected session, an attached client and a delegate; each missing precondition
   * returns without loading, and only the missing-client case is logged.
   */
  public final void loadMedia(
      MediaInfo mediaInfo, MediaResultCallback callback, CastPlayInfo playInfo) {
    try {
      if (mediaInfo == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (remoteMediaClient == null) {
        Log.e(
            CastMediaPlayer.class.getSimpleName(),
            "Trying to play a video with no active media session");
        return;
      }
      if (delegate == null) return;
      // The default callback starts progress polling only after a successful load, while a client
      // is still attached and delegate.shouldResume() is false. Every outcome is reported through
      // VodUtility.logCastEventWithExtra or logCastEvent.
      if (callback == null) {
        callback = new MediaResultCallback(context.getString(R.string.cast_media_player_play_video)) {
          @Override
          public void onSuccess(MediaChannelResult result) {
            try {
              com.google.android.gms.common.api.Status status = result.getStatus();
              if (status.isSuccess()
                  && CastMediaPlayer.this.remoteMediaClient != null
                  && !CastMediaPlayer.this.delegate.shouldResume()) {
                CastMediaPlayer.this.startProgressUpdates();
                if (playInfo != null && !playInfo.isStream) {
                  VodUtility.K = true;
                  VodUtility.L = true;
                  VodUtility.M = true;
                  VodUtility.J = true;
                  VodUtility.N = true;
                }
              }
              VodUtility.logCastEventWithExtra(
                  CastMediaPlayer.this.context,
                  CastMediaPlayer.class.getSimpleName(),
                  "playMedia_onSuccess",
                  String.valueOf(status.getStatusCode()),
                  null,
                  null,
                  ("&getStatusMessage="
                      + status.getStatusMessage()
                      + "&isSuccess="
                      + status.isSuccess()
                      + "&hasResolution="
                      + status.hasResolution()
                      + "&isInterrupted="
                      + status.isInterrupted()));
              // Base handling runs after this class's logging here, but before it in onFailure.
              super.onSuccess(result);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onFailure(Status status) {
            super.onFailure(status);
            try {
              VodUtility.logCastEventWithExtra(
                  CastMediaPlayer.this.context,
                  CastMediaPlayer.class.getSimpleName(),
                  "playMedia_onFailure",
                  String.valueOf(status.getStatusCode()),
                  null,
                  null,
                  "&getStatusMessage=" + status.getStatusMessage() + "&isSuccess=" + status.isSuccess()
                      + "&hasResolution=" + status.hasResolution()
                      + "&isInterrupted=" + status.isInterrupted());
            } catch (Exception e) {
              Log.e(
                  CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
            }
          }

          @Override
          public void notifyFinished() {
            try {
              VodUtility.logCastEvent(
                  CastMediaPlayer.this.context,
                  CastMediaPlayer.class.getSimpleName(),
                  "playMedia_onFinished",
                  null,
                  null,
                  null);
            } catch (Exception e) {
              Log.e(
                  CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
            }
            super.notifyFinished();
          }
        };
      }
      // Connection and client are checked again right before the load is sent.
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected() || remoteMediaClient == null)
        return;
      MediaLoadOptions mediaOptions =
          new MediaLoadOptions.Builder().setPlaybackRate(1.0).build();
      remoteMediaClient.load(mediaInfo, mediaOptions).setResultCallback(callback);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Builds a movie-type MediaInfo from playInfo, adding title and image only when present, and
   * passes entity through. The playVideo event is logged even when loadMedia returns without
   * loading.
   */
  public void playVideo(
      CastPlayInfo playInfo, MediaResultCallback callback, String entity) {
    if (playInfo == null) return;
    try {
      MediaMetadata movieMetadata =
          new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
      if (playInfo.title != null) {
        movieMetadata.putString(MediaMetadata.KEY_TITLE, playInfo.title);
      }

      if (playInfo.image != null) {
        movieMetadata.addImage(new WebImage(Uri.parse(playInfo.image)));
      }
      MediaInfo.Builder mediaInfoBuilder =
          new MediaInfo.Builder("")
              .setMetadata(movieMetadata)
              .setEntity(entity);
      MediaInfo mediaInfo = mediaInfoBuilder.build();
      loadMedia(mediaInfo, callback, playInfo);
      VodUtility.logCastEventWithExtra(
          context, CastMediaPlayer.class.getSimpleName(), "playVideo", null, null, null, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits; e.g.
   * 3,725,000 ms is 3,725 s, giving 01:02:05. Hours are taken modulo 24.
   */
  public String formatTime(long ms) {
    try {
      final long s = ms / 1000;
      final long seconds = s % 60;
      final long minutes = s / 60 % 60;
      final long hours = s / 3600 % 24;
      return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
    return "";
  }

  public boolean isTracking() {
    return isTracking;
  }

  /**
   * Returns false without a connected session, the same as an unmuted one.
   */
  public boolean isMuted() {
    try {
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return false;
      return VodUtility.castSession.isMute();
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
    return false;
  }

  public void syncMuteState() {
    try {
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (delegate == null) return;
      // Reports the session's mute state through onAdState, the same callback the volume bar uses.
      delegate.onAdState(isMuted());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the session volume to the delegate's volume bar in 20 steps, e.g. 0.35 becomes 7;
   * skipped while the user drags it.
   */
  public void readVolume() {
    try {
      if (delegate == null || delegate.getProgressBar() == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      final double volume = VodUtility.castSession.getVolume();
      if (!isUserSeeking) {
        delegate.getProgressBar().setProgress((int) (volume * 20));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs from progressTask; syncs once and queues the next tick, so the loop continues until
   * stopProgressUpdates or release removes it.
   */
  public final void onProgressTick() {
    try {
      syncState();
      startProgressUpdates();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void release() {
    try {
      stopProgressUpdates();
      // Clears any other messages posted to this handler too.
      handler.removeCallbacksAndMessages(null);
      detachRemoteClient();
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Position first, then states, so the delegate receives the new snapshot after the bar is
   * refreshed.
   */
  public final void syncState() {
    try {
      if (!isSeeking) {
        updateProgress();
      }
      updateStates();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * progress and duration are in milliseconds and the bar in seconds. The delegate's onError
   * receives the position text and onWarning the duration text. A negative duration, as seek
   * passes, leaves the duration side untouched.
   */
  public void updateSeekBar(SeekBar seekBar, long progress, long duration) {
    if (seekBar == null) return;
    try {
      if (!isTracking) {
        // For content ids containing "isml" both labels get the empty-time string and the method
        // returns before the bar max is set.
        if (states != null && states.hasIsmlContent) {
          delegate.onError(context.getString(R.string.cast_media_player_time_empty));
          delegate.onWarning(
              context.getString(R.string.cast_media_player_time_empty));
          return;
        } else if (progress == 0) {
          delegate.onError(
              context.getString(R.string.cast_media_player_time_empty));
          seekBar.setProgress(0);
        } else if (progress > 0) {
          seekBar.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(progress));
        }
        // Runs after either branch, so at progress 0 the placeholder is replaced by 00:00:00; e.g.
        // 65,000 ms shows 00:01:05 with the bar at 65.
        delegate.onError(formatTime(progress));
      }
      if (duration == 0) {
        delegate.onWarning(context.getString(R.string.cast_media_player_time_empty));
        seekBar.setMax(0);
      } else if (duration > 0) {
        delegate.onWarning(formatTime(duration));
        // e.g. 5,400,000 ms shows 01:30:00 and sets max to 5,400; during a drag only the label
        // changes.
        if (!isTracking) seekBar.setMax((int) TimeUnit.MILLISECONDS.toSeconds(duration));
      }
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Without a callback a MediaResultCallback with a null label is used.
   */
  public void requestStatus(ResultCallback<MediaChannelResult> callback) {
    try {
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      if (remoteMediaClient == null || remoteMediaClient.requestStatus() == null) return;
      if (callback == null) {
        callback = new MediaResultCallback(null);
      }
      if (VodUtility.castSession != null && VodUtility.castSession.isConnected()) {
        remoteMediaClient.requestStatus().setResultCallback(callback);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * progress is in milliseconds; the bar is moved at once and playback resumes in the playing
   * state at the new position.
   */
  public final void seek(
      SeekBar seekBar, long progress, ResultCallback<MediaChannelResult> callback) {
    try {
      if (remoteMediaClient == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      // Duration -1 falls through both duration branches, so only the position part of the bar
      // updates; while isTracking even that is skipped.
      updateSeekBar(seekBar, progress, -1);
      isSeeking = true;
      if (callback == null) {
        callback = new MediaResultCallback(
            context.getString(R.string.cast_media_player_seek_to)) {
          @Override
          public void notifyFinished() {
            CastMediaPlayer.this.isSeeking = false;
          }
        };
      }
      remoteMediaClient.seek(progress, RemoteMediaClient.RESUME_STATE_PLAY)
          .setResultCallback(callback);
    } catch (Exception e) {
      Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
    }
  }

  /**
   * Maps the bar's 0 to 20 onto a volume of 0.0 to 1.0, e.g. 7 gives 0.35.
   */
  public final void setVolumeProgress(int progress) {
    try {
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected()) return;
      VodUtility.castSession.setVolume((double) progress / 20.0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Also calls delegate.onSessionReady before moving the bar; skipped while the user drags the
   * volume bar.
   */
  public final void updateVolumeBar(double value) {
    try {
      if (delegate == null || delegate.getProgressBar() == null) return;
      if (VodUtility.castSession == null || !VodUtility.castSession.isConnected() || isUserSeeking) return;
      delegate.onSessionReady();
      delegate.getProgressBar().setProgress((int) (value * 20));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards status and metadata changes to the delegate, passing null when no client is attached;
   * the other four callbacks are ignored.
   */
  public class RemoteMediaClientListener implements RemoteMediaClient.Listener {

    public RemoteMediaClientListener() {}

    @Override
    public void onStatusUpdated() {
      try {
        if (remoteMediaClient != null) {
          delegate.onMediaStatus(remoteMediaClient.getMediaStatus());
        } else {
          delegate.onMediaStatus(null);
        }
      } catch (Exception e) {
        Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
      }
    }

    @Override
    public void onMetadataUpdated() {
      try {
        if (remoteMediaClient != null) {
          delegate
              .onMediaInfo(remoteMediaClient.getMediaInfo());
        } else {
          delegate.onMediaInfo(null);
        }
      } catch (Exception e) {
        Log.e(CastMediaPlayer.class.getSimpleName(), Log.getStackTraceString(e));
      }
    }

    @Override
    public void onQueueStatusUpdated() {}

    @Override
    public void onPreloadStatusUpdated() {}

    @Override
    public void onSendingRemoteMediaRequest() {}

    @Override
    public void onAdBreakStatusUpdated() {}
  }
}
