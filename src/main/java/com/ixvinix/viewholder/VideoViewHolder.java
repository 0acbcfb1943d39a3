/*
 * Drives one video panel by binding a list of clips to a Media3UiPlayer2 inside the given layout,
 * opening the first clip, and opening the next clip whenever playback ends, wrapping back to the
 * first. Player callbacks update the title, progress bar, play button and panel click. They start
 * playback only when the item is at least a quarter visible and both the page and canvas 1 are
 * reported active. The playing flag drives a mute toggle: when true it mutes the player and shows
 * the mute icon. bind, unbind and the callbacks share clipIndex, clips, prepared and sourceKey,
 * and on tablets the cover is rounded, loaded from each clip's still image and blurred.
 */
package com.ixvinix.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.text.CueGroup;
import androidx.media3.ui.PlayerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;
import com.ixvinix.delegate.Media3UiPlayerDelegate;
import com.ixvinix.delegate.SurfaceTextureDelegate;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.player.Media3UiPlayer2;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.Clip;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class VideoViewHolder {

    public final Context context;
    public final View itemView;
    public final TextView titleView;
    public final ImageView playButton;
    public final ProgressBar progressBar;
    public final ImageView coverImage;

    public PlayerView playerView;
    public final Media3UiPlayer2 player;

    /**
     * Set by onPrepared; cleared by bind on a new source, by onError and by unbind.
     */
    public boolean prepared = false;
    /**
     * When true the player is muted and the mute icon is shown; it starts true, so the first
     * playback is silent.
     */
    public boolean playing = true;
    /**
     * While true, the next autoPlay forces playing to true before applying it; that first autoPlay
     * clears it.
     */
    public boolean firstPlayback = true;

    /**
     * Index into clips of the clip now opened; onPlaybackEnded advances it and wraps it to zero.
     */
    public int clipIndex = 0;
    public List<Clip> clips;

    public String categoryId;
    public String panelId;

    /**
     * Holds the bound panel id, with null stored as empty, or empty when unbound; bind compares
     * against it to decide whether to reset, and isAttached treats empty as not attached.
     */
    public String sourceKey = "";

    public CombinationPageFragmentDelegate fragmentDelegate;
    /**
     * Captured once in the constructor after the constraints are applied; nothing here updates it
     * afterwards.
     */
    public boolean coverVisible;

    public void setFragmentDelegate(CombinationPageFragmentDelegate d) {
        this.fragmentDelegate = d;
    }

    /**
     * True shows the mute drawable and false shows the normal volume drawable; using the same
     * resource as placeholder and error keeps that icon while the load is pending or after it
     * fails.
     */
    public void setPlaying(boolean play) {
        playing = play;
        int res = play ? R.drawable.volume_mute_btn : R.drawable.volume_normal_btn;
        Picasso.get().load(res).placeholder(res).error(res).tag("PICASSO")
                .noFade().fit().into(playButton);
    }

    /**
     * Reports attached only when a non-empty sourceKey is bound and the item view currently has a
     * parent.
     */
    public boolean isAttached() {
        if (itemView == null) return false;
        if (TextUtils.isEmpty(sourceKey)) return false;
        return itemView.getParent() != null;
    }

    /**
     * Applies the mute state to the player and icon before starting it, so playback never begins
     * with a stale volume.
     */
    public void autoPlay() {
        if (playerView == null || player == null) return;
        if (firstPlayback) {
            firstPlayback = false;
            playing = true;
        }
        applyPlayState();
        player.play();
    }

    /**
     * Compares the locally visible height with a quarter of the player height: with a 400 px
     * player, 120 visible px passes (120 > 100) and 100 does not.
     */
    public boolean isMostlyVisible() {
        Rect r = new Rect();
        itemView.getLocalVisibleRect(r);
        return r.height() > playerView.getHeight() * 0.25;
    }

    /**
     * Mutes when playing is true and restores the volume otherwise, then syncs the button icon.
     */
    public final void applyPlayState() {
        if (player == null) return;
        if (playing) player.mute();
        else player.restoreVolume();
        setPlaying(playing);
    }

    /**
     * The root view of parent must be a ConstraintLayout, since both the clone and applyTo cast
     * it; the player callbacks read titleView, progressBar, playButton and itemView, which are
     * assigned only after the player is built.
     */
    public VideoViewHolder(View parent, Context context) {
        this.context = context;

        this.coverImage = parent.findViewById(R.id.video_cover_image);

        if(ContextKt.isTablet(context)) {
            coverImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Converts 12 dp to pixels for the current display each time the outline is
                    // requested.
                    float cornerRadius = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            12f,
                            context.getResources().getDisplayMetrics()
                    );
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        }

        // Clones the root layout's constraints, rewires them on tablets, and applies them back; on
        // phones the clone is reapplied unchanged.
        ConstraintSet cs = new ConstraintSet();
        cs.clone((ConstraintLayout) parent.getRootView());

        if(ContextKt.isTablet(context)) {
            // Places the player 12 pixels below the title, since connect takes its margin in
            // pixels, and pins the title to the parent's top and start.
            cs.connect(R.id.player_view, ConstraintSet.TOP,
                    R.id.title_view, ConstraintSet.BOTTOM, 12);

            cs.connect(R.id.title_view, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, 0);

            cs.connect(R.id.title_view, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        }

        cs.applyTo((ConstraintLayout) parent.getRootView());
        coverVisible = coverImage.getVisibility() == View.VISIBLE;

        playerView = parent.findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);

        // The context is cast to Activity here and in the surface callback, so it must be one.
        this.player = new Media3UiPlayer2((Activity) context, playerView,
                new Media3UiPlayerDelegate() {
                    @Override
                    public void onPrepared() {
                        prepared = true;
                        // prepared is set even when no clip is available; the guards keep the
                        // lookup inside the list.
                        if (clips == null || clips.isEmpty()) return;
                        if (clipIndex >= clips.size()) return;

                        Clip clip = clips.get(clipIndex);

                        String panelActionCode = clip.getAction();
                        String title = clip.getVideoTitle();

                        titleView.setText(title);
                        titleView.setVisibility(View.VISIBLE);

                        // The listener captures the action code of the clip prepared now.
                        itemView.setOnClickListener(v -> onPanelClick(context, panelActionCode, v));
                        progressBar.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);

                        // Autoplay needs the item at least a quarter visible, an active page and
                        // canvas 1 active; otherwise the clip stays prepared but does not start.
                        if (!isMostlyVisible()) return;

                        CombinationPageFragmentDelegate d = fragmentDelegate;
                        if (d != null && d.isPageActive() && CanvasMgr.getInstance().isCanvas1Active()) autoPlay();
                    }

                    @Override
                    public void onPlayStarted() {
                    }

                    @Override
                    public void onPlaybackEnded() {
                        if (playerView == null || player == null) return;
                        if (clips == null || clips.isEmpty()) return;

                        CombinationPageFragmentDelegate d = fragmentDelegate;
                        // When the page or canvas 1 is inactive, the ended clip is left in place
                        // and no next clip is opened.
                        if (d == null || !d.isPageActive() || !CanvasMgr.getInstance().isCanvas1Active()) return;

                        // Hides the title and button, which only the next onPrepared shows again.
                        resetUi();

                        // Advances with wrap-around: with 3 clips, index 2 becomes 3 and then
                        // resets to 0.
                        clipIndex++;
                        if (clipIndex == clips.size()) clipIndex = 0;

                        Clip clip = clips.get(clipIndex);

                        player.open(clip.getClipUrl(), clip.getVideoTitle(), null);
                        if(ContextKt.isTablet(context)) {
                            loadCover(clip.getStillUrl02());
                        }
                    }

                    @Override
                    public void onError(PlaybackException e) {
                        // A failed clip leaves the panel in its loading look with no click action,
                        // and no further clip is opened from here.
                        prepared = false;
                        resetUi();
                    }

                    @Override
                    public void onCues(CueGroup cueGroup) {
                    }

                    private void onPanelClick(Context context, String actionCode, View view) {
                        // String.format writes a null categoryId or panelId as the text null; the
                        // action log is sent before the action opens.
                        String panelParamStr = String.format("uxCategoryId=%s&uxPanelId=%s&action=%s",
                                categoryId, panelId, actionCode);
                        VodUtility.sendActionLog(context, "PNLCLK", panelParamStr);
                        VodUtility.openAction(context, actionCode);
                    }
                },
                new SurfaceTextureDelegate() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        // Reopens the current clip once a surface exists, under the same activity,
                        // page and canvas conditions used for playback.
                        if (((Activity) context).isFinishing()) return;
                        CombinationPageFragmentDelegate d = fragmentDelegate;
                        if (d == null || !d.isPageActive() || !CanvasMgr.getInstance().isCanvas1Active()) return;
                        if (clips == null || clips.isEmpty()) return;
                        if (clipIndex >= clips.size()) return;
                        Clip clip = clips.get(clipIndex);
                        if (player != null) {
                            player.open(clip.getClipUrl(), clip.getVideoTitle(), null);
                        }
                    }

                    @Override
                    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        resetUi();
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
                });
        // Turns off the player's own audio-focus handling.
        player.setHandleAudioFocus(false);

        // The is_tablet_layout boolean picks the bitrate cap: 4,400,000 when true, 2,400,000
        // otherwise.
        boolean fourK = context.getResources().getBoolean(R.bool.is_tablet_layout);
        if (fourK) {
            player.setMaxVideoBitrate(4_400_000);
        } else {
            player.setMaxVideoBitrate(2_400_000);
        }

        playButton = parent.findViewById(R.id.play_button);
        playButton.setOnClickListener(this::onPlayButtonClick);
        progressBar = parent.findViewById(R.id.progress_bar);
        titleView = parent.findViewById(R.id.title_view);
        itemView = parent;

        // The play button stays hidden until onPrepared shows it.
        playButton.setVisibility(View.GONE);
    }

    /**
     * Flips the mute state and applies it to both the player and the icon.
     */
    public final void onPlayButtonClick(View view) {
        playing = !playing;
        applyPlayState();
    }

    /**
     * A different panel id, with null counted as empty, releases the player and resets playback
     * state before the new key is stored; rebinding the same panel keeps the mute state.
     */
    public void bind(String categoryId, String panelId, List<Clip> list) {
        String newSourceKey = panelId == null ? "" : panelId;
        if (!newSourceKey.equals(sourceKey)) {
            unbind();
            prepared = false;
            clipIndex = 0;
            firstPlayback = true;
            playing = true;
            sourceKey = newSourceKey;
        }
        this.categoryId = categoryId;
        this.panelId = panelId;

        // An empty or null list unbinds, which also clears the sourceKey, categoryId and panelId
        // set above.
        if (list == null || list.isEmpty()) {
            unbind();
            return;
        }

        // Always restarts from the first clip, even when the same panel is rebound.
        clips = list;
        clipIndex = 0;

        Clip clip = list.get(0);
        player.open(clip.getClipUrl(), clip.getVideoTitle(), null);

        // Leaves the progress bar visible as a loading indicator until onPrepared hides it.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        if(ContextKt.isTablet(context)) {
            loadCover(clip.getStillUrl02());
        }
    }

    public void refreshIcon() {
        setPlaying(playing);
    }

    /**
     * Puts the panel in its loading look: title and button hidden, progress shown, and clicks
     * disabled.
     */
    public final void resetUi() {
        titleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        itemView.setOnClickListener(null);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // False without a player view; otherwise reports the player's own state.
        return playerView != null && player != null && player.isPlaying();
    }

    public void pausePlayback() {
        if (playerView == null || player == null) return;
        player.pause();
    }

    /**
     * Releases the player and returns every binding field to its initial value, so a later bind
     * starts from the first clip, muted; unlike resetUi, it leaves the progress bar hidden and the
     * button gone.
     */
    public void unbind() {
        if (playerView == null || player == null) return;
        player.release();

        prepared = false;
        firstPlayback = true;
        playing = true;
        clipIndex = 0;
        clips = null;

        categoryId = null;
        panelId = null;

        sourceKey = "";

        titleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.GONE);
        itemView.setOnClickListener(null);
    }

    public final void loadCover(String url) {
        if(ContextKt.isTablet(context)) {
            // Clips the image to the rounded outline set in the constructor; RGB_565 below uses
            // half the memory of ARGB_8888.
            coverImage.setClipToOutline(true);
            Picasso.get().load(PicassoHelper.emptyToNull(url))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.live_default).error(R.drawable.live_default)
                    .noFade().tag("PICASSO")
                    .into(coverImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Once the bitmap is set, Blurry captures the image view and
                            // asynchronously draws a blurred copy back into it, using a radius and
                            // ARGB overlay read from integer resources.
                            Blurry.with(context)
                                    .radius(context.getResources().getInteger(R.integer.blurRadius))
                                    .color(Color.argb(
                                            context.getResources().getInteger(R.integer.blurA),
                                            context.getResources().getInteger(R.integer.blurR),
                                            context.getResources().getInteger(R.integer.blurG),
                                            context.getResources().getInteger(R.integer.blurB)
                                    ))
                                    .async().capture(coverImage).into(coverImage);
                        }

                        // Load failures are ignored here, and Picasso shows the live_default
                        // drawable that was set as the error image.
                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }
}
