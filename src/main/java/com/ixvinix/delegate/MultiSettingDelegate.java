package com.ixvinix.delegate;

/**
 * The player whose audio and subtitle tracks a MetaPageMultiLngPanel sets: whether the language
 * setting is offered, and whether the chosen tracks were applied.
 */
public interface MultiSettingDelegate {
    void setMultiLngEnabled(boolean enabled);
    void onTracksApplied(boolean applied);
}
