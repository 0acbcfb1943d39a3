/*
 * Lists fixed verification outcomes, each with an int code: SUCCESS holds 0 and each other
 * constant holds the number in its own name, read back through getValue.
 */
package com.ixvinix.login.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerifyResult {
    SUCCESS(0),
    CODE_1(1),
    CODE_6(6),
    CODE_7(7),
    CODE_8(8),
    CODE_9(9),
    CODE_10(10),
    CODE_3001(3001),
    CODE_3002(3002),
    CODE_3003(3003);

    /**
     * Built once from values() and returned by getEntries, so callers share one list rather than
     * getting a fresh array per values() call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;

    public static EnumEntries<VerifyResult> getEntries() {
        return $ENTRIES;
    }

    VerifyResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
