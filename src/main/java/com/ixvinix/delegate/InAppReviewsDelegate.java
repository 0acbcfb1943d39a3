package com.ixvinix.delegate;

/**
 * The screen that asked for an in-app review. The review flow reports nothing back to it, so it
 * has no callbacks.
 */
public interface InAppReviewsDelegate {
}
