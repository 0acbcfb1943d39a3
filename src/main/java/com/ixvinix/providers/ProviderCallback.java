package com.ixvinix.providers;

/** Told by DownloadDatabase when a downloaded title's local data cannot be read or written. */
public interface ProviderCallback {
    void onFatalError(String message);
}
