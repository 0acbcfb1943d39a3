package com.ixvinix.delegate;

/**
 * The caller of a DownloadVideoModel download. DownloadVideoModel reports nothing back to it, so
 * it has no callbacks.
 */
public interface DownloadVideoDelegate {
}
