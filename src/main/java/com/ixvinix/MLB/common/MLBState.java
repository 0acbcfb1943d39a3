package com.ixvinix.MLB.common;

/**
 * What the MLB meta page does on its next resume, shared while the user is away on the login or
 * purchase screens: nextAction is "login", "buyer_event", "buyer_monthly", "qq" or "" (nothing);
 * needsReload makes the next resume load the page from its intent.
 */
public class MLBState {
    public static String nextAction = "";
    public static boolean needsReload = false;
}
