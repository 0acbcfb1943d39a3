/*
 * Implements IMA's VideoAdPlayer on a VideoView. The SDK names the media with loadAd, points the
 * view at its URL with playAd, and pauses, stops or releases it, while the adapter reports back
 * through its registered callbacks. Playback starts in onPrepared, which seeks to any position
 * saved by pauseAd and starts a timer that posts progress to the UI thread every 250 ms until
 * tracking stops. MediaPlayer completion and error events become onEnded and onError callbacks,
 * each naming the media from the latest loadAd.
 */
package com.ixvinix.Ad;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoAdPlayerAdapter implements VideoAdPlayer {
    public final VideoView videoView;
    public final AudioManager audioManager;

    /**
     * Reset to 0 when an ad completes, so the next ad starts from the beginning.
     */
    public int seekPosition; // start 時需要進行 seek 的距離 (ms)

    public AdMediaInfo currentAdMedia; // 待播放的 ad info

    // The callbacks that have been registered for this player.
    public final List<VideoAdPlayerCallback> callbacks = new ArrayList<VideoAdPlayerCallback>();

    /**
     * Zero until the first onPrepared, so getAdProgress reports a duration of 0 before then.
     */
    public int duration; // play 動作後所得到的 video duration (ms)
    /**
     * Non-null only while progress tracking is running.
     */
    public Timer adTrackingTimer;

    public VideoAdPlayerAdapter(VideoView videoView, AudioManager audioManager) {
        super();
        this.videoView = videoView;
        // Before any ad plays, a completion is reported as content completion. playAd replaces
        // this listener with onCompletion, so after that completions are reported as ad ends.
        this.videoView.setOnCompletionListener(this::onContentCompletion);
        this.audioManager = audioManager;
    }

    /**
     * Reports a MediaPlayer error to the registered SDK callbacks.
     */
    public final boolean notifyAdError(int errorCode) {
        Log.e("AdLog", "VideoAdPlayerAdapter==>notifyImaSdkAboutAdError, errorType=" + errorCode);
        // Codes -1010 and -110 are logged under the MediaPlayer names that the code gives them.
        // Other codes are logged only by number.
        if (errorCode == -1010) {
            Log.e("AdLog", "VideoAdPlayerAdapter==>notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED");
        } else if (errorCode == -110) {
            Log.e("AdLog", "VideoAdPlayerAdapter==>notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT");
        }

        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError(currentAdMedia);
        }

        // Returning true tells VideoView that the error is handled, so its completion listener is
        // not called afterwards.
        return true;
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        Log.d("AdLog","VideoAdPlayerAdapter==>loadAd");
        // Only records the media. Nothing is prepared until playAd.
        currentAdMedia = adMediaInfo;
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        Log.d("AdLog","VideoAdPlayerAdapter==>playAd");

        // A missing view, missing media or empty URL leaves the view unchanged.
        if (videoView == null || adMediaInfo == null || TextUtils.isEmpty(adMediaInfo.getUrl())) {
            return;
        }

        // Display an ad
        videoView.setVideoURI(Uri.parse(adMediaInfo.getUrl()));
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnErrorListener(this::onError);
        videoView.setOnCompletionListener(this::onCompletion);
    }

    // 記錄目前播放位置並停止進度回報
    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        Log.d("AdLog","VideoAdPlayerAdapter==>pauseAd");
        // Saved so that a later onPrepared seeks back here; for example, pausing at 7300 ms makes
        // the next prepare seek to 7300.
        seekPosition = videoView.getCurrentPosition();
        videoView.pause();
        stopAdTracking();
    }

    // 每 250ms 回報一次廣告播放進度
    public final void startAdTracking() {
        Log.d("AdLog","VideoAdPlayerAdapter==>startAdTracking");
        // The guard keeps a second timer from starting while one is already running.
        if (adTrackingTimer != null) {
            return;
        }

        stopAdTracking();
        adTrackingTimer = new Timer();
        final TimerTask updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The lambda runs on the UI thread, so both getAdProgress and the callbacks read
                // the VideoView there and not on the timer thread.
                videoView.post(() -> dispatchAdProgress(VideoAdPlayerAdapter.this, getAdProgress()));
            }
        };
        // The first report comes 250 ms after start and then every 250 ms, for example about 60
        // reports for a 15 s ad. The task posts each report to the view's UI thread.
        adTrackingTimer.schedule(updateTimerTask, 250, 250);
    }

    @Override
    public void release() {
        Log.d("AdLog","ImaTest==>release");
        // Only stops tracking. The callbacks stay registered and the view is not stopped.
        stopAdTracking();
    }

    public final void stopAdTracking() {
        Log.d("AdLog","VideoAdPlayerAdapter==>stopAdTracking");
        if (adTrackingTimer != null) {
            // A cancelled Timer cannot be rescheduled, which is why startAdTracking creates a new
            // one each time.
            adTrackingTimer.cancel();
            adTrackingTimer = null;
        }
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long position = 0;
        long duration = this.duration;
        try {
            // If reading the position throws, the position stays at 0; for example, a normal read
            // gives (5000, 15000) for 5 s into a 15 s ad.
            position = videoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new VideoProgressUpdate(position, duration);
    }

    @Override
    public int getVolume() {
        // The multiplication happens before the integer division; for example, a volume of 6 of 15
        // gives 600 / 15 = 40, whereas 6 / 15 would give 0.
        return 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        Log.d("AdLog","VideoAdPlayerAdapter==>stopAd");
        stopAdTracking();
        videoView.stopPlayback();
    }

    //####################### Implement of MediaPlayer.OnPreparedListener #########################
    // 配合 playAd， VideoView 完成 setVideoURI 後成功，即透過此刻開始播放 start
    public final void onPrepared(MediaPlayer mp) {
        Log.d("AdLog","VideoAdPlayerAdapter==>OnPrepared");
        // The duration is recorded and tracking started only when the player is not yet playing.
        if (!mp.isPlaying()) {
            duration = mp.getDuration();
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
            }
            mp.start();
            startAdTracking();
        }
    }

    //####################### Implement MediaPlayer.OnErrorListener #########################
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Passes the extra code, which is the value that notifyAdError compares against -1010 and
        // -110.
        return notifyAdError(extra);
    }

    //####################### Implement MediaPlayer.OnCompletionListener #########################
    public final void onCompletion(MediaPlayer mp) {
        Log.d("AdLog","VideoAdPlayerAdapter==>OnCompletion");
        seekPosition = 0;
        notifyAdEnded();
    }

    public final void notifyAdEnded() {
        Log.d("AdLog","VideoAdPlayerAdapter==>notifyImaSdkAboutAdEnded");
        // 正常播完影片才會發出
        seekPosition = 0;

        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onEnded(currentAdMedia);
        }
    }

    public final void notifyAdProgress(VideoProgressUpdate videoProgressUpdate) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onAdProgress(currentAdMedia, videoProgressUpdate);
        }
    }

    //####################### Implement VideoView Completion #########################
    public final void onContentCompletion(MediaPlayer player) {
        // Reached only through the listener set in the constructor, before playAd replaces it.
        notifyContentCompleted();
    }

    public void notifyContentCompleted() {
        Log.d("AdLog","VideoAdPlayerAdapter==>notifyImaOnContentCompleted");
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onContentComplete();
        }
    }

    // 由 ad tracking timer 呼叫，將進度回報給 callbacks
    public static void dispatchAdProgress(VideoAdPlayerAdapter videoAdPlayerAdapter, VideoProgressUpdate videoProgressUpdate) {
        // Called from the timer's posted lambda to report the progress to every callback.
        videoAdPlayerAdapter.notifyAdProgress(videoProgressUpdate);
    }
}
