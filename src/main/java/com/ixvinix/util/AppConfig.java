package com.ixvinix.util;

/**
 * Process-wide state of the older screens.
 */
public class AppConfig {

    /** 1 while a screen is entered without logging its screen view; ServiceFeaturesActivity resets it to 0. */
    public static int pageEnterState = 0;

    /** How the home was entered last: 1 from the remote control's switch screen. */
    public static int entryMode = 0;
}
