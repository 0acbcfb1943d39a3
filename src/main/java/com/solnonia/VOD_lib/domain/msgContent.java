/*
 * Parses one message and its reply from a DOM element into string fields, matching each child
 * element by tag name. Most fields take the first child's text, or "" for an empty element.
 * msgContent instead joins all of its children, so text the parser splits into several nodes is
 * kept whole. When a tag is missing, its field keeps its default: "" for most fields, null for
 * accountId and msgId.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class msgContent {
	/**
	 * accountId and msgId have no initializer, unlike the other fields, so they stay null when
	 * their tags are absent.
	 */
	public String accountId;
	public String msgId;
	public String msgTypeId = "";/*服務類別代碼*/
	public String msgTypeName = "";/*服務類別名稱*/
	public String createTime = "";/*留言時間*/
	public String content = "";/*留言內容*/
	public String replyStatus = "";
	public String replyTime = "";/*回覆時間*/
	public String replyContent = "";/*回覆內容*/
	public String ttmsId = "";

	
	public static msgContent fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			msgContent msg = new msgContent();
			
			NodeList childNodes = node.getChildNodes();
			for(int i=0; i<childNodes.getLength(); i++)
			{
				Node n = childNodes.item(i);
				if(n.getNodeType()== Node.ELEMENT_NODE)
				{
					// These are separate ifs, not else-ifs, but the tag names are distinct, so at
					// most one matches each child.
					if(n.getNodeName().equals("msgId"))
						msg.setMsgId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("accountId"))
						msg.setAccountId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("msgTypeId"))
						msg.setMsgTypeId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("msgTypeName"))
						msg.setMsgTypeName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					// The tag is msgCreateTime, while the field is createTime.
					if(n.getNodeName().equals("msgCreateTime"))
						msg.setCreateTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("msgContent"))
					{
						// the content may be split over several text nodes
						String text = "";
						// An empty element has no first child and yields "", without entering the
						// join loop.
						if(n.getFirstChild()!=null)
						{
							NodeList list = n.getChildNodes();
							for(int j=0; j<list.getLength(); j++)
							{
								Node t = list.item(j);
								// For example, a text node "Hello " followed by a CDATA node
								// "world" gives "Hello world".
								text += t.getNodeValue();
							}
						}
						msg.setContent(text);
					}
					
					// The status is kept as the raw string; no values are interpreted here.
					if(n.getNodeName().equals("replyStatus"))
						msg.setReplyStatus(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("replyTime"))
						msg.setReplyTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					// Unlike msgContent, this takes only the first child, so reply text split over
					// several nodes keeps only its first piece.
					if(n.getNodeName().equals("replyContent"))
						msg.setReplyContent(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
					if(n.getNodeName().equals("ttmsId"))
						msg.setTtmsId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
				}
			}
			
			return msg;
		}
		return null;
	}
	
	
	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getTtmsId() {
		return ttmsId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setTtmsId(String ttmsId) {
		this.ttmsId = ttmsId;
	}

}
