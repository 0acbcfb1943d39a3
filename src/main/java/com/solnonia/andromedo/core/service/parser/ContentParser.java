/*
 * Fills content list responses from the content services' XML answers. parseContentList takes a
 * response the caller made, so any ContentListResponse subtype shares one parser. It copies
 * status, caller info and the paging fields, then appends each ContentItem that
 * parseContentItemNode reads, in document order. Names match without regard to case, and only
 * direct children are read.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.ContentListResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ContentParser extends DomParser {

	/**
	 * Fills the given response from index, total_count, update_info and each ContentItem element
	 * under the first Data element. A parse failure keeps what was read so far.
	 */
	public static <T extends ContentListResponse> T parseContentList(String xml, T response) {
		// Returns the very object passed in. One that already holds items gets the new ones
		// appended after them, while index, total count and update info are overwritten when
		// present.
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			response.setStatus(DomParser.extractStatus(doc));
			response.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			if (nl.getLength() < 1) {
				return response;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);
				if (node.getNodeName().equalsIgnoreCase("index")) {
					// index and total_count are numbers through parseIntValue; a repeated element
					// overwrites, so index 0 followed by index 20 leaves 20.
					response.setIndex(DomParser.parseIntValue(node));
				} else if (node.getNodeName().equalsIgnoreCase("total_count")) {
					response.setTotalCount(DomParser.parseIntValue(node));
				} else if (node.getNodeName().equalsIgnoreCase("update_info")) {
					response.setUpdateInfo(DomParser.getNodeText(node));
				} else if (node.getNodeName().equalsIgnoreCase("ContentItem")) {
					// Every ContentItem is appended, including ones isValid rejects. If reading
					// one throws, earlier items stay and the rest are skipped.
					response.addContentItem(parseContentItemNode(node));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Copies each known child into its field; unknown names, whitespace text and absent children
	 * leave defaults (null, 0 or false), and a repeated child overwrites the earlier one.
	 */
	public static ContentItem parseContentItemNode(Node itemNode) {
		ContentItem item = new ContentItem();

		for (int i = 0; i < itemNode.getChildNodes().getLength(); i++) {
			Node node = itemNode.getChildNodes().item(i);
			if (node.getNodeName().equalsIgnoreCase("content_id")) {
				item.setContentId(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("packing_id")) {
				item.setPackingId(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("title")) {
				item.setTitle(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("size")) {
				item.setSize(DomParser.parseIntValue(node));
			} else if (node.getNodeName().equalsIgnoreCase("image_url")) {
				item.setImageUrl(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("subtitle")) {
				item.setSubtitle(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("actors")) {
				item.setActors(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("directors")) {
				item.setDirectors(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("producer")) {
				item.setProducer(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("category")) {
				item.setCategory(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("overview")) {
				item.setOverview(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("grade")) {
				item.setGrade(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("content_type")) {
				item.setContentType(DomParser.parseIntValue(node));
			} else if (node.getNodeName().equalsIgnoreCase("expire_time")) {
				item.setExpireTime(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("purchase_type")) {
				item.setPurchaseType(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("quality")) {
				item.setQuality(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("info_hidden")) {
				// Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes" read
				// as false.
				item.setInfoHidden(Boolean.parseBoolean(DomParser.getNodeText(node)));
			} else if (node.getNodeName().equalsIgnoreCase("is_series")) {
				item.setSeries(Boolean.parseBoolean(DomParser.getNodeText(node)));
			}
		}
		return item;
	}
}
