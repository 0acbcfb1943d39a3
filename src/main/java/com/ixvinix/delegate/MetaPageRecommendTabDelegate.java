package com.ixvinix.delegate;

/**
 * Tells the meta page tabs whether the recommend tab loaded content or has none.
 */
public interface MetaPageRecommendTabDelegate {
    void onLoadFinished();
    void onNoContent();
}
