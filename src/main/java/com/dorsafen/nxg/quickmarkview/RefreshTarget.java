/*
 * Empty marker type; BlobRefreshTask casts its target back to ModeHelper.
 */
package com.dorsafen.nxg.quickmarkview;

public interface RefreshTarget {
}
