/*
 * Collects every storeService child of an element into an array of basePriceStoreService objects,
 * kept in document order. basePriceStoreService.fromNode reads each child's nested tags, and then
 * that child's name and id attributes are copied onto the result.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceStoreServices {
	public basePriceStoreService[] services = null;

	public basePriceStoreServices() {

	}

	public static basePriceStoreServices fromNode(Node firstChild) {
		basePriceStoreServices bpServices = null;
		basePriceStoreService bpService = null;
		Node eachNode = null;
		NodeList nlList = null;
		Vector temp = null;
		Element eachElement = null;

		if (firstChild.getNodeType() == Node.ELEMENT_NODE) {
			bpServices = new basePriceStoreServices();
			temp = new Vector();
			nlList = firstChild.getChildNodes();
			for (int i = 0; i < nlList.getLength(); i++) {
				eachNode = nlList.item(i);
				// Matching is on the exact node name, so text nodes and other tags between entries
				// are skipped. A parent with no storeService children yields a zero-length array,
				// not null.
				if (eachNode.getNodeName().equals("storeService")) {
					bpService = basePriceStoreService.fromNode(eachNode);
					eachElement = (Element) eachNode;
					// DOM returns an empty string for a missing attribute, so name and id become
					// "" in that case.
					if (eachElement.getAttribute("name") != null) {
						bpService.setName(eachElement.getAttribute("name"));
					}
					if (eachElement.getAttribute("id") != null) {
						bpService.setId(eachElement.getAttribute("id"));
					}
					temp.add(bpService);
				}
			}
			bpServices.setServices((basePriceStoreService[]) temp
					.toArray(new basePriceStoreService[temp.size()]));

			return bpServices;
		}
		else {
			return null;
		}
	}

	public basePriceStoreService[] getServices() {
		return services;
	}

	public void setServices(basePriceStoreService[] services) {
		this.services = services;
	}

}
