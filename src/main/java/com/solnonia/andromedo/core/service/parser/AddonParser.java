/*
 * Parses the XML answers of the announcement and MLB team services into their model objects. Each
 * method builds the DOM through DomParser, copies status and caller info, then reads its data.
 * Announcements come from the direct children of the first Data element; the team id and the teams
 * come from matching elements anywhere in the document. Exceptions are printed and the object
 * filled so far is returned.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.addon.AnnounceList;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;
import com.solnonia.andromedo.core.model.addon.TeamListResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsers of the announcement and MLB services. Each reads the children of the first Data element
 * and keeps what was read when parsing fails.
 */
public abstract class AddonParser extends DomParser {

	public static AnnounceList parseAnnounceList(String xml) {
		AnnounceList announceList = new AnnounceList();
		try {
			Document doc = DomParser.parseDocument(xml);

			announceList.setStatus(DomParser.extractStatus(doc));
			announceList.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			// Without Data, the count stays null and the list stays empty.
			if (nl.getLength() < 1) {
				return announceList;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);
				if (node.getNodeName().equalsIgnoreCase("count")) {
					announceList.setCount(DomParser.getNodeText(node));
				} else if (node.getNodeName().equalsIgnoreCase("Announce")) {
					AnnounceList.Announce announce = new AnnounceList.Announce();
					// Each Announce is read from its own children and appended even when id, title
					// or date is absent; a repeated child overwrites the earlier value.
					for (int i1 = 0; i1 < node.getChildNodes().getLength(); i1++) {
						Node child = node.getChildNodes().item(i1);
						if (child.getNodeName().equalsIgnoreCase("id")) {
							announce.setId(DomParser.getNodeText(child));
						} else if (child.getNodeName().equalsIgnoreCase("title")) {
							announce.setTitle(DomParser.getNodeText(child));
						} else if (child.getNodeName().equalsIgnoreCase("date")) {
							announce.setDate(DomParser.getNodeText(child));
						}
					}
					announceList.getItems().add(announce);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return announceList;
	}

	public static MlbSettingResponse parseMlbSetting(String xml) {
		MlbSettingResponse setting = new MlbSettingResponse();
		try {
			Document doc = DomParser.parseDocument(xml);

			setting.setStatus(DomParser.extractStatus(doc));
			setting.setCallerInfo(DomParser.extractCallerInfo(doc));

			// Searched in the whole document, not only under Data; only the first team_id counts,
			// and with none the team id stays null.
			NodeList nl = doc.getElementsByTagName("team_id");

			if (nl.getLength() > 0) {
				setting.setTeamId(DomParser.getNodeText(nl.item(0)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return setting;
	}

	public static TeamListResponse parseTeamList(String xml) {
		TeamListResponse teamList = new TeamListResponse();
		try {
			Document doc = DomParser.parseDocument(xml);

			teamList.setStatus(DomParser.extractStatus(doc));
			teamList.setCallerInfo(DomParser.extractCallerInfo(doc));

			// Every Team element is taken at any depth, in document order; a Team with no id or
			// name child is still appended with those fields null.
			NodeList nl = doc.getElementsByTagName("Team");

			for (int i = 0; i < nl.getLength(); i++) {
				TeamListResponse.TeamInfo team = new TeamListResponse.TeamInfo();
				for (int i1 = 0; i1 < nl.item(i).getChildNodes().getLength(); i1++) {
					Node child = nl.item(i).getChildNodes().item(i1);
					if (child.getNodeName().equalsIgnoreCase("id")) {
						team.setId(DomParser.getNodeText(child));
					} else if (child.getNodeName().equalsIgnoreCase("name")) {
						team.setName(DomParser.getNodeText(child));
					}
				}
				teamList.getTeams().add(team);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return teamList;
	}
}
