/*
 * Mutable pair of caption and audio track indices, both starting at -2.
 */
package com.solnonia.andromedo.core.util;

public class IdxOfCcAndAudio {
	public int ccIndex = -2;
	public int audioIndex = -2;
}
