package com.solnonia.domain.model;

import com.solnonia.VOD_lib.domain.SeriesType2Content;

import java.io.Serializable;

/**
 * An older name of a series' own content (findSeriesType2Content's answer), read through getters:
 * its title, subtitle, description and still images.
 */
public class SeriesInfo implements Serializable {
	private final SeriesType2Content content;

	public SeriesInfo(SeriesType2Content content) {
		this.content = content;
	}

	public String getTitle() {
		return content.videoTitle;
	}

	public String getSubTitle() {
		return content.subTitle;
	}

	public String getOverview() {
		return content.videoDesc;
	}

	public String[] getImageUrls() {
		return content.stillImages;
	}
}
