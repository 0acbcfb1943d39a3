/*
 * Callbacks for navigation and actions. Page, episode, channel, category, detail, player, play,
 * share, search and base-video requests carry their arguments in a Bundle. Video and channel
 * selection pass domain objects directly. Refresh, dismiss, retry, login-required and finish take
 * no arguments.
 */
package com.ixvinix.listener;

import android.os.Bundle;

import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

public interface FragmentListener {
    public void onRefresh();

    public void onDismiss();

    public void onPageOpened(Bundle args);

    public void onEpisodeOpened(Bundle args);

    public void onRetry();

    public void onLoginRequired();

    public void onVideoSelected(NewVideoDataV4 video);

    public void onChannelOpened(Bundle args);

    public void onCategoryOpened(Bundle args);

    public void onDetailOpened(Bundle args);

    public void onPlayerOpened(Bundle args);

    public void onPlayRequested(Bundle args);

    public void onFinish();


    public void onShareRequested(Bundle args);

    public void onSearchRequested(Bundle args);

    public void onChannelSelected(ChannelV2 channel);

    public void onBaseVideoOpened(Bundle args);
}
