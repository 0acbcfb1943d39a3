package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.MultiSeasonVideoData;

/**
 * What the intro area of a meta page asks of it: an action starts, the Dolby info shows, or
 * another season is chosen.
 */
public interface MetaPageIntro1Delegate {
    void onActionStart();
    void onShowDolbyInfo();
    void onSeasonSelected(MultiSeasonVideoData data);

    /** Runs just before onSeasonSelected. */
    default void onBeforeSeasonSelected() {
    }
}
