/*
 * Reads a penalty record from the child elements of a DOM element. The amount, name, wording and
 * pay type are kept as strings, plus a boolean from isBindContract. The children are walked from
 * last to first, so when a tag repeats, its first occurrence in the document is written last and
 * wins.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class penalty {
	public String penaltyAmount = "";
	/**
	 * True only when an isBindContract element holds Y or y; false otherwise, including when it is
	 * empty or absent.
	 */
	public boolean bindContract = false;
	public String wording = "";
	public String penaltyName = "";
	public String payType = "";
	
	
	public static penalty fromXml(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			penalty p = new penalty();
			NodeList childNodes = node.getChildNodes();
			
			// Reverse order example: penaltyAmount "100" followed by penaltyAmount "200" visits
			// "200" first, then "100", so 100 is kept.
			for(int i=childNodes.getLength()-1; i>=0; i--)
			{
				Node n = childNodes.item(i);
				
				if(n.getNodeType() == Node.ELEMENT_NODE)
				{
					if(n.getNodeName().equals("penaltyAmount"))
						p.setPenaltyAmount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					if(n.getNodeName().equals("isBindContract"))
					{
						String isBind = n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"";
						// The flag is only ever set to true, so with repeated tags any Y among
						// them makes it true.
						if(isBind.equalsIgnoreCase("Y"))
							p.setBindContract(true);
					}
					if(n.getNodeName().equals("wording"))
						p.setWording(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					if(n.getNodeName().equals("penaltyName"))
						p.setPenaltyName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					if(n.getNodeName().equals("payType"))
						p.setPayType(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
					
				
				}
			}
			return p;
		}
		return null;
	}
	
	
	
	public String getPayType() {
		return payType;
	}


	public String getPenaltyAmount() {
		return penaltyAmount;
	}


	public String getPenaltyName() {
		return penaltyName;
	}


	public String getWording() {
		return wording;
	}


	public void setBindContract(boolean bindContract) {
		this.bindContract = bindContract;
	}


	public void setPayType(String payType) {
		this.payType = payType;
	}


	public void setPenaltyAmount(String penaltyAmount) {
		this.penaltyAmount = penaltyAmount;
	}


	public void setPenaltyName(String penaltyName) {
		this.penaltyName = penaltyName;
	}


	public void setWording(String wording) {
		this.wording = wording;
	}

}
