/*
 * Drives the small cast status bar. The constructor binds the child views of the given layout, and
 * onPlayerStateChanged maps each Cast MediaStatus player state to bar visibility, the loading
 * spinner and the play/pause icon. Showing the bar through setBarVisible(true) refreshes the
 * device name, title and cover art from CastConnectionManager and CastMediaPlayerManager. View
 * tags are used to skip rewrites when a value has not changed. Tapping the bar opens the play page
 * through CastMediaPlayerManager, and the playing flag is shared between the button's click
 * handler and onPlayerStateChanged.
 */
package com.ixvinix.chromecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.squareup.picasso.Picasso;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;

/**
 * Chromecast 底部播放狀態條
 */
public class CastPersistentBar {

    public Context context;
    public ImageView playPauseButton;
    public ImageView albumArt;
    public View rootView;
    public ProgressBar loadingProgress = null;
    public TextView titleText = null;
    public TextView subtitleText = null;
    /**
     * Tracks which icon the button shows: true after a PLAYING update that shows the pause icon,
     * false after PAUSED or BUFFERING, and flipped by each button tap.
     */
    public boolean playing = false;
    /**
     * Last cover URL read from the play info; loadAlbumArt reads this field, so it must be set
     * before that call.
     */
    public String albumArtUrl = "";

    /**
     * A null layout is accepted: bindViews and setBarVisible then return at once and isBarShowing
     * reports false.
     */
    public CastPersistentBar(Context context, RelativeLayout layout) {
        this.context = context;
        this.rootView = layout;
        bindViews();
    }

    /**
     * 初始化底部狀態條
     */
    public final void bindViews() {

        if (this.rootView == null)
            return;
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CastMediaPlayerManager.getInstance().showPlayPage();
            }
        });

        // Views are looked up by id inside the given layout, so it must contain them; a missing
        // play/pause view makes findViewById return null and the setOnClickListener call below
        // throw.
        this.albumArt = (ImageView)this.rootView.findViewById(R.id.img_album_art);
        this.loadingProgress = (ProgressBar)this.rootView.findViewById(R.id.cast_loading_progress);
        this.playPauseButton = (ImageView)this.rootView.findViewById(R.id.img_play_pause);
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flag flips first and the icon follows its new value: false loads the play
                // icon and true the pause icon, the same pairing onPlayerStateChanged uses.
                if (CastPersistentBar.this.playing) {
                    CastPersistentBar.this.playing = false;
                    CastMediaPlayerManager.getInstance().play();
                    Picasso.get().load(R.drawable.img_icon_play_focus).placeholder(R.drawable.img_icon_play_focus).error(R.drawable.img_icon_play_focus).tag("PICASSO").noFade().fit().into(CastPersistentBar.this.playPauseButton);
                } else {
                    CastPersistentBar.this.playing = true;
                    CastMediaPlayerManager.getInstance().pause();
                    Picasso.get().load(R.drawable.img_icon_pause_focus).placeholder(R.drawable.img_icon_pause_focus).error(R.drawable.img_icon_pause_focus).tag("PICASSO").noFade().fit().into(CastPersistentBar.this.playPauseButton);
                }
            }
        });
        this.titleText = (TextView)this.rootView.findViewById(R.id.tv_title);
        this.subtitleText = (TextView)this.rootView.findViewById(R.id.tv_subtitle);
    }

    /**
     * 設定底部狀態條是否可見
     *
     * @param barVisible        是否可見
     */
    public void setBarVisible(boolean barVisible) {

        if (this.rootView == null)
            return;
        if (barVisible) {

            // The device name is written only when it differs, ignoring case, from the name kept
            // in the view's tag; for example, a tag of "living room" and a name of "Living Room"
            // leave the text untouched.
            if (CastConnectionManager.getInstance().getCastDevice() != null) {

                if (this.subtitleText != null) {

                    String friendlyName = CastConnectionManager.getInstance().getCastDevice().getFriendlyName();
                    if (TextUtils.isEmpty(friendlyName) == false) {

                        String subtitleTextObj = (String)this.subtitleText.getTag();
                        if (subtitleTextObj == null || subtitleTextObj.equalsIgnoreCase(friendlyName) == false) {

                            this.subtitleText.setTag(friendlyName);
                            this.subtitleText.setText(friendlyName);
                        }
                    }
                }
            }
            if (CastMediaPlayerManager.getInstance().getPlayInfo() != null) {

                // Set title and album art
                if (this.titleText != null) {

                    String title = CastMediaPlayerManager.getInstance().getPlayInfo().title;
                    if (TextUtils.isEmpty(title) == false) {

                        String titleTextObj = (String)this.titleText.getTag();
                        if (titleTextObj == null || titleTextObj.equalsIgnoreCase(title) == false) {

                            this.titleText.setTag(title);
                            this.titleText.setText(title);
                        }
                    }
                    // The cover URL is tracked in the root view's tag rather than the image
                    // view's, and hiding does not clear that tag, so a bar hidden and reshown with
                    // the same URL keeps its image without a new load.
                    this.albumArtUrl = CastMediaPlayerManager.getInstance().getPlayInfo().image;
                    if (this.rootView != null) {

                        if (TextUtils.isEmpty(this.albumArtUrl) == false) {

                            String rootViewObj = (String)this.rootView.getTag();
                            if (rootViewObj == null || rootViewObj.equalsIgnoreCase(this.albumArtUrl) == false) {

                                this.rootView.setTag(this.albumArtUrl);
                                this.loadAlbumArt();
                            }
                        } else {

                            // An empty URL falls back to the poster drawable directly, without
                            // going through Picasso.
                            this.albumArt.setImageDrawable(this.context.getResources().getDrawable(R.drawable.poster));
                        }
                    }
                }
            }
            this.rootView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text tags makes the next show rewrite the device name and title even if
            // they are unchanged.
            if (this.subtitleText != null)
                this.subtitleText.setTag(null);
            if (this.titleText != null)
                this.titleText.setTag(null);
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 底部狀態條是否顯示
     *
     * @return
     *      底部狀態條是否顯示
     */
    public boolean isBarShowing() {

        return this.rootView == null ? false : (this.rootView.getVisibility() == View.VISIBLE);
    }

    /**
     * 載入專輯封面圖片
     */
    public final void loadAlbumArt() {

        // RGB_565 stores 2 bytes per pixel instead of 4; for example, a 300×300 cover takes
        // 180,000 bytes rather than 360,000. The URL goes through PicassoHelper.emptyToNull first,
        // unlike the play page's poster loads.
        Picasso.get()
            .load(PicassoHelper.emptyToNull(this.albumArtUrl))
            .placeholder(R.drawable.poster)
            .error(R.drawable.poster)
            .noFade()
            .config(Bitmap.Config.RGB_565)
            .tag("PICASSO")
            .into(this.albumArt);
    }

    /**
     * Maps one state update to the bar. A null states object or a missing mediaStatus hides it.
     * PAUSED shows it with the play icon. PLAYING shows it only when the session, view,
     * remote-media and playing flags are all true, and otherwise hides it. BUFFERING swaps the
     * button for the spinner. IDLE hides the bar only when the idle reason is FINISHED; any other
     * idle reason leaves it as it is.
     */
    public void onPlayerStateChanged(CastMediaPlayer.States states) {

        if (states == null) {

            this.setBarVisible(false);
            return;
        }
        if (states.mediaStatus != null) {

            if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {

                this.setBarVisible(true);
                if (this.loadingProgress != null)
                    this.loadingProgress.setVisibility(View.GONE);
                this.playPauseButton.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.img_icon_play_focus).placeholder(R.drawable.img_icon_play_focus).error(R.drawable.img_icon_play_focus).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                this.playing = false;
            } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {

                if (states.isSessionConnected == true && states.hasView && states.hasRemoteMedia && states.isPlaying) {

                    this.setBarVisible(true);
                    if (this.loadingProgress != null)
                        this.loadingProgress.setVisibility(View.GONE);
                    if (states.hasIsmlContent) {

                        // For ISML content the button becomes INVISIBLE rather than GONE, so it
                        // keeps its layout space, and the playing flag keeps its previous value.
                        this.playPauseButton.setVisibility(View.INVISIBLE);
                    } else {

                        this.playPauseButton.setVisibility(View.VISIBLE);
                        Picasso.get().load(R.drawable.img_icon_pause_focus).placeholder(R.drawable.img_icon_pause_focus).error(R.drawable.img_icon_pause_focus).tag("PICASSO").noFade().fit().into(this.playPauseButton);
                        this.playing = true;
                    }
                } else {

                    this.setBarVisible(false);
                }
            } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {

                this.setBarVisible(true);
                if (this.loadingProgress != null)
                    this.loadingProgress.setVisibility(View.VISIBLE);
                // While buffering, the button is removed from the layout and the flag is reset, so
                // the next tap takes the false-to-true branch of the click handler.
                this.playPauseButton.setVisibility(View.GONE);
                this.playing = false;
            } else if (states.mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {

                if (states.mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)
                    this.setBarVisible(false);
            }
        } else {

            this.setBarVisible(false);
        }
    }
}
