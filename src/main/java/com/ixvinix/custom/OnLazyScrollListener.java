package com.ixvinix.custom;

/**
 * The scroll listener of LazyHorizontalScrollView, for the older screens that only take part of
 * its callbacks: the ones they don't override do nothing.
 */
public interface OnLazyScrollListener extends LazyHorizontalScrollView.OnLazyScrollListener {

    @Override
    default void onReachStart() {
    }

    @Override
    default void onScrolledMiddle() {
    }

    @Override
    default void onReachEnd() {
    }
}
