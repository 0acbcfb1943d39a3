/*
 * Builds one video record from a DOM element. It fills video fields, inherited game fields, seven
 * thumbnail slots and two string lists from child elements matched by tag name. Children are
 * visited from last to first, so a repeated tag's first occurrence is applied last and wins.
 * Fields whose tag never appears keep their defaults, and non-element input returns null.
 */
package com.solnonia.MLB_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class videoData extends baseVideoData {
	public String videoSubtitle = "";
	public String videoLength = "";
	public String resultRuns = "";
	public String mainCategory = "";
	public String subCategory = "";
	public String mainCategoryId = "";
	public String subCategoryId = "";
	/**
	 * Stays null unless a keyword_list element appears. After that it holds a Vector of strings in
	 * document order, which is empty if the list had no keyword children.
	 */
	public List keywords = null;
	/**
	 * Stays null unless a game_player_list element appears, and is then filled the same way as
	 * keywords.
	 */
	public List gamePlayers = null;
	public String commentCht = "";
	public boolean isFree = false;
	public String gameBrief = "";
	/**
	 * Unlike the other strings, this starts as null rather than empty until a game_type_desc tag
	 * is seen.
	 */
	public String gameTypeDesc;
	/**
	 * Each record from parseVideoData gets a seven-slot array: index 0 is video_pic01 and index 6
	 * is video_pic07. A slot stays null if its tag is absent and becomes an empty string if its
	 * tag is present but empty.
	 */
	public String[] thumbnails = null;

	public static videoData parseVideoData(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			videoData vd = new videoData();
			// The array must exist before the loop, because the video_pic branches write into it
			// by index instead of through a setter.
			vd.setThumbnails(new String[7]);
			NodeList nodeList = node.getChildNodes();
			for ( int a = nodeList.getLength() - 1; a >= 0; a-- ) {
				Node currentNode = nodeList.item(a);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					// content_id fills videoContentId here, not the inherited contentId, which
					// this parser leaves empty.
					if (currentNode.getNodeName().equals("content_id")) {
						vd.setVideoContentId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_time")) {
						// Goes through baseGameData's length-based date parsing, so text that
						// cannot be parsed leaves gameTime null.
						vd.setGameTime(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_id")) {
						vd.setGameId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_type")) {
						vd.setGameType(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("video_title")) {
						vd.setVideoTitle(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("video_subtitle")) {
						vd.setVideoSubtitle(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("video_length")) {
						vd.setVideoLength(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("main_category")) {
						vd.setMainCategory(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("sub_category")) {
						vd.setSubCategory(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("main_category_id")) {
						vd.setMainCategoryId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("sub_category_id")) {
						vd.setSubCategoryId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("result_runs")) {
						vd.setResultRuns(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("home_team")) {
						vd.setHomeTeam(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("away_team")) {
						vd.setAwayTeam(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("home_team_id")) {
						vd.setHomeTeamId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("away_team_id")) {
						vd.setAwayTeamId(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("video_pic01")) {
						// The slot index is the tag's two-digit suffix minus one; for example,
						// video_pic03 goes into index 2.
						vd.getThumbnails()[0] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic02")) {
						vd.getThumbnails()[1] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic03")) {
						vd.getThumbnails()[2] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic04")) {
						vd.getThumbnails()[3] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic05")) {
						vd.getThumbnails()[4] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic06")) {
						vd.getThumbnails()[5] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("video_pic07")) {
						vd.getThumbnails()[6] = currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "";
					}
					if (currentNode.getNodeName().equals("league")) {
						vd.setLeague(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_location")) {
						vd.setGameLocation(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("is_free")) {
						// is_free with no text child counts as N, so only an exact uppercase Y
						// marks the video free.
						if ((currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "N").equals("Y")) {
							vd.setIsFree(true);
						} else {
							vd.setIsFree(false);
						}
					}
					if (currentNode.getNodeName().equals("comment_cht")) {
						vd.setCommentCht(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_brief")) {
						vd.setGameBrief(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("game_type_desc")) {
						vd.setGameTypeDesc(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					// Follows the same Y-only rule as is_free, setting the inherited isLive flag.
					if (currentNode.getNodeName().equals("is_live")) {
						if ((currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "N").equals("Y")) {
							vd.setIsLive(true);
						} else {
							vd.setIsLive(false);
						}
					}
					// Each game_player_list builds a new Vector and replaces any earlier list.
					// Because the outer loop runs backwards, when two such lists exist the first
					// one in the document is kept.
					if (currentNode.getNodeName().equals("game_player_list")) {
						Vector gamePlayers = new Vector();
						NodeList nl = currentNode.getChildNodes();
						// This inner loop runs forward, so players keep their document order,
						// unlike the outer traversal.
						for (int b = 0; b < nl.getLength(); b++) {
							Node cn = nl.item(b);
							// Matching is by node name only, so whitespace text nodes are skipped.
							// A game_player with no text still adds an empty string.
							if (cn.getNodeName().equals("game_player")) {
								gamePlayers.add(cn.getFirstChild() != null ? cn.getFirstChild().getNodeValue() : "");
							}
						}
						vd.setGamePlayers(gamePlayers);
					}
					// Built like the player list, from keyword children in document order; a later
					// keyword_list in the loop replaces an earlier one.
					if (currentNode.getNodeName().equals("keyword_list")) {
						Vector keywords = new Vector();
						NodeList nl = currentNode.getChildNodes();
						for (int b = 0; b < nl.getLength(); b++) {
							Node cn = nl.item(b);
							if (cn.getNodeName().equals("keyword")) {
								keywords.add(cn.getFirstChild() != null ? cn.getFirstChild().getNodeValue() : "");
							}
						}
						vd.setKeywords(keywords);
					}
				}
			}

			return vd;
		}

		return null;
	}

	public void setCommentCht(String commentCht) {
		this.commentCht = commentCht;
	}

	public void setGameBrief(String gameBrief) {
		this.gameBrief = gameBrief;
	}

	/**
	 * Stored as given. The raw List has no element type, although parseVideoData only adds Strings
	 * to it.
	 */
	public void setGamePlayers(List gamePlayers) {
		this.gamePlayers = gamePlayers;
	}

	public void setGameTypeDesc(String gameTypeDesc) {
		this.gameTypeDesc = gameTypeDesc;
	}

	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}

	public void setKeywords(List keywords) {
		this.keywords = keywords;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setMainCategoryId(String mainCategoryId) {
		this.mainCategoryId = mainCategoryId;
	}

	public void setResultRuns(String resultRuns) {
		this.resultRuns = resultRuns;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public void setThumbnails(String[] thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setVideoSubtitle(String videoSubtitle) {
		this.videoSubtitle = videoSubtitle;
	}

	/**
	 * Returns the array itself rather than a copy, so writes through it change this record;
	 * parseVideoData relies on this to fill the thumbnail slots.
	 */
	public String[] getThumbnails() {
		return thumbnails;
	}
}
