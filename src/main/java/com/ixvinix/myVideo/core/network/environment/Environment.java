/*
 * Names the two environments, PRODUCTION and STAGING, and exposes them through an entries list
 * built once from values().
 */
package com.ixvinix.myvideo.core.network.environment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Environment {
    PRODUCTION,

    STAGING;

    private static final EnumEntries entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<Environment> getEntries() {
        return entries;
    }
}
