package com.solnonia.andromedo.core.model.addon;

import com.solnonia.andromedo.core.model.ServiceModel;

/**
 * The MLB notification setting: the team (team_id under Data) whose games are notified. The same
 * object is sent back to save a changed setting.
 */
public class MlbSettingResponse extends ServiceModel {

	private String teamId;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
}
