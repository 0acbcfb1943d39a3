/*
 * Empty marker type; PullCallback holds its ModeHelper through it.
 */
package com.dorsafen.nxg.quickmarkview;

public interface HelperMode {
}
