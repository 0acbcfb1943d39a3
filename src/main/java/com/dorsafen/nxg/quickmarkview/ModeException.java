/*
 * Checked exception for calls that the current push or pull mode forbids.
 */
package com.dorsafen.nxg.quickmarkview;

public final class ModeException extends Exception {
    public ModeException(String errorReason) {
        super(errorReason);
    }
}
