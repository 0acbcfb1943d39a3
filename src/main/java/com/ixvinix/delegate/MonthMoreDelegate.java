package com.ixvinix.delegate;

/**
 * The monthly-package page behind a "more" grid: the menu chosen in the grid, and the page's own
 * ready and retry steps.
 */
public interface MonthMoreDelegate {
    void onMenuSelected(String title, String id);
    void onPageReady();
    void onRetry();
}
