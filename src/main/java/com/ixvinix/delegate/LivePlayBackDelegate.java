package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.ChannelV2;

/**
 * The live playback screen that holds the channel pages (LiveVideoViewHolder), as a page sees it:
 * which channel is current, channel switching, fullscreen, sharing and favourites. The clicks the
 * screen leaves to the page itself have empty defaults.
 */
public interface LivePlayBackDelegate {
    boolean isCurrentChannel(ChannelV2 channel);
    /** Playback started on the current page: its buttons follow the screen mode. */
    void onUpdateButtons();
    /** The page's controls are shown. */
    void onUpdateControls();
    /** A multi-view channel started: the tip on switching back is shown. */
    void onShowSwitchTip();
    void onPreviousChannel();
    void onNextChannel();
    void onEnterFullscreen();
    void onToggleFullscreen(ChannelV2 channel);
    void onShare(ChannelV2 channel);
    void onFavoriteClick(boolean isFavorite, ChannelV2 channel);
    void onPopNoSupportPlayMultiChAlert(ChannelV2 channel);

    default void onPlayPauseClick() {
    }

    default void onStopClick() {
    }

    default void onCastClick(ChannelV2 channel) {
    }

    default void onAddFavorite(ChannelV2 channel) {
    }

    /** The play option (restart or stop) changed. */
    default void onPlayOptionChanged() {
    }

    /** The resolution mode changed. */
    default void onPlayModeChanged() {
    }

    default void onMultiMenuClick(boolean menuShown, ChannelV2 channel) {
    }
}
