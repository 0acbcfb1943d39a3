/*
 * Holds the fields shared by every game record as public fields with plain setters; strings start
 * empty, isLive starts false and gameTime starts null. Subclass parsers fill these while walking
 * markup, and setGameTime is the one setter that converts its input, turning date text into a
 * Calendar.
 */
package com.solnonia.MLB_lib.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class baseGameData {
	/**
	 * Stays null until setGameTime receives text that it can parse.
	 */
	public Calendar gameTime;
	public String homeTeam = "";
	public String awayTeam = "";
	public String gameId = "";
	public String gameType = "";
	public String homeTeamId = "";
	public String awayTeamId = "";
	public boolean isLive = false;
	public String liveType = "";
	public String gameDesc = "";
	public String liveOn = "";
	public String contentId = "";

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public void setAwayTeamId(String awayTeamId) {
		this.awayTeamId = awayTeamId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setGameDesc(String gameDesc) {
		this.gameDesc = gameDesc;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Null or empty text leaves gameTime unchanged. Text that fails to parse also leaves it
	 * unchanged, because the catch returns before the field is touched.
	 */
	public void setGameTime(String gameTime) {
		if (gameTime != null && !gameTime.equalsIgnoreCase("")) {
			Date dateDate = null;
			try {
				// pick the format by the length of the given text
				SimpleDateFormat sdf = null;
				// The pattern depends only on length. Nineteen characters in yyyy/MM/dd HH:mm:ss
				// form use the seconds pattern. Sixteen characters in yyyy/MM/dd HH:mm form use
				// the minutes pattern. Ten or fewer use the date-only pattern.
				if (gameTime.length() > 16) {
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				} else if (gameTime.length() > 10) {
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				} else {
					sdf = new SimpleDateFormat("yyyy/MM/dd");
				}

				dateDate = sdf.parse(gameTime);
			} catch (Exception e) {
				return;
			}

			// Each successful parse makes a new Calendar in the default time zone and replaces any
			// earlier value.
			this.gameTime = Calendar.getInstance();
			this.gameTime.setTime(dateDate);
		}
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setHomeTeamId(String homeTeamId) {
		this.homeTeamId = homeTeamId;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void setLiveOn(String liveOn) {
		this.liveOn = liveOn;
	}

	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}
}
