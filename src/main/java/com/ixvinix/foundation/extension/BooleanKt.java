/*
 * Encodes booleans as "Y"/"N" flags; isYes reads "Y" back without regard to case, so "y" also
 * counts.
 */
package com.ixvinix.foundation.extension;

import kotlin.text.StringsKt;

public abstract class BooleanKt {
    public static final String toYesNo(boolean value) {
        return value ? "Y" : "N";
    }

    public static final boolean isYes(String str) {
        return StringsKt.equals("Y", str, true);
    }
}
