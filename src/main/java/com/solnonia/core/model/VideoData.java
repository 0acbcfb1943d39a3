package com.solnonia.core.model;

import java.io.Serializable;

/**
 * A video handed to the YouTube player as an extra: the content it belongs to and its YouTube id.
 */
public class VideoData implements Serializable {
	public String contentId;
	public String youtubeId;
}
