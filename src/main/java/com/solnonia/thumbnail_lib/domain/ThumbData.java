package com.solnonia.thumbnail_lib.domain;

/**
 * One cue of a thumbnail track: its start and end time codes, the sprite image it is cut from and
 * the rectangle (x, y, width, height) of the thumbnail in that sprite.
 */
public class ThumbData {
	public final String startTime;
	public final String endTime;
	public final String picName;
	public final int x;
	public final int y;
	public final int width;
	public final int height;

	public ThumbData(String startTime, String endTime, String picName, int x, int y, int width, int height) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.picName = picName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
