/*
 * Forwards a change for sourceId to callUpdateDownloaded with value "3".
 */
package com.ixvinix.player

internal suspend fun DownLoadApi2.onDownloadsChanged(sourceId: String) {
    callUpdateDownloaded(sourceId, "3")
}
