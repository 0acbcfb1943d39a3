package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

/**
 * 影集資訊: the series a video belongs to, read by NewVideoDataV4 from its "seriesInfo" object.
 */
public class SeriesInfo implements Serializable {
	public String id = "";
	// seriesId and bundleId: the same id as id; contentId: twmContentId; seriesName:
	// seriesContentName, under the names the meta pages read.
	public String seriesId = "";
	public String bundleId = "";
	public String twmContentId = "";
	public String contentId = "";
	public String seriesDispType = "";
	public String seriesDispType2 = "";
	public String seriesDispTitle = "";
	public String seriesContentName = "";
	public String seriesName = "";
	public String seasonDispNumber = "";
}
