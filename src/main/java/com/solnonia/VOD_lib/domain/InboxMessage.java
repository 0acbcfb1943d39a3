/*
 * Builds one inbox message from an XML element, placing tag text into inherited setters and into
 * its own date, voucher and read fields. Several tags are stored through setters with other names,
 * for example createTime through setContent, and the getters here read them back from those
 * properties.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InboxMessage extends BaseInboxMessage {

	public String startDate = "";

	public String endDate = "";

	public Voucher voucher = null;

	/**
	 * Only setRead writes this field. fromNode passes the isRead tag to setTitle, so after
	 * parsing, getRead returns the empty default.
	 */
	public String isRead = "";

	public String getRead() {

		return isRead;

	}

	public Voucher getVoucher() {

		return voucher;

	}

	/** The inboxMessageId tag, which fromNode keeps in id. */
	public String getInboxMessageId() {
		return id;
	}

	/** The createTime tag, which fromNode keeps in content. */
	public String getCreateTime() {
		return content;
	}

	public void setEndDate(String endDate) {

		this.endDate = endDate;

	}

	public void setStartDate(String startDate) {

		this.startDate = startDate;

	}

	public void setRead(String isread){
		this.isRead = isread;
	}

	public void setVoucher(Voucher voucher) {

		this.voucher = voucher;

	}

	/**
	 * Returns null for a non-element node. Children are walked from last to first, so a repeated
	 * tag keeps the value of its first occurrence. A tag with no text child gives an empty string.
	 */
	public static InboxMessage fromNode(Node node) {

		if (node.getNodeType() == Node.ELEMENT_NODE) {

			// Declare XML structure object.

			NodeList list = node.getChildNodes();

			// Declare data.

			InboxMessage message = new InboxMessage();
			Node tempNode;

			for (int j = list.getLength() - 1; j >= 0; j--) {

				tempNode = list.item(j);

				// Check if node is a element object.

				if (tempNode.getNodeType() == Node.ELEMENT_NODE) {

					if (tempNode.getNodeName().equals("inboxMessageId"))
						message.setId(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					// Tags and the setters they go to below: isRead to setTitle, createTime to
					// setContent, title to setDate, content to setSender, group to setStatus.
					if (tempNode.getNodeName().equals("isRead"))
						message.setTitle(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");
					
					if (tempNode.getNodeName().equals("createTime"))
						message.setContent(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					if (tempNode.getNodeName().equals("title"))
						message.setDate(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					if (tempNode.getNodeName().equals("content")) {
						// CDATA that has data separate as many object.
						// Combine the data to get real data.

						String sender = "";

						// Each child's node value is appended in order, so pieces of 3 and 5
						// characters give 8. A child whose node value is null appends the text
						// null.
						if (tempNode.getFirstChild() != null) {
							NodeList senderList = tempNode.getChildNodes();

							for (int k = 0; k < senderList.getLength(); k++) {
								Node node2 = senderList.item(k);
								sender += node2.getNodeValue();
							}
						}

						message.setSender(sender);

					}

					if (tempNode.getNodeName().equals("url"))
						message.setUrl(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					if (tempNode.getNodeName().equals("type"))
						message.setType(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					if (tempNode.getNodeName().equals("group"))
						message.setStatus(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");
									
					if (tempNode.getNodeName().equals("voucher"))
						message.setVoucher(Voucher.fromXml(tempNode));

					if (tempNode.getNodeName().equals("startDate"))
						message.setStartDate(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

					if (tempNode.getNodeName().equals("endDate"))
						message.setEndDate(tempNode.getFirstChild() != null ? tempNode.getFirstChild().getNodeValue() : "");

				}

			}

			return message;

		}

		return null;

	}

}
