/*
 * Checked exception carrying the reason a blob was rejected.
 */
package com.dorsafen.nxg.quickmarkview;

public final class BlobException extends Exception {
    public BlobException(String errorReason) {
        super(errorReason);
    }
}
