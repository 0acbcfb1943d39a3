/*
 * Adds a title and description, both defaulting to empty strings, to the base panel fields;
 * nothing here parses JSON.
 */
package com.solnonia.ux.domain;

public class UxFreePanel extends UxBasePanel{
	public String title = "";
	public String description = "";
	
	public String getDescription() {
		return description;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
