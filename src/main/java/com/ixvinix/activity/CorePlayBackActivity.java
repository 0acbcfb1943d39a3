/*
 * Builds the playback screen's views in onCreate, but the video view exists only between
 * initPlayer and onDetachPlayer. Every play, pause and stop keeps the play check box in step with
 * the player and calls the matching abstract ad-progress hook, whatever the subclass does in it.
 * The static accessors near the end let other classes read or set the private player, cast player,
 * controller and ad state of a given activity.
 */
package com.ixvinix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.Ad.AdInfo;
import com.ixvinix.Ad.CoverPlayerModule;
import com.ixvinix.chromecast.CastMediaPlayer;
import com.ixvinix.lantaLiaPlayer.LantaLiaVideoView;
import com.ixvinix.lantaLiaPlayer.PlaybackSession;
import com.ixvinix.lantaLiaPlayer.PlayerController;
import com.ixvinix.myVideo.R;
import com.ixvinix.playback.ContentCallbacks;
import com.ixvinix.playback.CorePlayBackDelegate;
import com.ixvinix.playback.PlaybackCallbacks;
import com.ixvinix.player.DownloadReporter;
import com.ixvinix.player.RecommendationPanel;
import com.ixvinix.providers.ProviderCallback;
import com.ixvinix.providers.model.DownloadInfo;
import com.ixvinix.util.AppUtils;
import com.lantalia.mediaplayer.MediaPlayer;
import com.solnonia.andromedo.core.data.InfoResponse;
import com.solnonia.content.model.SeriesList;
import com.solnonia.content.model.VideoData;
import com.solnonia.content.model.VideoSource;

/**
 * The older full-screen player: the vendor player view with its controls, the program, series,
 * recommendation and subscription panels, the ad container and the cast controls. Subclasses load
 * the content, its bookmarks and its ads and prepare the source; this class plays it and passes
 * the player's and the controls' events on.
 */
public abstract class CorePlayBackActivity extends AppCompatActivity
        implements CorePlayBackDelegate, PlaybackCallbacks, ContentCallbacks, ProviderCallback {

    /** Told when an ad break that held the content has ended. */
    public interface CompletionCallback {
        void onAccepted();
    }

    protected VideoData videoData;
    protected VideoSource videoSource;
    protected SeriesList seriesList;
    protected DownloadInfo downloadInfo;
    protected boolean isPreview = false;
    /** 1 live, 2 TVOD, 3 VOD or a download, 6 preview; 4 and 5 are free live views. */
    protected int playMode = 0;
    /**
     * Cleared by resetState along with the other per-content flags.
     */
    protected boolean videoReady = false;
    protected long playStartMillis = 0;
    /**
     * Set and cleared by onSeekStarted and onSeekEnded, and cleared again in resetState.
     */
    public boolean isSeeking = false;

    protected PlaybackSession playbackSession;
    protected DownloadReporter downloadReporter;
    /**
     * Created in initPlayer and set back to null in onDetachPlayer, so every use checks it for
     * null first.
     */
    protected PlayerController playerController;
    protected RecommendationPanel recommendationPanel;

    protected ProgressBar progressBar;
    protected CheckBox playCheckBox;
    protected ListView programListView;
    protected ListView seriesListView;
    protected View recommendationView;
    protected View subscribeView;
    protected View castControls;
    protected ViewGroup adContainer;
    private ViewGroup playerContainer;
    private View controlsView;
    private TextView infoText;
    /**
     * Null until initPlayer runs and again after onDetachPlayer, so each method that touches it
     * checks it first.
     */
    private LantaLiaVideoView player;

    /** The screen has no cast player or ad cover of its own: it closes when a cast session starts. */
    private CastMediaPlayer castPlayer;
    private CoverPlayerModule coverPlayerModule;
    /**
     * Set through the static setAdInfo and cleared by resetState.
     */
    private AdInfo adInfo;
    /**
     * Set when the content completes, cleared by resetState, and settable from outside through
     * setContentEnded.
     */
    private boolean contentEnded = false;

    /**
     * Held in a field so that showVideoInfo can cancel a pending hide before posting a new one.
     */
    private final Runnable hideInfo = new Runnable() {
        @Override
        public void run() {
            infoText.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any of the findViewById lookups below, or they return
        // null.
        setContentView(R.layout.activity_core_playback);
        playerContainer = findViewById(R.id.core_player_container);
        adContainer = findViewById(R.id.core_ad_container);
        progressBar = findViewById(R.id.progressBar);
        controlsView = findViewById(R.id.core_controls);
        playCheckBox = findViewById(R.id.core_play_check);
        castControls = findViewById(R.id.core_cast_controls);
        programListView = findViewById(R.id.core_program_list);
        seriesListView = findViewById(R.id.core_series_list);
        recommendationView = findViewById(R.id.core_recommendation);
        subscribeView = findViewById(R.id.core_subscribe);
        infoText = findViewById(R.id.core_info_text);
        recommendationPanel = RecommendationPanel.getInstance();

        // The check box shows the play state; a tap on it pauses or resumes.
        playCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already flipped its state when the click reaches this listener,
                // so checked means the user has just asked to play.
                if (playCheckBox.isChecked()) {
                    onResumeRequested();
                } else {
                    onPausePlayback();
                }
            }
        });
        // The recommendation button opens and closes the program and series lists.
        recommendationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel, then reads the new state back to show or hide the lists.
                recommendationPanel.setExpanded(!recommendationPanel.isExpanded(), true);
                int visibility = recommendationPanel.isExpanded() ? View.VISIBLE : View.GONE;
                // A list without an adapter stays hidden, so opening the panel never shows an
                // empty list.
                if (programListView.getAdapter() != null) {
                    programListView.setVisibility(visibility);
                }
                if (seriesListView.getAdapter() != null) {
                    seriesListView.setVisibility(visibility);
                }
            }
        });
    }

    /** Makes the player view and its controls once; later calls keep them. */
    protected void initPlayer() {
        // Guards against a second video view being added to the container.
        if (player != null) {
            return;
        }
        player = new LantaLiaVideoView(this, this);
        // Index 0 puts the video view beneath the container's other children, so views declared in
        // the layout draw over it.
        playerContainer.addView(player, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                CorePlayBackActivity.this.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                CorePlayBackActivity.this.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player's what and extra codes are formatted into the error text. Returning
                // true tells the player the error has been handled.
                onFatalError(getString(R.string.core_playback_error, what, extra));
                return true;
            }
        });
        // Created last, once the listeners are in place, with the check box and this activity so
        // it can drive both.
        playerController = new PlayerController(player, controlsView, playCheckBox, this);
    }

    public LantaLiaVideoView getPlayer() {
        return player;
    }

    public int getPosition() {
        // Returns 0 when there is no player. The value is in milliseconds, as reportProgress
        // divides it by 1000.
        return player == null ? 0 : player.getPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSurfaceChanged() {
        if (playerController != null) {
            playerController.refreshControls();
        }
    }

    @Override
    public void onPreparedForResume() {
        setLoading(false);
        if (playerController != null) {
            playerController.refreshControls();
        }
    }

    /** Stores where playback of the current content stands, in seconds. */
    protected void saveProgress(int position) {
        AppUtils.putInt(this, "playProgress", position);
    }

    /** Logs the current content and position as a progress action. */
    protected void reportProgress() {
        // Takes the id from the streamed source first, then from the download, and falls back to
        // an empty string.
        String contentId = videoSource != null ? videoSource.getContentId()
                : downloadInfo != null ? downloadInfo.getContentId() : "";
        // For example, a position of 125400 ms is logged as position=125.
        AppUtils.logEvent(this, "PlayProgress", "contentId=" + contentId + "&position=" + getPosition() / 1000);
    }

    /** Shows the video's title over the player for the given seconds. */
    protected void showVideoInfo(InfoResponse info, int seconds) {
        // Without video data nothing is shown, and no hide is scheduled.
        if (videoData == null) {
            return;
        }
        infoText.setText(videoData.title);
        infoText.setVisibility(View.VISIBLE);
        // Cancelling first means a second call restarts the timer instead of being hidden early by
        // the first one.
        infoText.removeCallbacks(hideInfo);
        // Any value below 1, such as 0, gives a 1-second display, and 5 gives 5000 ms. The long
        // multiplier keeps large values from overflowing int.
        infoText.postDelayed(hideInfo, Math.max(seconds, 1) * 1000L);
    }

    /** Opens url in the player; the subclass sets up its ads around it. */
    protected abstract void prepareVideoSource(String sessionKey, String url);

    protected abstract void pauseAdProgress();

    protected abstract void resumeAdProgress();

    protected abstract void startAdProgress();

    protected abstract void stopAdProgress();

    /** Clears the state of the previous content before a new one is read. */
    protected void resetState() {
        // Resets only flags and ad info; the player view and its controller are left as they are.
        playMode = 0;
        videoReady = false;
        isSeeking = false;
        contentEnded = false;
        adInfo = null;
    }

    /** Plays on after an ad that held the content. */
    public void resumePlayback() {
        if (player != null) {
            player.start();
            playCheckBox.setChecked(true);
            // Calls startAdProgress, whereas a resume the user asks for calls resumeAdProgress.
            startAdProgress();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The controller is stopped but kept, unlike in onDetachPlayer.
        contentEnded = true;
        playCheckBox.setChecked(false);
        stopAdProgress();
        if (playerController != null) {
            playerController.stop();
        }
    }

    @Override
    public void onResumeRequested() {
        // Without a player nothing happens, and the check box keeps the state the tap gave it.
        if (player != null) {
            player.start();
            playCheckBox.setChecked(true);
            resumeAdProgress();
            if (playerController != null) {
                playerController.onPlayStarted();
            }
        }
    }

    @Override
    public void onPausePlayback() {
        if (player != null) {
            player.pause();
        }
        // The check box and the ad progress are updated even when there is no player.
        playCheckBox.setChecked(false);
        pauseAdProgress();
    }

    @Override
    public void onPlaybackStopped() {
        if (player != null) {
            // Stops the player but keeps the view; only onDetachPlayer removes it.
            player.stopPlayback();
        }
        playCheckBox.setChecked(false);
        stopAdProgress();
    }

    @Override
    public void onSeekStarted() {
        isSeeking = true;
    }

    @Override
    public void onSeekEnded() {
        isSeeking = false;
    }

    /** Releases the player view; the next initPlayer makes a new one. */
    @Override
    public void onDetachPlayer() {
        // The controller is stopped before the player it drives, and both are nulled so the next
        // initPlayer builds new ones.
        if (playerController != null) {
            playerController.stop();
            playerController = null;
        }
        if (player != null) {
            player.stopPlayback();
            playerContainer.removeView(player);
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing player, so leaving the screen while paused does not call
        // pauseAdProgress again.
        if (player != null && player.isPlaying()) {
            onPausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad progress stops before the player is released, and super.onDestroy runs last.
        stopAdProgress();
        onDetachPlayer();
        super.onDestroy();
    }

    /**
     * These static accessors take the activity as an argument so other classes can reach its
     * private fields.
     */
    public static CoverPlayerModule getCoverPlayerModule(CorePlayBackActivity activity) {
        return activity.coverPlayerModule;
    }

    public static LantaLiaVideoView getVideoView(CorePlayBackActivity activity) {
        return activity.player;
    }

    public static CastMediaPlayer getCastPlayer(CorePlayBackActivity activity) {
        return activity.castPlayer;
    }

    public static PlayerController getPlayerControl(CorePlayBackActivity activity) {
        return activity.playerController;
    }

    public static boolean isCastEnabled(CorePlayBackActivity activity) {
        // True only when a cast player has been set on this activity.
        return activity.castPlayer != null;
    }

    public static void setAdInfo(CorePlayBackActivity activity, AdInfo adInfo) {
        // Replaces any earlier ad info; resetState sets it back to null.
        activity.adInfo = adInfo;
    }

    public static void setContentEnded(CorePlayBackActivity activity, boolean contentEnded) {
        // Lets outside code set or clear the flag that onCompletion sets.
        activity.contentEnded = contentEnded;
    }
}
