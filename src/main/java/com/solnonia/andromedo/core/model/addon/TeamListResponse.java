/*
 * Holds the parsed team list: AddonParser.parseTeamList appends one TeamInfo per Team element, in
 * document order, to the list getTeams returns.
 */
package com.solnonia.andromedo.core.model.addon;

import com.solnonia.andromedo.core.model.ServiceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The MLB teams: each Team element (id, name) under Data.
 */
public class TeamListResponse extends ServiceModel {

	/**
	 * Starts empty and has no setter, so an answer without Team elements keeps it empty.
	 */
	private List<TeamInfo> teams = new ArrayList<TeamInfo>();

	public List<TeamInfo> getTeams() {
		return teams;
	}

	public static class TeamInfo implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
