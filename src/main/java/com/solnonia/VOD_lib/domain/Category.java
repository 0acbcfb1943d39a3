/*
 * Holds a category code and name, filled either from an XML element's categoryCode and
 * categoryName children or from the same keys in a JSON object. Both parsers return null for a
 * non-element node or a null object, and "" for each missing value.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Category implements Serializable {
	public String code = "";
	public String name = "";

	public static Category parseXml(Node itemNode) {
		Category category = null;
		if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
			category = new Category();

			Node node = null;
			NodeList list = itemNode.getChildNodes();
			// Children are read from last to first, so when a tag repeats, the first one in
			// document order wins.
			for (int i = list.getLength() - 1; i >= 0; i--) {
				node = list.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("categoryCode"))
						category.setCode(node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "");
					if (node.getNodeName().equals("categoryName"))
						category.setName(node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "");
				}
			}
		}

		return category;
	}

	public static Category parseJson(JSONObject json) {
		Category category = null;
		if (json != null) {
			category = new Category();
			try {
				// If the categoryCode lookup throws, the name is skipped as well and stays "".
				category.setCode((!json.isNull("categoryCode")) ? json.getString("categoryCode") : "");
				category.setName((!json.isNull("categoryName")) ? json.getString("categoryName") : "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return category;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
