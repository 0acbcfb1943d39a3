/*
 * Plain serializable holder for a bundle group's id, names and BundleInfo array; nothing here
 * fills it.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

public class BundleInfoList implements Serializable {
	public String id = "";
	public String dispName = "";
	public String groupTitle = "";
	public BundleInfo[] bundles = null;

}
