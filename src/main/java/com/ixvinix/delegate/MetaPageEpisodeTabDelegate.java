package com.ixvinix.delegate;

/**
 * Tells the meta page tabs whether the episode tab loaded content or has none.
 */
public interface MetaPageEpisodeTabDelegate {
    void onLoadFinished();
    void onNoContent();
}
