/*
 * Checked exception raised when starting a blob fetch reports failure.
 */
package com.dorsafen.nxg.quickmarkview;

public final class BlobFetchException extends Exception {
    public BlobFetchException(String errorReason) {
        super(errorReason);
    }


}
