/*
 * Wraps a page of inbox messages parsed from XML: fromNode finds the inboxMessageList child and
 * takes its messages from InboxMessages.fromNode.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InboxMessageList {

	public InboxMessage[] messages;
	
	public int totalCount = 0;
	
	public int pageNumber = 0;
	
	public String resultMessage = "";

	public InboxMessage[] getMessages() {
	
		return messages;
	
	}

	public int getPage() {
		
		return pageNumber;
	
	}

	public int getTotal() {
	
		return totalCount;
	
	}

	public void setMessages(InboxMessage[] messages) {
	
		this.messages = messages;
	
	}

	public void setPage(int pageNumber) {
	
		this.pageNumber = pageNumber;
	
	}

	public void setTotal(int totalCount) {
	
		this.totalCount = totalCount;
	
	}
	
	public void setResultMessage(String msg){
		this.resultMessage = msg;
	}

	/**
	 * Returns null for a non-element node. Without an inboxMessageList child, messages stays null;
	 * with several, the last one wins. totalCount, pageNumber and resultMessage are set only
	 * through their setters.
	 */
	public static InboxMessageList fromNode(Node node){

		if(node.getNodeType() == Node.ELEMENT_NODE){

			// Declare XML structure object.

			NodeList list = node.getChildNodes();

			// Declare data.

			InboxMessageList messageList = new InboxMessageList();
			Node tempNode;

			for(int i = 0;i < list.getLength();i++){

				tempNode  = list.item(i);

				// Text nodes are named #text, so the name check alone filters them out.
				if(tempNode.getNodeName().equals("inboxMessageList")){
					messageList.setMessages(InboxMessages.fromNode(tempNode).getMessages());
				}

			}

			return messageList;

		}

		return null;

	}

}
