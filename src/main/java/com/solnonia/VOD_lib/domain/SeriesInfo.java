package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

/**
 * 影集資訊: the series a video belongs to, read by NewVideoDataV4 from its "seriesInfo" object.
 */
public class SeriesInfo implements Serializable {
	public String id = "";
	/** The same id as id, under the name the meta pages read. */
	public String seriesId = "";
	public String twmContentId = "";
	public String seriesDispType = "";
	public String seriesDispType2 = "";
	public String seriesDispTitle = "";
	public String seriesContentName = "";
	public String seasonDispNumber = "";
}
