/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.solnonia.thumbnail_lib;

public interface ThumbInterface {
	
}
