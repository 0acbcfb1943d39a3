/*
 * Five type constants; allValues lists them in declaration order.
 */
package com.ixvinix.constant;

public enum GAType {
    VIEW,
    EVENT,
    EXCEPTiON,
    SOCIAL,
    TRANSACTION;

    public static GAType[] allValues() {
        // Builds a new array on every call, so a caller changing it affects no one else.
        return new GAType[]{VIEW, EVENT, EXCEPTiON, SOCIAL, TRANSACTION};
    }
}
