/*
 * Single callback, onPromotionRemind, that triggers a promotion reminder.
 */
package com.ixvinix.delegate;

public interface ShowPromotinBysubScrRemindDelegate {
    void onPromotionRemind();
}
