/*
 * Builds one live game record from a DOM element by matching each child element's tag name to a
 * setter inherited from baseGameData. Children are visited from last to first, so when a tag
 * repeats, its earliest occurrence is applied last and wins. sportType is not read here;
 * liveGameDatas sets it afterwards from an attribute.
 */
package com.solnonia.MLB_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class liveBaseGameData extends baseGameData {
	public String sportType = "";

	public static liveBaseGameData parseLiveBaseGameData(Node node) {
		// Text, comment and other non-element nodes produce null instead of a record.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			liveBaseGameData data = new liveBaseGameData();
			NodeList nodeList = node.getChildNodes();

			for (int i = nodeList.getLength() - 1; i >= 0; i--) {
				Node currentNode = nodeList.item(i);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					if (currentNode.getNodeName().equals("game_id")) {
						// Only the first child node's value is read. An element with no children
						// gives an empty string, which leaves the default in place for text fields
						// and is ignored by setGameTime.
						data.setGameId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_time")) {
						data.setGameTime(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("is_live")) {
						// A missing text child counts as N, so only an exact uppercase Y sets the
						// flag; y or Yes give false.
						if ((currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "N").equals("Y")) {
							data.setIsLive(true);
						} else {
							data.setIsLive(false);
						}
					}
					if (currentNode.getNodeName().equals("home_team")) {
						data.setHomeTeam(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("away_team")) {
						data.setAwayTeam(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_type")) {
						data.setGameType(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("home_team_id")) {
						data.setHomeTeamId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("away_team_id")) {
						data.setAwayTeamId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_desc")) {
						data.setGameDesc(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("live_type")) {
						data.setLiveType(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("live_on")) {
						data.setLiveOn(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("content_id")) {
						data.setContentId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
				}
			}

			return data;
		}

		return null;
	}

	/**
	 * Filled from the sport_type attribute by liveGameDatas, not from a child element.
	 */
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}

}
