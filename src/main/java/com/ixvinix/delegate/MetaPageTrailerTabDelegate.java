package com.ixvinix.delegate;

/**
 * Tells the meta page tabs whether the trailer tab loaded content or has none.
 */
public interface MetaPageTrailerTabDelegate {
    void onLoadFinished();
    void onNoContent();
}
