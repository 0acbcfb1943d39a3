package com.ixvinix.delegate;

/**
 * A home page that lists panels (combination or live page), as its list and holders see it:
 * whether it is the active page, and the bound clip and live holders it keeps for auto-play.
 */
public interface CombinationPageFragmentDelegate {
    boolean isPageActive();
    /** Banner galleries turn by themselves only while their page is the active one. */
    default boolean isAutoPlayAllowed() {
        return isPageActive();
    }
    /** A clip panel was bound: a page that auto-plays clips keeps its video holder. */
    default void saveVideoHolder() {
    }
    /** A live panel was bound: the page keeps its live holder. */
    void saveLiveVideoHolder();
    void onPageShown();
    void onPageHidden();
    default void onPageReset() {
    }
}
