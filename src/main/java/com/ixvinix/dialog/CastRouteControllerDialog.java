/*
 * Cast controller dialog whose custom media area shows the current cast item's thumbnail, title
 * and a play/pause button, or an idle view when nothing is being cast. onCreateMediaControlView
 * inflates and binds the views. show then disables volume control, hides the title area and fills
 * in the info from CastMediaPlayerManager. While attached to a window, the dialog is the manager's
 * status listener: each onStateChanged sets the button visibility and reloads the info when the
 * cast image changes. A thumbnail click opens the play page, and a button click toggles play and
 * pause.
 */
package com.ixvinix.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteControllerDialog;

import com.google.android.gms.cast.MediaStatus;
import com.squareup.picasso.Picasso;
import com.ixvinix.chromecast.CastMediaPlayer;
import com.ixvinix.constant.CastPlayInfo;
import com.ixvinix.listener.CastMediaStatusListener;
import com.ixvinix.manager.CastMediaPlayerManager;
import com.ixvinix.manager.CastRouteManager;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;

public class CastRouteControllerDialog extends MediaRouteControllerDialog implements View.OnClickListener,
        CastMediaStatusListener {

    public View titleArea;
    public View controlsView;
    public ImageView thumbnailView;
    public TextView titleText;
    public LayoutInflater inflater;
    public View idleView;
    public View castInfoView;
    public View playPauseButton;
    /**
     * Last play info read from the manager; refreshed by updateCastInfo and refreshIfChanged.
     */
    public CastPlayInfo playInfo;

    public CastRouteControllerDialog(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Registering on attach and clearing on detach keeps status callbacks from reaching the dialog
     * while it has no window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CastMediaPlayerManager.getInstance().setStatusListener(this);
    }

    /**
     * Sets the listener to null, so callbacks stop until the dialog is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        CastMediaPlayerManager.getInstance().setStatusListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Buffering shows the control frame and hides the play/pause button. Any other state,
     * including a null media status, hides the frame and shows the button. hasIsmlContent hides
     * the button in every case, and the button's selected state is then synced to isPlaying.
     */
    @Override
    public void onStateChanged(CastMediaPlayer.States states) {
        MediaStatus ms = states.mediaStatus;
        int controlsVisibility = View.VISIBLE;
        int playPauseVisibility;
        if (ms != null && ms.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
            playPauseVisibility = View.INVISIBLE;
        } else {
            playPauseVisibility = View.VISIBLE;
            controlsVisibility = View.INVISIBLE;
        }
        if (states.hasIsmlContent) {
            playPauseVisibility = View.INVISIBLE;
        }
        // Reloads the title and thumbnail first when the cast image has changed.
        refreshIfChanged();
        controlsView.setVisibility(controlsVisibility);
        playPauseButton.setVisibility(playPauseVisibility);
        playPauseButton.setSelected(CastMediaPlayerManager.getInstance().isPlaying());
    }

    public final View findChildById(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * The raw url is kept as the view's tag so refreshIfChanged can compare it with the manager's
     * current image.
     */
    public final void loadThumbnail(String url) {
        Picasso.get()
                .load(PicassoHelper.emptyToNull(url))
                .placeholder(R.color.bgCC)
                .error(R.color.bgCC)
                .config(Bitmap.Config.RGB_565)
                .noFade().tag("PICASSO")
                .into(thumbnailView);
        thumbnailView.setTag(url);
        thumbnailView.invalidate();
    }

    public final void hideTitleArea() {
        // titleArea is null when the inflated layout lacks that id; nothing happens then.
        if (titleArea == null)
            return;
        titleArea.setVisibility(View.GONE);
    }

    public final void disableVolumeControl() {
        setVolumeControlEnabled(false);
    }

    /**
     * Selected means playing, matching the sync from isPlaying. The button flips its own selected
     * state right away rather than waiting for the next status callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the play page also clears the cast button through CastRouteManager.
            case R.id.media_route_thumbnail:
                CastMediaPlayerManager.getInstance().showPlayPage();
                CastRouteManager.getInstance().clearCastButton();
                break;
            case R.id.media_route_play_pause_button:
                if (v.isSelected()) {
                    CastMediaPlayerManager.getInstance().pause();
                } else {
                    CastMediaPlayerManager.getInstance().play();
                }
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Shows the idle view when there is no play info or the manager is inactive; otherwise it
     * loads the image and title and shows the info view.
     */
    public final void updateCastInfo() {
        playInfo = CastMediaPlayerManager.getInstance().getPlayInfo();
        if (playInfo == null || !CastMediaPlayerManager.getInstance().isActive()) {
            castInfoView.setVisibility(View.GONE);
            idleView.setVisibility(View.VISIBLE);
        } else {
            String imageUrl = playInfo.image;
            String title = playInfo.title;
            loadThumbnail(imageUrl);
            titleText.setText(title);

            castInfoView.setVisibility(View.VISIBLE);
            idleView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads only when a thumbnail tag exists and differs from the current image. Before the
     * first loadThumbnail the tag is null, so nothing reloads. Example: a tag of "a.jpg" with a
     * current image of "b.jpg" triggers updateCastInfo.
     */
    public final void refreshIfChanged() {
        CastPlayInfo info = CastMediaPlayerManager.getInstance().getPlayInfo();
        String currentTag = (String) thumbnailView.getTag();
        if (info != null && currentTag != null && !currentTag.equals(info.image)) {
            playInfo = CastMediaPlayerManager.getInstance().getPlayInfo();
            updateCastInfo();
        }
    }

    /**
     * Called by the library to build the custom media area. Every view field used elsewhere is
     * bound here, so updateCastInfo and onStateChanged depend on this having run.
     */
    @Override
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_dialog_media_route_controller, null, false);
        titleArea = findChildById(view, R.id.mr_chooser_route_desc);
        castInfoView = findChildById(view, R.id.cast_info);
        idleView = findChildById(view, R.id.cast_controller_idle);
        thumbnailView = (ImageView) findChildById(view, R.id.media_route_thumbnail);
        titleText = (TextView) findChildById(view, R.id.media_route_title);
        controlsView = findChildById(view, R.id.media_route_control_frame);
        playPauseButton = findChildById(view, R.id.media_route_play_pause_button);

        thumbnailView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // 同步播放狀態到 UI
        playPauseButton.setSelected(CastMediaPlayerManager.getInstance().isPlaying());
        return view;
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(true);
        disableVolumeControl();
        hideTitleArea();
        updateCastInfo();
    }
}
