package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

/**
 * The eight filter values of FindFilterCategoryVideoList (filterA to filterH), sent as the query
 * parameters of the same names.
 */
public class FilterParams implements Serializable {
	public String filterA = "";
	public String filterB = "";
	public String filterC = "";
	public String filterD = "";
	public String filterE = "";
	public String filterF = "";
	public String filterG = "";
	public String filterH = "";
}
