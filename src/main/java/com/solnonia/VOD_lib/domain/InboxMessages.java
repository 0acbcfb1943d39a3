/*
 * Gathers every inboxMessage child of an XML element, in document order, into an array through
 * InboxMessage.fromNode.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InboxMessages {

	public InboxMessage[] messages = null;

	public InboxMessage[] getMessages() {
	
		return messages;
	
	}

	public void setMessages(InboxMessage[] messages) {
	
		this.messages = messages;
	
	}

	public static InboxMessages fromNode(Node node){

		if(node.getNodeType() == Node.ELEMENT_NODE){

			InboxMessages messages = new InboxMessages();
			Vector<InboxMessage> vMsg = new Vector<InboxMessage>();

			// Declare XML structure object.

			NodeList list = node.getChildNodes();

			// Declare data.

			Node tempNode;

			for(int i = 0;i < list.getLength();i++){

				tempNode  = list.item(i);

				// Comparing names alone skips text and comment nodes, whose names begin with #. An
				// element without inboxMessage children yields an empty array rather than null.
				if(tempNode.getNodeName().equals("inboxMessage"))
					vMsg.add(InboxMessage.fromNode(tempNode));

			}

			messages.setMessages(vMsg.toArray(new InboxMessage[vMsg.size()]));

			return messages;

		}

		return null;

	}

}
