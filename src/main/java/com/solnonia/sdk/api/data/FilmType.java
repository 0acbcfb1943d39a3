package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One film type of the catalogue: its name, the service type it belongs to and its sub-types.
 */
public class FilmType {

	private String name;
	private String serviceType;
	private final List<FilmType> subTypes = new ArrayList<FilmType>();

	public String getName() {
		return name;
	}

	public String getServiceType() {
		return serviceType;
	}

	public List<FilmType> getSubTypes() {
		return subTypes;
	}
}
