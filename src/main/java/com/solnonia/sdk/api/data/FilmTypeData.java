package com.solnonia.sdk.api.data;


/**
 * The answer to the catalogue call (the command reads its status).
 */
public class FilmTypeData extends BaseResponse {
}
