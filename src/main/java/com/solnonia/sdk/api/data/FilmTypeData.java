package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;


/**
 * The answer to the catalogue call (the command reads its status).
 */
public class FilmTypeData extends BaseResponse {

	private final List<FilmType> filmTypes = new ArrayList<FilmType>();

	/** The film types, one a service type, each with its sub-types. */
	public List<FilmType> getFilmTypes() {
		return filmTypes;
	}
}
