/*
 * Runs the full-screen cast control page. bindViews wires the poster, play/pause and settings
 * views to this object's onClick, and onPlayerStateChanged turns each Cast state update into page
 * visibility, enabled bars, poster, title and play/pause icons. setPageVisible(true) refreshes
 * canvas state, logs a screen view and pulls the device name, title and poster from the connection
 * and player managers; hiding undoes the canvas changes and closes an open language popup. The
 * busy and wasBusy flags link onPlayerStateChanged, which sets them from ISML content, to onClick,
 * which ignores taps while busy. A shared Handler times the auto-hide of the controls layout, and
 * hiding the page cancels it.
 */
package com.ixvinix.chromecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.MediaStatus;
import com.squareup.picasso.Picasso;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

/**
 * Chromecast 播放控制頁面
 */
public class CastPlayPage implements View.OnClickListener {

    public final Context context;
    public RelativeLayout rootView = null;
    public TextView deviceNameText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public SeekBar seekBar;
    public SeekBar volumeBar = null;
    public ProgressBar loadingProgress = null;
    public ImageView posterImage;
    public ImageView playIconOverlay;
    public LinearLayout controlsLayout;
    public ImageView playPauseButton;
    public boolean playing = false;
    public ImageView settingsButton;
    public ImageView languageButton;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the page. In this class it carries only the controls auto-hide, so
     * removeCallbacksAndMessages(null) cancels just that timer.
     */
    public final Handler handler = new Handler();
    public String albumArtUrl = "";
    /**
     * True while the last state update reported ISML content; onClick returns at once while it is
     * set.
     */
    public boolean busy = false;
    /**
     * Records that the controls were disabled, so enableControls runs once, on the first update
     * that is not busy: busy values true, true, false, false give disable, disable, enable, then
     * nothing.
     */
    public boolean wasBusy = false;
    /**
     * Last title pushed to the host's subtitle; it is emptied on hide so the next show pushes the
     * title again.
     */
    public String currentTitle = "";
    public boolean settingsLocked = false;
    public CastLngSettingPage languagePopup;

    public CastPlayPage(Context context, RelativeLayout layout) {
        this.context = context;
        this.rootView = layout;
        bindViews();
    }
    
    public final void bindViews() {

        if (this.rootView == null)
            return;
        // A listener that does nothing still makes the page clickable, so taps on empty areas are
        // consumed here and do not reach views underneath.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Do nothing
            }
        });

        this.loadingProgress = (ProgressBar)this.rootView.findViewById(R.id.cast_loading_progress);
        this.seekBar = (SeekBar)this.rootView.findViewById(R.id.cast_play_seekbar);
        this.volumeBar = (SeekBar)this.rootView.findViewById(R.id.cast_volume_seekbar);
        this.posterImage = (ImageView)this.rootView.findViewById(R.id.cast_play_poster);
        this.posterImage.setOnClickListener(this);
        this.deviceNameText = (TextView)this.rootView.findViewById(R.id.cast_connect_device_name);
        this.subtitleText = (TextView)this.rootView.findViewById(R.id.cast_play_subtitle);
        this.titleText = (TextView)this.rootView.findViewById(R.id.cast_play_show_title);
        this.statusText = (TextView)this.rootView.findViewById(R.id.cast_play_status_text);
        this.controlsLayout = (LinearLayout)this.rootView.findViewById(R.id.cast_play_controls_layout);
        this.playIconOverlay = (ImageView)this.rootView.findViewById(R.id.cast_play_imageview);
        // The overlay and the settings and language buttons start hidden. The overlay appears once
        // a tap or a state update sets an icon; the buttons appear once the language info allows
        // them.
        this.playIconOverlay.setVisibility(View.GONE);
        this.playPauseButton = (ImageView)this.rootView.findViewById(R.id.cast_play_pause_button);
        this.playPauseButton.setOnClickListener(this);
        this.settingsButton = (ImageView)rootView.findViewById(R.id.settings_button);
        this.settingsButton.setVisibility(View.INVISIBLE);
        this.settingsButton.setOnClickListener(this);
        this.languageButton = (ImageView)this.rootView.findViewById(R.id.language_button);
        this.languageButton.setVisibility(View.INVISIBLE);
    }

    /**
     * When the setting flag is "Y", the settings button is shown and the language button stays
     * hidden whatever visible says. Otherwise visible decides only the language button, whose
     * listener opens the popup with Dolby settings. getLngInfo() and its flag are dereferenced
     * directly, so both must be non-null.
     */
    public void updateSettingsVisibility(boolean visible) {

        if (CastMediaPlayerManager.getInstance().getLngInfo().getSettingFlag().equalsIgnoreCase("Y")) {

            settingsButton.setVisibility(View.VISIBLE);
            languageButton.setVisibility(View.INVISIBLE);
        } else {

            settingsButton.setVisibility(View.INVISIBLE);
            if (visible) {

                languageButton.setVisibility(View.VISIBLE);
                languageButton.setOnClickListener(this::onSettingsClick);
            } else {

                languageButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public SeekBar getVolumeBar() {

        return this.volumeBar;
    }

    public SeekBar getSeekBar() {

        return this.seekBar;
    }

    /**
     * Used while busy: greys out and disables the seek bar, dims the play/pause button and hides
     * both settings buttons. The volume bar keeps whatever enabled state the last update gave it.
     */
    public final void disableControls() {

        this.playIconOverlay.setVisibility(View.GONE);
        if (this.seekBar != null) {

            this.seekBar.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.bg_progress_small_disable));
            this.seekBar.setThumb(ContextCompat.getDrawable(this.context, R.drawable.bg_progress_dot_disable));
            this.seekBar.setEnabled(false);
        }
        // ImageView.setAlpha(int) takes 0 to 255, so 64 is about a quarter of full opacity;
        // enableControls restores 255.
        if (this.playPauseButton != null)
            this.playPauseButton.setAlpha(64);
        if (this.settingsButton != null)
            this.settingsButton.setVisibility(View.INVISIBLE);
        if (this.languageButton != null)
            this.languageButton.setVisibility(View.INVISIBLE);
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Restores the seek bar's look and full opacity but does not bring back the settings or
     * language buttons. The settings button is set from the setting flag earlier in the same
     * onPlayerStateChanged call.
     */
    public final void enableControls() {

        this.playIconOverlay.setVisibility(View.VISIBLE);
        if (this.seekBar != null) {

            this.seekBar.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.bg_progress_small));
            this.seekBar.setThumb(ContextCompat.getDrawable(this.context, R.drawable.bg_progress_dot));
            this.seekBar.setEnabled(true);
        }
        if (this.playPauseButton != null) {

            this.playPauseButton.setAlpha(255);
        }
    }

    /**
     * 設定播放控制頁面可見
     *
     * @param visible        是否可見
     */
    public void setPageVisible(boolean visible) {

        if (this.rootView == null)
            return;
        if (visible) {

            // Every call with true repeats these steps, including the PAUSED, PLAYING and
            // BUFFERING updates from onPlayerStateChanged. The canvas refresh, the empty cast
            // setting and the screen-view event therefore happen on each such update, not only
            // when the page first appears.
            CanvasMgr.getInstance().refreshCanvas1();
            this.rootView.setVisibility(View.VISIBLE);
            VodUtility.saveCastSetting(this.context, "");
            FirebaseManager.logScreenView(this.context.getString(R.string.event_fox_cast_play_page_view), "CastPlayPage");
            if (CastConnectionManager.getInstance().getCastDevice() != null) {

                if (this.deviceNameText != null) {

                    String friendlyName = CastConnectionManager.getInstance().getCastDevice().getFriendlyName();
                    if (TextUtils.isEmpty(friendlyName) == false) {

                        // Same tag check as the status bar: the name is written only when it
                        // differs ignoring case, and the tag is cleared when the page is hidden.
                        String deviceNameTextObj = (String)this.deviceNameText.getTag();
                        if (deviceNameTextObj == null || deviceNameTextObj.equalsIgnoreCase(friendlyName) == false) {

                            this.deviceNameText.setTag(friendlyName);
                            this.deviceNameText.setText(friendlyName);
                        }
                    }
                }
            }
            // Set title and album art
            if (CastMediaPlayerManager.getInstance().getPlayInfo() != null) {

                try {
                    // When the context is a Twm, the title is pushed to the host here each time.
                    // The later comparison block then acts only if this step left currentTitle
                    // empty, as with a null or empty title.
                    this.currentTitle = CastMediaPlayerManager.getInstance().getPlayInfo().title;
                    if (this.context != null && this.context instanceof Twm)
                        ((Twm)this.context).setSubtitle(true, this.currentTitle);
                } catch (Exception e) {
                    Log.w("CastPlayPage", Log.getStackTraceString(e));
                    if (this.context != null && this.context instanceof Twm)
                        ((Twm)this.context).setSubtitle(true, "");
                }
                try {
                    if (CastMediaPlayerManager.getInstance().getPlayInfo() != null)
                        this.albumArtUrl = CastMediaPlayerManager.getInstance().getPlayInfo().image;
                } catch (Exception e) {
                    // A failed lookup resets the URL to empty, which falls through to the default
                    // poster below.
                    this.albumArtUrl = "";
                }
                if (this.posterImage != null) {

                    if (TextUtils.isEmpty(this.albumArtUrl) == false) {

                        String posterImageObj = (String)this.posterImage.getTag();
                        if (posterImageObj == null || posterImageObj.equalsIgnoreCase(this.albumArtUrl) == false) {

                            // Loads the raw URL, without PicassoHelper.emptyToNull, using the
                            // portrait poster as placeholder; onPlayerStateChanged uses the
                            // landscape one.
                            Picasso.get()
                                .load(this.albumArtUrl)
                                .placeholder(R.drawable.poster)
                                .error(R.drawable.poster)
                                .noFade()
                                .config(Bitmap.Config.RGB_565)
                                .tag("PICASSO")
                                .into(this.posterImage);
                        }
                    } else {

                        this.posterImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.poster));
                    }
                }
                try {
                    String title = CastMediaPlayerManager.getInstance().getPlayInfo().title;
                    if (TextUtils.isEmpty(this.currentTitle)) {

                        this.currentTitle = title;
                        if (this.context != null && this.context instanceof Twm)
                            ((Twm)this.context).setSubtitle(true, title);
                    } else if (this.currentTitle.equalsIgnoreCase(title) == false) {

                        this.currentTitle = title;
                        if (this.context != null && this.context instanceof Twm)
                            ((Twm)this.context).setSubtitle(true, title);
                    }
                } catch (Exception e) {
                    Log.w("CastPlayPage", Log.getStackTraceString(e));
                    if (this.context != null && this.context instanceof Twm)
                        ((Twm)this.context).setSubtitle(true, "");
                }
            }
            // The settings button follows the language info's flag; this step does not touch the
            // language button.
            if (CastMediaPlayerManager.getInstance().getLngInfo().getSettingFlag().equalsIgnoreCase("Y")) {

                if (this.settingsButton != null)
                    this.settingsButton.setVisibility(View.VISIBLE);
            } else {

                if (this.settingsButton != null)
                    this.settingsButton.setVisibility(View.INVISIBLE);
            }
        } else {

            // Cancels a pending controls auto-hide even when the page is already hidden.
            this.handler.removeCallbacksAndMessages(null);
            // The remaining cleanup runs only on a change from shown to gone, so repeated hide
            // calls do not call the canvas manager again.
            if (this.rootView.getVisibility() != View.GONE) {

                this.rootView.setVisibility(View.GONE);
                if (this.deviceNameText != null)
                    this.deviceNameText.setTag(null);
                this.currentTitle = "";
                if (this.languagePopup != null && this.languagePopup.isShowing()) {

                    // The popup is dismissed after setSendOnDismiss(false), and the reference is
                    // dropped so the next open builds a new popup.
                    this.languagePopup.setSendOnDismiss(false);
                    this.languagePopup.dismiss();
                    this.languagePopup = null;
                }
                CanvasMgr.getInstance().onResumeCanvas();
                CanvasMgr.getInstance().clearCanvas1Stack();
            }
        }
    }

    /**
     * 播放控制頁面是否顯示
     *
     * @return
     *      播放控制頁面是否顯示
     */
    public boolean isPageShowing() {

        return this.rootView == null ? false : (this.rootView.getVisibility() == View.VISIBLE);
    }

    public void setTitleText(String title) {

        if (this.titleText != null)
            this.titleText.setText(title);
    }

    public void setSubtitleText(String subtitle) {

        if (this.subtitleText != null)
            this.subtitleText.setText(subtitle);
    }

    public void setStatusVisible(boolean visible) {

        if (this.statusText == null)
            return;
        if (visible)
            this.statusText.setVisibility(View.VISIBLE);
        else
            this.statusText.setVisibility(View.INVISIBLE);
    }

    public final void onSettingsClick(View v) {

        this.showLanguagePopup();
    }

    public void hideSettingsButton() {

        this.languageButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v == null)
            return;
        // Taps are dropped while the current media reports ISML content.
        if (this.busy == true)
            return;
        switch (v.getId()) {

            case R.id.cast_play_pause_button:
            case R.id.cast_play_poster:
                // Both the button and the poster run this toggle. The flag flips and both icons
                // follow its new value, false loading the play pair and true the pause pair, the
                // same pairing onPlayerStateChanged uses; the overlay is shown either way.
                if (this.playing) {

                    this.playing = false;
                    CastMediaPlayerManager.getInstance().play();
                    Picasso.get().load(R.drawable.img_miniplayer_play).placeholder(R.drawable.img_miniplayer_play).error(R.drawable.img_miniplayer_play).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                    Picasso.get().load(R.drawable.player_icon_play).placeholder(R.drawable.player_icon_play).error(R.drawable.player_icon_play).tag("PICASSO").noFade().fit().into(this.playIconOverlay);
                    this.playIconOverlay.setVisibility(View.VISIBLE);
                } else {

                    this.playing = true;
                    CastMediaPlayerManager.getInstance().pause();
                    Picasso.get().load(R.drawable.img_miniplayer_pause).placeholder(R.drawable.img_miniplayer_pause).error(R.drawable.img_miniplayer_pause).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                    Picasso.get().load(R.drawable.player_icon_pause).placeholder(R.drawable.player_icon_pause).error(R.drawable.player_icon_pause).tag("PICASSO").noFade().fit().into(this.playIconOverlay);
                    this.playIconOverlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.settings_button:
                // A locked page ignores the settings button; the language button's listener goes
                // through onSettingsClick and does not check this lock.
                if (this.settingsLocked)
                    break;
                this.openLanguagePopup();
                break;
        }
    }

    public void setSettingsLocked(boolean locked) {

        this.settingsLocked = locked;
    }

    /**
     * Shows the controls layout and hides it 2000 ms later. Each call cancels the previous timer
     * first, so calls at 0 ms and 1500 ms hide the layout at 3500 ms. Does nothing when the page
     * is hidden or has no volume bar.
     */
    public void showControlsTemporarily() {

        if (!this.isPageShowing() || this.volumeBar == null)
            return;
        this.controlsLayout.setVisibility(View.VISIBLE);
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                controlsLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Both openers create a new popup centred on the root view and keep it in languagePopup, so
     * setPageVisible(false) can dismiss it; only this one also calls showDolbySettings.
     */
    public final void showLanguagePopup() {

        this.languagePopup = new CastLngSettingPage(this.context);
        this.languagePopup.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
        this.languagePopup.showDolbySettings();
    }

    public final void openLanguagePopup() {

        this.languagePopup = new CastLngSettingPage(this.context);
        this.languagePopup.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Null or empty text leaves the previous status in place.
     */
    public void setStatusText(String statusText) {

        if (this.statusText == null)
            return;
        if (TextUtils.isEmpty(statusText) == false)
            this.statusText.setText(statusText);
    }

    /**
     * Order matters here. Bar enablement, the busy flag, the poster, the title and the settings
     * button are set before the player-state branch. The busy check runs last, so disableControls
     * overrides the seek bar and settings visibility set earlier in the same call.
     */
    public void onPlayerStateChanged(CastMediaPlayer.States states) {

        if (states == null) {

            this.setPageVisible(false);
        } else {

            // The seek bar is enabled only for remote media that is playing; the volume bar needs
            // only a connected session.
            if (this.seekBar != null)
                this.seekBar.setEnabled(states.hasRemoteMedia && states.isPlaying);
            if (this.volumeBar != null)
                this.volumeBar.setEnabled(states.isSessionConnected);
            this.busy = states.hasIsmlContent;
            try {

                if (CastMediaPlayerManager.getInstance().getPlayInfo() != null)
                    this.albumArtUrl = CastMediaPlayerManager.getInstance().getPlayInfo().image;
            } catch (Exception e) {

                this.albumArtUrl = "";
            }
            if (this.posterImage != null) {

                if (TextUtils.isEmpty(this.albumArtUrl) == false) {

                    String posterImageObj = (String)this.posterImage.getTag();
                    if (posterImageObj == null || posterImageObj.equalsIgnoreCase(this.albumArtUrl) == false) {

                        Picasso.get()
                            .load(this.albumArtUrl)
                            .placeholder(R.drawable.poster_landscape)
                            .error(R.drawable.poster_landscape)
                            .config(Bitmap.Config.RGB_565)
                            .noFade()
                            .tag("PICASSO")
                            .into(this.posterImage);
                    }
                } else {

                    this.posterImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.poster_landscape));
                }
            }
            try {
                // getPlayInfo() is not null-checked here. A null result throws inside the try, and
                // the catch blanks the host subtitle only while connected.
                String title = CastMediaPlayerManager.getInstance().getPlayInfo().title;
                // The title is pushed only while connected and the page is showing, and only when
                // currentTitle is empty or differs from it ignoring case.
                if (CastConnectionManager.getInstance().isConnected() == true && this.isPageShowing()) {

                    if (TextUtils.isEmpty(this.currentTitle)) {

                        this.currentTitle = title;
                        if (this.context != null && this.context instanceof Twm)
                            ((Twm)this.context).setSubtitle(true, title);
                    } else if (this.currentTitle.equalsIgnoreCase(title) == false) {

                        this.currentTitle = title;
                        if (this.context != null && this.context instanceof Twm)
                            ((Twm)this.context).setSubtitle(true, title);
                    }
                }
            } catch (Exception e) {
                Log.w("CastPlayPage", Log.getStackTraceString(e));
                if (CastConnectionManager.getInstance().isConnected()) {
                    if (this.context != null && this.context instanceof Twm)
                        ((Twm)this.context).setSubtitle(true, "");
                }
            }
            if (CastMediaPlayerManager.getInstance().getLngInfo().getSettingFlag().equalsIgnoreCase("Y")) {

                if (this.settingsButton != null)
                    this.settingsButton.setVisibility(View.VISIBLE);
            } else {

                if (this.settingsButton != null)
                    this.settingsButton.setVisibility(View.INVISIBLE);
            }
            // Maps mediaStatus as the status bar does. PAUSED and qualifying PLAYING updates show
            // the page, and other PLAYING updates hide it. BUFFERING shows the spinner and hides
            // the overlay, leaving the playing flag unchanged. IDLE hides the page only for
            // FINISHED, and a missing mediaStatus hides it.
            if (states.mediaStatus != null) {

                if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {

                    this.setPageVisible(true);
                    this.loadingProgress.setVisibility(View.GONE);
                    this.playing = false;
                    Picasso.get().load(R.drawable.img_miniplayer_play).placeholder(R.drawable.img_miniplayer_play).error(R.drawable.img_miniplayer_play).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                    Picasso.get().load(R.drawable.player_icon_play).placeholder(R.drawable.player_icon_play).error(R.drawable.player_icon_play).tag("PICASSO").noFade().fit().into(this.playIconOverlay);
                    this.playIconOverlay.setVisibility(View.VISIBLE);
                } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {

                    if (states.isSessionConnected == true && states.hasView && states.hasRemoteMedia && states.isPlaying) {

                        this.setPageVisible(true);
                        this.loadingProgress.setVisibility(View.GONE);
                        this.playing = true;
                        Picasso.get().load(R.drawable.img_miniplayer_pause).placeholder(R.drawable.img_miniplayer_pause).error(R.drawable.img_miniplayer_pause).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                        Picasso.get().load(R.drawable.player_icon_pause).placeholder(R.drawable.player_icon_pause).error(R.drawable.player_icon_pause).tag("PICASSO").noFade().fit().into(this.playIconOverlay);
                        this.playIconOverlay.setVisibility(View.VISIBLE);
                    } else {

                        this.setPageVisible(false);
                    }
                } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {

                    this.setPageVisible(true);
                    if (this.loadingProgress != null)
                        this.loadingProgress.setVisibility(View.VISIBLE);
                    if (this.playIconOverlay != null)
                        this.playIconOverlay.setVisibility(View.GONE);
                } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {

                    if (states.mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)
                        this.setPageVisible(false);
                }
            } else {

                this.setPageVisible(false);
            }
            if (this.busy) {

                this.wasBusy = true;
                this.disableControls();
            } else if (this.wasBusy) {

                this.wasBusy = false;
                this.enableControls();
            }
        }
    }
}
