/*
 * Abstract listener for the top area of a metadata page. It covers video, tag and season
 * selection, favorite, play and trailer actions, metadata load and update, back and close,
 * playback state, and fullscreen transitions. Its only concrete member is a static helper that
 * applies a default to the completion flag before calling onPlayerCompletion.
 */
package com.ixvinix.listener;

import androidx.compose.runtime.internal.StabilityInferred;

import com.ixvinix.metapage.MetaDataModel;
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

@StabilityInferred(parameters = 1)
public abstract class MetaPageTopAreaListener {

    public abstract void onVideoClicked(NewVideoDataV4 video);

    public abstract void onTagClicked(String type, String id);

    public abstract void onSeasonSelected(MultiSeasonVideoData season);

    public abstract void onFavoriteClicked();

    public abstract void onMetaLoaded(MetaDataModel metaDataModel);

    public abstract void onMetaUpdated(MetaDataModel metaDataModel);

    public abstract void onPlayClicked();

    public abstract void onTrailerClicked();

    public abstract void onBack();

    public abstract void onClose();

    public abstract void onPlaybackStateChanged(boolean isInitState, boolean isFullScreen);

    public abstract void onPlayerCompletion(boolean isUserConfirm);

    public abstract void onFullscreenEntered();

    public abstract void onFullscreenExited();

    /**
     * Bit 0 of the mask i selects the default. With i = 1 the passed flag is replaced by false, so
     * playerOnCompletion$default(l, true, 1, null) calls l.onPlayerCompletion(false). With i = 0
     * the given value goes through unchanged. A non-null obj is rejected with
     * UnsupportedOperationException before anything is called.
     */
    public static /* synthetic */ void playerOnCompletion$default(MetaPageTopAreaListener metaPageTopAreaListener, boolean isUserConfirm, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playerOnCompletion");
        }
        if ((i & 1) != 0) {
            isUserConfirm = false;
        }
        metaPageTopAreaListener.onPlayerCompletion(isUserConfirm);
    }

}
