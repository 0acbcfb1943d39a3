/*
 * Adds video-specific strings to the shared game fields. Each defaults to empty and has its own
 * plain setter, and videoData fills them while parsing a video element.
 */
package com.solnonia.MLB_lib.domain;

public abstract class baseVideoData extends baseGameData {
	public String videoContentId = "";
	public String videoTitle = "";
	public String league = "";
	public String gameLocation = "";

	public void setGameLocation(String gameLocation) {
		this.gameLocation = gameLocation;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setVideoContentId(String videoContentId) {
		this.videoContentId = videoContentId;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
}
