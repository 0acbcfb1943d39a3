/*
 * Enumerates register result codes. Each constant carries its numeric code, which getValue
 * returns; CODE_1002 maps to 1002.
 */
package com.ixvinix.register.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 領域層註冊結果碼
 */
public enum RegisterResult {
    CODE_1002(1002);

    /**
     * Built once from values() at class load; getEntries returns this same cached list on every
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    RegisterResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static EnumEntries<RegisterResult> getEntries() {
        return $ENTRIES;
    }
}
