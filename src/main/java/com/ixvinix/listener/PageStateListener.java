package com.ixvinix.listener;

import com.ixvinix.runnable.FragmentState;

/**
 * A page told of its state changes: resumed, hidden, a new state, and its title to update.
 */
public interface PageStateListener {
    void handleStateChange(FragmentState state);
    void onHideFragment();
    void onResumeFragment();
    void updateTitle();
}
