/*
 * Builds a MemberInfo from a DOM element by scanning its child elements and copying each
 * recognised tag's text into the matching field through the setters. Only element nodes are read,
 * so whitespace text between tags is ignored. Fields with an initializer keep it when their tag is
 * absent, while uId, subId, userName, email and msisdn stay null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MemberInfo implements Serializable {
	public String uId;
	public String subId;
	public String userName;
	public String email;
	public String msisdn;
	public String nickname = "";
	public String memberType = "";
	public int bindingKbro = 0;
	public String kbroAccountId = "";
	
	public String getEmail() {
		return email;
	}
	public int getBindingKbro() {
		return bindingKbro;
	}
	public String getKbroAccountId() {
		return kbroAccountId;
	}	
	public String getMsisdn() {
		return msisdn;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserName() {
		return userName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setBindingKbro(int bindingKbro) {
		this.bindingKbro = bindingKbro;
	}
	public void setKbroAccountId(String kbroAccountId) {
		this.kbroAccountId = kbroAccountId;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUId(String uId) {
		this.uId = uId;
	}
	
	/**
	 * Returns null when the given node is not an element; otherwise it returns a new MemberInfo,
	 * even if no child tag matches.
	 */
	public static MemberInfo fromNode(Node memberInfo){
		
		if( memberInfo.getNodeType() == Node.ELEMENT_NODE){
			
			NodeList childNodeList = memberInfo.getChildNodes();
			MemberInfo info = new MemberInfo();
			
			// The scan runs from last child to first, so when a tag appears twice the earlier
			// occurrence is applied last and wins; with two email tags, the first one's text
			// remains.
			for(int j = childNodeList.getLength()-1; j >= 0; j--){
				Node childNode = childNodeList.item(j);
	
				if (childNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}

				if (childNode.getNodeName().equals("uId")) {
					// Only the first child node's value is taken, and an empty tag such as <uId/>
					// has no child, so it sets "" instead of leaving null.
					info.setUId( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("subId")) {
					info.setSubId( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("userName")) {
					info.setUserName( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("email")) {
					info.setEmail( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("msisdn")) {
					info.setMsisdn( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("nickname")) {
					info.setNickname( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("memberType")) {
					info.setMemberType( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
				if (childNode.getNodeName().equals("isBindingKbro")) {
					// An empty tag counts as "0"; text that is not a plain integer makes
					// Integer.parseInt throw a NumberFormatException, which is not caught inside
					// fromNode.
					info.setBindingKbro( Integer.parseInt( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0"));
				}
				
				if (childNode.getNodeName().equals("kbroAccountId")) {
					info.setKbroAccountId( (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "");
				}
				
			}
			
			return info;
		} else {
			return null;
		}
	}
	
}
