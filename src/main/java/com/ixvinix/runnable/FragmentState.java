package com.ixvinix.runnable;

/**
 * The states of the member settings page: each purchase record list, the preference and MLB
 * settings, the MLB team list, and the updates of the two settings.
 */
public enum FragmentState {
    BUY_SINGLE_RECORD, BUY_YEAR_RECORD, BUY_TIMES_RECORD, REFUND_BUY_SINGLE,
    PREFERENCE_SETTING, UPDATE_PREFERENCE, MLB_SETTING, UPDATE_MLB_SETTING, MLB_TEAM_LIST
}
