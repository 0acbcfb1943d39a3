/*
 * Runs a two-stage live-stream screen: a background thread fetches the live switch configuration,
 * and a main-thread handler stores it in TwmApplication.liveSwitchData and then either finishes
 * the screen or shows an "open door" landing page. From the landing page the user can leave, or
 * press play; play may first require a login through other activities, whose results come back in
 * onActivityResult. Playing shows the player layout and may run an IMA ad before starting the
 * stream. The visibility of playerLayout acts as the shared mode flag: back handling, playLive and
 * startMediaPlayer all check it, and showOpenDoorPage hides it and tears down any ad and player.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.ui.PlayerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.ixvinix.Ad.AdDelegate;
import com.ixvinix.Ad.ImaTest;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.OpenDoorPageModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.Media3UiPlayer2;
import com.ixvinix.user.presentation.activity.UserActivity;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.VOD_lib.domain.LiveSwitchData;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class LivePlayBackActivity2 extends AppCompatActivity {

    /**
     * Holds the most recently created screen, so that onCreate can finish an older one that is
     * still open. onDestroy clears it only when it still points at this object.
     */
    public static LivePlayBackActivity2 instance;
    public final Activity activity = this;
    public RelativeLayout playerLayout;
    public Media3UiPlayer2 mediaPlayer;
    public PlayerView playerView;
    public LinearLayout controlLayout;
    public RelativeLayout openDoorLayout;
    public ImageView openDoorImage;
    public Button leftButton;
    public Button rightButton;
    public RelativeLayout adContainer;
    public ImaTest imaAd;
    /**
     * Main-looper handler used only for the auto-hide of the controls. Its callbacks are cleared
     * in several places with removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Current config fetch. Its cancelled flag stops its result from being delivered once onCreate
     * or onDestroy has moved on.
     */
    public GetLiveSwitchDataThread switchDataThread;
    /**
     * Set from the intent extra "ignoreOpenDoorOfLivePage". When login is not required, or the
     * user is already logged in, it lets the config handler go straight to the player.
     */
    public boolean ignoreLivePage = false;
    public boolean ignoreSubAccount = false;
    /**
     * When false, the screen reports result codes such as 306 or 401 to its caller on exit. When
     * true, it finishes without setting one.
     */
    public boolean initializationCompleted = false;
    public AlertDialog dialog = null;
    /**
     * Created in a field initializer on the main thread, so the no-argument Handler constructor
     * binds it to the main looper, and its messages are handled on the UI thread.
     */
    public final GetLiveSwitchDataHandler switchDataHandler = new GetLiveSwitchDataHandler(this);
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlLayout.setVisibility(View.GONE);
        }
    };

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Back from the player returns to the landing page, which releases the player and any
            // ad, instead of closing the screen.
            if (playerLayout.getVisibility() == View.VISIBLE) {
                showOpenDoorPage();
            } else {
                // Result 306 marks a back-press exit from the landing page, and is reported only
                // when the caller has not finished initializing.
                if (!initializationCompleted) {
                    setResult(306);
                }
                finish();
            }
        }
    };

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch-down shows the controls and restarts a 3000 ms countdown. Removing all
            // pending callbacks first keeps only one hide pending, so repeated taps keep the
            // controls visible until 3 s after the last one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                controlLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(hideControlsRunnable, 3000L);
            }
            // Returning true consumes every touch event on the player view, not only ACTION_DOWN.
            return true;
        }
    };

    /**
     * Only errors and preparation are acted on. Errors go to Crashlytics, and the other callbacks
     * are left empty.
     */
    public final Media3UiPlayerDelegate playerDelegate = new Media3UiPlayerDelegate() {
        @Override
        public void onError(PlaybackException error) {
            FirebaseCrashlytics.getInstance().recordException(error);
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onCues(CueGroup cueGroup) {
        }

        @Override
        public void onPlaybackEnded() {
        }

        @Override
        public void onPrepared() {
            // Starts playback automatically as soon as the stream is prepared, unless it is
            // already playing.
            if (playerView != null && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.play();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityKt.setOrientationByDevice(this);
        setContentView(R.layout.activity_live_play_back);

        // Only one live screen is kept: opening a new one finishes the previous one before this
        // one takes over the static reference.
        if (instance != null) {
            instance.finish();
        }
        instance = this;

        initViews();

        // Both flags default to false when the intent carries no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ignoreLivePage = getIntent().getExtras().getBoolean("ignoreOpenDoorOfLivePage", false);
            initializationCompleted = getIntent().getExtras().getBoolean("initializationCompleted", false);
        }

        // Cancels any earlier fetch and drops its queued messages before starting a fresh one, so
        // that only the new thread's result reaches the handler.
        if (switchDataThread != null) switchDataThread.cancelled = true;
        switchDataHandler.removeCallbacksAndMessages(null);
        switchDataThread = new GetLiveSwitchDataThread();
        switchDataThread.start();

        // Back presses go through backCallback, which is always enabled, instead of the default
        // finish.
        getOnBackPressedDispatcher().addCallback(backCallback);

        FirebaseManager.logScreenViewWithUser(getString(R.string.firebase_live_screen_name), "LivePlayBackActivity2", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Undoes the keep-screen-on and secure flags that startMediaPlayer adds while the stream
        // plays.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        // The ad is paused before it is destroyed. Failures are swallowed or only logged, so
        // teardown of the player and the fetch still runs.
        if (imaAd != null) {
            try {
                imaAd.pauseAd();
            } catch (Exception ignored) {
            }
            try {
                imaAd.destroyAd();
            } catch (Exception e) {
                Timber.tag("LivePlayBackActivity2").d(e, "Error destroying imaTest");
            }
            imaAd = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Timber.tag("LivePlayBackActivity2").d(e, "Error releasing media3UiPlayer2");
            }
            mediaPlayer = null;
        }
        // Stops a fetch that is still running from calling back into a destroyed screen, and
        // discards any result already queued.
        if (switchDataThread != null) switchDataThread.cancelled = true;
        switchDataHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityKt.hideSystemBars(this);
        // An existing ad takes priority: if one exists and is paused it is resumed, and the stream
        // player is only touched when there is no paused ad.
        if (imaAd != null && imaAd.isPaused()) {
            try {
                imaAd.resumeAd();
                Timber.tag("LivePlayBackActivity2").d("Resumed IMA ad playback");
            } catch (Exception e) {
                Timber.tag("LivePlayBackActivity2").d(e, "Failed to resume IMA ad");
            }
        } else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            resumePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: a running ad is paused in preference to the stream.
        if (imaAd != null && !imaAd.isPaused()) {
            try {
                imaAd.pauseAd();
                Timber.tag("LivePlayBackActivity2").d("Paused IMA ad playback");
            } catch (Exception e) {
                Timber.tag("LivePlayBackActivity2").d(e, "Failed to pause IMA ad");
            }
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
    }

    private void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void resumePlayer() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.play();
        }
    }

    public final void dismissDialog() {
        // The reference is cleared only when the dialog is still showing. showLoginDialog calls
        // this before building a new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void initViews() {
        playerLayout = findViewById(R.id.layout_player);
        playerView = playerLayout.findViewById(R.id.play_back_player_view);
        // The player view takes all touches, so tapping it is the only way shown here to bring the
        // controls back.
        playerView.setOnTouchListener(touchListener);

        controlLayout = playerLayout.findViewById(R.id.linear_layout_control);
        Button buttonShowOpenDoor = controlLayout.findViewById(R.id.button_open_door);
        buttonShowOpenDoor.setOnClickListener(this::onShowOpenDoorClick);

        adContainer = playerLayout.findViewById(R.id.layout_ima_ad);

        openDoorLayout = findViewById(R.id.layout_open_door);
        openDoorImage = openDoorLayout.findViewById(R.id.image_view_open_door);

        leftButton = openDoorLayout.findViewById(R.id.button_left);
        leftButton.setText(getString(R.string.play_back_open_door_button_left_text));
        leftButton.setOnClickListener(this::onConfirmClick);

        rightButton = openDoorLayout.findViewById(R.id.button_right);
        rightButton.setText(getString(R.string.play_back_open_door_button_right_text));
        rightButton.setOnClickListener(this::onPlayClick);
    }

    public final void onShowOpenDoorClick(View view) {
        showOpenDoorPage();
    }

    /**
     * Left button on the landing page: it leaves the live screen.
     */
    public final void onConfirmClick(View view) {
        if (isFinishing()) return;

        String uid = VodUtility.getUid(activity);
        FirebaseManager.INSTANCE.logEventWithSubUid("Click", getString(R.string.firebase_button_event_name), null, uid);

        // Result 401 carries "ignoreOpenDoorOfApp" = true and the current ignoreSubAccount value.
        // It is set only while the caller is still initializing.
        if (!initializationCompleted) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ignoreOpenDoorOfApp", true);
            resultIntent.putExtra("ignoreSelSubAccount", ignoreSubAccount);
            setResult(401, resultIntent);
        }
        finish();
    }

    public final void onPlayClick(View view) {
        // Does nothing until the config fetch has stored liveSwitchData.
        if (isFinishing() || TwmApplication.liveSwitchData == null) return;

        // A LiveIsLogin of "Y" (case-insensitive) requires a logged-in user. Otherwise a login
        // dialog is shown instead of the player.
        if ("Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getLiveIsLogin())) {
            if (VodUtility.isLoggedIn(activity)) {
                String uid = VodUtility.getUid(activity);
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", getString(R.string.firebase_button_event_name2), null, uid);
                showPlayerPage();
            } else {
                FirebaseManager.logActionEvent("Click", getString(R.string.firebase_button_event_name_play), null);
                showLoginDialog();
            }
        } else {
            FirebaseManager.logActionEvent("Click", getString(R.string.firebase_button_event_name_play), null);
            showPlayerPage();
        }
    }

    public final void onLoginClick(DialogInterface dialog, int which) {
        if (isFinishing()) return;
        try {
            Intent intent = new Intent(activity, LoginPageActivity.class);
            // Request code 1002 is handled in onActivityResult. Result 4 there returns to the
            // landing page, and result 5 continues to account selection.
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * Phones are locked to portrait for the landing page, and tablets may rotate freely.
     */
    public final void showOpenDoorPage() {
        if (ContextKt.isTablet(activity)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The keep-screen-on and secure flags apply only while the stream plays.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        openDoorLayout.setVisibility(View.VISIBLE);
        if (TwmApplication.liveSwitchData != null && !TextUtils.isEmpty(TwmApplication.liveSwitchData.getBottonLiveName())) {
            leftButton.setText(TwmApplication.liveSwitchData.getBottonLiveName());
        }
        if (TwmApplication.liveSwitchData != null && !TextUtils.isEmpty(TwmApplication.liveSwitchData.getBottonVideoName())) {
            rightButton.setText(TwmApplication.liveSwitchData.getBottonVideoName());
        }

        // The image size is not known until layout, so loading waits for a global layout pass. A
        // new listener, with its own imageLoaded flag, is added on each call.
        openDoorImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Guards against loading twice, because layout passes can fire again after a load has
            // been posted.
            public boolean imageLoaded = false;

            @Override
            public void onGlobalLayout() {
                if (isFinishing()) return;

                // A pass with a zero width or height is ignored. The load is posted so that it
                // runs after the current layout pass.
                if (openDoorImage.getWidth() != 0 && openDoorImage.getHeight() != 0) {
                    openDoorImage.post(this::loadOpenDoorImage);
                }
            }

            public final void loadOpenDoorImage() {
                if (isFinishing()) return;

                int imageWidth = openDoorImage.getWidth();
                int imageHeight = openDoorImage.getHeight();

                boolean isTablet = ContextKt.isTablet(activity);
                // On phones, wait until the layout has settled into portrait before loading
                if (!isTablet && imageWidth > imageHeight) {
                    Timber.tag("LivePlayBackActivity2").d("OpenDoor skip load (orientation not stable): %d x %d", imageWidth, imageHeight);
                    return;
                }

                // A load that is skipped because the view is still landscape on a phone leaves the
                // listener registered, so the next layout pass retries. The flag is set only once
                // a load actually starts.
                if (imageLoaded || TwmApplication.liveSwitchData == null) return;
                imageLoaded = true;

                Timber.tag("LivePlayBackActivity2").d("OpenDoor load image size: %d x %d", imageWidth, imageHeight);

                if (isTablet) {
                    // Tablets load the picture unchanged. RGB_565 uses 2 bytes per pixel instead
                    // of the 4 used by ARGB_8888.
                    Picasso.get().load(PicassoHelper.emptyToNull(TwmApplication.liveSwitchData.getPicUrl01()))
                            .config(Bitmap.Config.RGB_565)
                            .noFade()
                            .tag("PICASSO")
                            .into(openDoorImage);
                } else {
                    // On phones, the picture is transformed to match the measured view size, for
                    // example 1080 x 1920.
                    OpenDoorPageModel.OpenPicTransformation openPicTransformation =
                            new OpenDoorPageModel.OpenPicTransformation(imageWidth, imageHeight);

                    Picasso.get().load(PicassoHelper.emptyToNull(TwmApplication.liveSwitchData.getPicUrl01()))
                            .config(Bitmap.Config.RGB_565)
                            .noFade()
                            .transform(openPicTransformation)
                            .tag("PICASSO")
                            .into(openDoorImage);
                }

                // The listener is removed only after a load has been issued.
                openDoorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        // Hiding the player layout also makes any pending startMediaPlayer call, such as one from
        // an ad finishing later, return without starting playback.
        playerLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);

        // The ad is destroyed and the player released every time the landing page is shown, so
        // returning to play builds both again.
        if (imaAd != null) {
            imaAd.destroyAd();
            imaAd = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Timber.tag("LivePlayBackActivity2").d(e, "Error releasing media3UiPlayer2 in showOpenDoorPage");
            }
            mediaPlayer = null;
        }
    }

    public final void playLive() {
        // Runs only while the player page is visible. It assumes liveSwitchData has been set,
        // which onPlayClick and the config handler ensure before calling showPlayerPage.
        if (isFinishing() || playerLayout.getVisibility() != View.VISIBLE) return;
        if (ContextKt.isTablet(activity)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            // Phones are forced to landscape for playback, and tablets keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without an enabled ad switch ("Y") and a non-empty ad URL, the stream starts directly.
        if (!"Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getAdSwitch()) || TextUtils.isEmpty(TwmApplication.liveSwitchData.getAdAndroidUrl())) {
            startMediaPlayer();
        } else if ("0".equalsIgnoreCase(TwmApplication.liveSwitchData.getAdNoPlayMins())) {
            showAd();
        } else if (!TextUtils.isEmpty(TwmApplication.liveSwitchData.getAdNoPlayMins()) && TextUtils.isDigitsOnly(TwmApplication.liveSwitchData.getAdNoPlayMins())) {
            // Skip the ad while the interval since the last one has not yet elapsed
            long lastAdTime = VodUtility.getLastLiveAdTime(activity) + (Long.parseLong(TwmApplication.liveSwitchData.getAdNoPlayMins()) * 60 * 1000);
            // Example: with AdNoPlayMins "30" the window is 30 x 60 x 1000 = 1,800,000 ms. If the
            // last ad ran at time T, plays before T + 1,800,000 skip it, and later plays show it.
            // Values that are not all digits, such as "-5" or "abc", fall to the final branch and
            // skip the ad.
            if (lastAdTime >= System.currentTimeMillis()) {
                startMediaPlayer();
            } else {
                showAd();
            }
        } else {
            startMediaPlayer();
        }
    }

    /**
     * Replaces any existing ad with a new one that loads the configured Android ad URL into
     * adContainer.
     */
    public final void showAd() {
        if (isFinishing()) return;

        if (imaAd != null) {
            imaAd.destroyAd();
            imaAd = null;
        }

        String adTitle = TwmApplication.liveSwitchData.getAdAndroidUrl();
        imaAd = new ImaTest();
        // Of the delegate callbacks, only onAdError acts. It records the ad time, which resets the
        // interval used in playLive, and then starts the stream.
        imaAd.setAd(activity, adContainer, new AdDelegate() {
            @Override
            public void stop() {
            }

            // ImaTest reports every return to content (after the ad, or when it fails) here.
            @Override
            public void onAdError() {
                VodUtility.setLastLiveAdTime(activity, System.currentTimeMillis());
                startMediaPlayer();
                // Clearing the field lets onResume and onPause fall through to the stream player
                // after the ad.
                imaAd = null;
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void release() {
            }

            @Override
            public void start() {
            }

            @Override
            public int getCurrentPosition() {
                return 0;
            }

            @Override
            public int getDuration() {
                return 0;
            }

            @Override
            public void pause() {
            }
        });
        imaAd.playAd(adTitle);
    }

    public final void startMediaPlayer() {
        // Does nothing once the landing page has been shown again.
        if (playerLayout.getVisibility() != View.VISIBLE) return;
        mediaPlayer = new Media3UiPlayer2(activity, playerView, playerDelegate, null);
        // Keep-screen-on and FLAG_SECURE stay set while playing. FLAG_SECURE blocks screenshots
        // and non-secure displays, and both flags are cleared on the landing page and in
        // onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Starts the same 3000 ms auto-hide of the controls that a touch does.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideControlsRunnable, 3000);
        try {
            // The handset bitrate cap is applied only when it is present. A non-numeric value
            // throws here, and the catch below then skips opening the stream as well.
            if (!TextUtils.isEmpty(TwmApplication.liveSwitchData.getHandsetMaxBitrate())) {
                mediaPlayer.setMaxVideoBitrate(Integer.parseInt(TwmApplication.liveSwitchData.getHandsetMaxBitrate()));
            }

            // The CDN field holds a Base64 (DEFAULT flags) encoding of the stream URL, which is
            // decoded as UTF-8 before being opened with a fixed request header.
            byte[] bytes = Base64.decode(TwmApplication.liveSwitchData.getCdn(), 0);
            String videoUrl = new String(bytes, "UTF-8");
            Map<String, String> headers = new HashMap<>();
            headers.put("REFRRER", "bXl2aWRlbw");
            mediaPlayer.open(videoUrl, "", headers);
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    public final void showLoginDialog() {
        if (isFinishing()) return;
        // Any earlier dialog that is still showing is dismissed, so only one login dialog is kept
        // in the field.
        dismissDialog();
        dialog = new AlertDialog.Builder(this.activity).setTitle(R.string.play_back_dialog_title).setMessage(R.string.dialog_msg_need_login).setNegativeButton(R.string.dialog_text_cancel, (dialog, which) -> {
        }).setPositiveButton(R.string.dialog_text_login, this::onLoginClick).create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the two child flows: 1002 is the login page, and 1007 is the sub-account page
        // that the login flow can lead to.
        if (requestCode == 1002) {
            if (resultCode == 4) {
                showOpenDoorPage();
            } else if (resultCode == 5) {
                // On tablets, account handling goes to UserActivity and no result is awaited here.
                // On phones, the sub-account list is opened with request code 1007.
                if (ContextKt.isTablet(activity)) {
                    UserActivity.start(this);
                    return;
                }
                Intent intent = new Intent(activity, SubAccountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListAction());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
            }
        } else if (requestCode == 1007) {
            // Result 301 means an account was chosen. Playback starts, and the flag is reported
            // later as "ignoreSelSubAccount" if the user leaves through the left button.
            if (resultCode == 301) {
                String uid = VodUtility.getUid(activity);
                FirebaseManager.INSTANCE.logEventWithSubUid("Click", getString(R.string.firebase_button_event_name2), null, uid);
                showPlayerPage();
                ignoreSubAccount = true;
            }
        }
    }

    /**
     * Switches the screen from the landing page to the player and shows the controls until the
     * auto-hide runs.
     */
    public final void showPlayerPage() {
        if (isFinishing()) return;

        openDoorLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        // playLive needs playerLayout to be visible, so it must run after the visibility changes
        // above.
        playLive();
        FirebaseManager.logScreenView(getString(R.string.firebase_live_player_screen_name), "LivePlayBackActivity2");
    }

    /**
     * Static, holding only a weak reference, so a queued message does not keep a destroyed screen
     * alive.
     */
    public static class GetLiveSwitchDataHandler extends Handler {
        public final WeakReference<LivePlayBackActivity2> activityRef;

        public GetLiveSwitchDataHandler(LivePlayBackActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the screen has already been collected.
            if (activityRef.get() == null) return;

            LivePlayBackActivity2 activity = activityRef.get();
            // A screen that is already finishing is closed again, with result 401 when the caller
            // is still initializing.
            if (activity.activity == null || activity.activity.isFinishing()) {
                if (!activity.initializationCompleted) {
                    activity.setResult(401);
                }
                activity.finish();
                return;
            }

            // What code 5000 means the fetch returned data. Every other code, including the
            // thread's default 5001, is treated as failure.
            if (msg.what == 5000) {
                TwmApplication.liveSwitchData = (LiveSwitchData) msg.obj;

                // With the landing page skipped, the player opens at once when no login is needed
                // or the user is logged in. Otherwise the switch checks below still run.
                if (activity.ignoreLivePage) {
                    if (!"Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getLiveIsLogin())) {
                        activity.showPlayerPage();
                        return;
                    }
                    if (VodUtility.isLoggedIn(activity)) {
                        activity.showPlayerPage();
                        return;
                    }
                }

                // Switch1 "Y" enables the live page, and any other value closes the screen with
                // 401.
                if ("Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getSwitch1())) {
                    // With Switch2 not "Y", ARMv6 devices are turned away with 401, and other
                    // devices see the landing page.
                    if (!"Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getSwitch2()) && VodUtility.isArmV6Device()) {
                        if (!activity.initializationCompleted) {
                            activity.setResult(401);
                        }
                        activity.finish();
                    } else {
                        activity.showOpenDoorPage();
                    }
                } else {
                    if (!activity.initializationCompleted) {
                        activity.setResult(401);
                    }
                    activity.finish();
                }

            } else {
                // An error text in the message, when present, is sent to the remote log before the
                // screen closes with 401.
                if (msg.obj != null) {
                    VodUtility.sendLog(activity.activity, "LivePlayBackActivity2", (String) msg.obj);
                }
                if (!activity.initializationCompleted) {
                    activity.setResult(401);
                }
                activity.finish();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Inner class, so it reaches switchDataHandler of the screen that started it.
     */
    public class GetLiveSwitchDataThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            // Starts as the failure code 5001, and becomes 5000 only when data arrives before
            // cancellation.
            Message msg = new Message();
            msg.what = 5001;
            LiveSwitchData data;

            try {
                data = twmGwDaoImpl.getInstance().getLiveSwitchData();
                // An exception from the fetch, or a null result, leaves the failure code, so the
                // handler closes the screen.
                if (!cancelled && data != null) {
                    msg.obj = data;
                    msg.what = 5000;
                }
            } catch (Exception e) {
                Timber.d(e);
            }

            // A cancelled fetch sends nothing. Otherwise exactly one message, success or failure,
            // is posted to the main thread.
            if (!cancelled) {
                switchDataHandler.sendMessage(msg);
            }
        }
    }
}
