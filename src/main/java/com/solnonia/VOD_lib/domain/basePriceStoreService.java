/*
 * Holds one priced store service read from an XML element. fromNode walks the element's direct
 * children and copies the text of the packingId, price, rightDesc and mainCategory tags into a new
 * instance. name and id are left for the caller to fill from the element's attributes. Every field
 * starts as an empty string, so a tag that is absent or empty leaves "" rather than null.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceStoreService {
	public String name;  // attributes
	public String id;    // attributes

	public String packingId;
	public String price;
	public String rightDesc;
	public String mainCategory;

	public basePriceStoreService() {
		super();

		name = "";
		id = "";

		packingId = "";
		price = "";
		rightDesc = "";
		mainCategory = "";
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackingId(String packingId) {
		this.packingId = packingId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRightDesc(String rightDesc) {
		this.rightDesc = rightDesc;
	}

	/**
	 * Returns null when the node is not an element. Children are read in document order, so if a
	 * tag repeats, the last one wins. Child tags with any other name are ignored.
	 */
	public static basePriceStoreService fromNode(Node eachNode) {
		NodeList nlList = null;
		Node node = null;
		basePriceStoreService bpService = null;
		if (eachNode.getNodeType() == Node.ELEMENT_NODE) {
			bpService = new basePriceStoreService();
			nlList = eachNode.getChildNodes();
			for (int j = 0; j < nlList.getLength(); j++) {
				node = nlList.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("packingId")) {
						// An empty tag has no first child and gives ""; otherwise only the first
						// child's node value is taken.
						bpService.setPackingId((node
								.getFirstChild() != null) ? node.getFirstChild()
								.getNodeValue() : "");
						}
					if (node.getNodeName().equals("price")) {
						bpService.setPrice((node.getFirstChild() != null) ? node
								.getFirstChild().getNodeValue() : "");
					}
					if (node.getNodeName().equals("rightDesc")) {
						bpService.setRightDesc((node
								.getFirstChild() != null) ? node.getFirstChild()
								.getNodeValue() : "");
					}
					if (node.getNodeName().equals("mainCategory")) {
						bpService.setMainCategory((node
								.getFirstChild() != null) ? node.getFirstChild()
								.getNodeValue() : "");
					}
				}
			}
		}
		return bpService;
	}
}
