/*
 * Reads bookmark replies: each method fills the common status and caller info, then walks the
 * direct children of the first Data element, matching their names without regard to case.
 * parseBookMark takes only bookmark_id, while parseBookMarkWithRule takes the view id, bookmark
 * position, record time, scene index and a nested ViewContentRule.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ViewContentRule;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SimpleParser extends DomParser {

	public static BookMark parseBookMark(String xml) {
		BookMark bookMark = new BookMark();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			bookMark.setStatus(DomParser.extractStatus(doc));
			bookMark.setCallerInfo(DomParser.extractCallerInfo(doc));

			// getElementsByTagName is case-sensitive, so only an element named exactly Data is
			// found even though its children are matched ignoring case.
			NodeList nl = doc.getElementsByTagName("Data");

			// Without a Data element the bookmark is returned with just the common fields.
			if (nl.getLength() < 1) {
				return bookMark;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {

				Node node = nl.item(0).getChildNodes().item(i);
				if (node.getNodeName().equalsIgnoreCase("bookmark_id")) {
					bookMark.setBookmarkId(DomParser.getNodeText(node));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bookMark;
	}

	/**
	 * 解析BookMark XML文件
	 * 
	 * @param xml
	 * @return BookMark
	 */
	public static BookMark parseBookMarkWithRule(String xml) {
		BookMark bookMark = new BookMark();
		// Created up front but attached only when a ViewContentRule child appears; with two such
		// children the same object is filled again and later values win.
		ViewContentRule rule = new ViewContentRule();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			bookMark.setStatus(DomParser.extractStatus(doc));
			bookMark.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			if (nl.getLength() < 1) {
				return bookMark;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {

				Node node = nl.item(0).getChildNodes().item(i);
				if (node.getNodeName().equalsIgnoreCase("view_id")) {
					bookMark.setViewId(DomParser.getNodeText(node));
				} else if (node.getNodeName().equalsIgnoreCase("bookmark")) {
					// A non-numeric value throws out of the loop into the catch, so children after
					// it are skipped while fields already set are kept.
					bookMark.setBookmark(DomParser.parseIntValue(node));
				} else if (node.getNodeName().equalsIgnoreCase(
						"bookmark_record_time")) {
					bookMark.setBookmarkRecordTime(DomParser.parseIntValue(node));
				} else if (node.getNodeName().equalsIgnoreCase(
						"ViewContentRule")) {
					for (int i1 = 0; i1 < node.getChildNodes().getLength(); i1++) {
						Node child = node.getChildNodes().item(i1);
						if (child.getNodeName().equalsIgnoreCase(
								"LengthConditionMin")) {
							rule.setConditionMinLength(DomParser
									.parseIntValue(child));
						} else if (child
								.getNodeName()
								.equalsIgnoreCase("OnOverRuleMin")) {
							rule.setOverRuleMin(DomParser.parseIntValue(child));
						} else if (child
								.getNodeName()
								.equalsIgnoreCase("NotOverRuleMin")) {
							rule.setNonOverRuleMin(DomParser
									.parseIntValue(child));
						}
					}

					bookMark.setViewContentRule(rule);
				} else if (node.getNodeName().equalsIgnoreCase("sceneIndex")) {
					bookMark.setSceneIndex(DomParser.parseIntValue(node));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bookMark;
	}
}
