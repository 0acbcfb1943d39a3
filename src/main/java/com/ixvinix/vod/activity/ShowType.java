package com.ixvinix.vod.activity;

/**
 * What a promotion's detail page lists: videos or MLB games.
 */
public enum ShowType {
	VOD, MLB
}
