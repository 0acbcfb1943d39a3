/*
 * Builds an array of baseCdtSrv entries from the creditService children of an element, in document
 * order, and returns null when the node is not an element.
 */
package com.solnonia.VOD_lib.domain;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class cdtSrvList {
	public baseCdtSrv[] services=null;
	
	public cdtSrvList() {
		
	}

	public static cdtSrvList fromNode(Node firstChild) {
		cdtSrvList cSrvList=null;
		Vector temp=null;
		Node eachNode=null;
		NodeList nlList=null;
		baseCdtSrv baseSrv=null;
		Element eachElement=null;
		
		if(firstChild.getNodeType() == Node.ELEMENT_NODE) {
			cSrvList=new cdtSrvList();
			temp=new Vector();
			nlList=firstChild.getChildNodes();
			for (int i = 0; i < nlList.getLength(); i++) {   
				eachNode=nlList.item(i);
				// Each entry is first built by baseCdtSrv.parseXml from the child. Then the
				// child's id, name and selected attributes are passed to setServiceId,
				// setServiceName and setServiceDesc. DOM returns "" for a missing attribute, so
				// these setters run even then.
				if(eachNode.getNodeName().equals("creditService")) {
					baseSrv=baseCdtSrv.parseXml(eachNode);
					eachElement=(Element)eachNode;
					if(eachElement.getAttribute("id") !=null)
						baseSrv.setServiceId(eachElement.getAttribute("id"));
					if(eachElement.getAttribute("name") !=null)
						baseSrv.setServiceName(eachElement.getAttribute("name"));
					if(eachElement.getAttribute("selected") !=null)
						baseSrv.setServiceDesc(eachElement.getAttribute("selected"));
					temp.add(baseSrv);
				}
			}
			// A parent with no creditService children yields a zero-length array, not null.
			cSrvList.setServices((baseCdtSrv[])temp.toArray(new baseCdtSrv[temp.size()]));
		} else {
			return null;
		}
		return cSrvList;
	}

	public baseCdtSrv[] getServices() {
		return services;
	}

	public void setServices(baseCdtSrv[] services) {
		this.services = services;
	}
}
