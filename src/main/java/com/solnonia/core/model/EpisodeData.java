package com.solnonia.core.model;

/**
 * One episode of a series as the episode list shows it: its title, its status ("0" shown in
 * orange; "1" and "2" in grey, "2" with its second line) and the content it opens.
 */
public class EpisodeData {
	public String title;
	public String status;
	public String contentId;
}
