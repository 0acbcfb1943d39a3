/*
 * Collects the drawActivity child elements of an XML node into an array of DrawActivity objects
 * and answers whether any of them carries a given flag.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Draw {

	public DrawActivity[] drawActivities = null;

	public DrawActivity[] getDrawActivities() {

		return drawActivities;

	}

	/**
	 * @param drawActivities
	 *            the drawActivities to set
	 */
	public void setDrawActivities(DrawActivity[] drawActivities) {

		this.drawActivities = drawActivities;

	}

	/**
	 * True when at least one activity has its isDraw flag set; a null or empty array gives false.
	 */
	public boolean hasStarted() {

		boolean isStarted = false;

		if (drawActivities != null && drawActivities.length > 0) {

			for (int i = 0; i < drawActivities.length; i++)
				if (drawActivities[i].isDraw())
					isStarted = true;
			
		}

		return isStarted;

	}
	
	/**
	 * True when at least one activity has its isStart flag set; a null or empty array gives false.
	 */
	public boolean hasDraw() {

		boolean hasDraw = false;

		if (drawActivities != null && drawActivities.length > 0) {

			for (int i = 0; i < drawActivities.length; i++)
				if (drawActivities[i].isStart())
					hasDraw = true;
			
		}

		return hasDraw;

	}

	/**
	 * Returns null for a non-element node. Otherwise children are scanned in document order and
	 * other elements and text nodes are skipped; a node with no drawActivity children gives an
	 * empty array, not null.
	 */
	public static Draw fromNode(Node node) {

		if (node.getNodeType() == Node.ELEMENT_NODE) {

			Vector<DrawActivity> vDrawActivity = new Vector<DrawActivity>();

			// Declare XML structure object.

			NodeList list = node.getChildNodes();

			// Declare data.

			Node tempNode;

			// Declare return value.

			Draw draw = new Draw();

			// Get tags of "drawActivity".

			for (int j = 0; j < list.getLength(); j++) {

				tempNode = list.item(j);

				// Check if node is a element object.

				if (tempNode.getNodeType() == Node.ELEMENT_NODE) {

					if (tempNode.getNodeName().equals("drawActivity")) {
						vDrawActivity.add(DrawActivity.fromNode(tempNode));
					}

				}

			}

			draw.setDrawActivities(vDrawActivity.toArray(new DrawActivity[vDrawActivity.size()]));

			return draw;

		}

		return null;

	}

}
