/*
 * Reads a device app detail reply: the common status and caller info first, then each direct child
 * of the first lowercase data element, mapped by exact name onto a DeviceAppDetail field. The
 * force2Update and byPass flags become booleans, and unknown children are skipped.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.DeviceAppDetail;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SystemParser extends DomParser {
	public static DeviceAppDetail parseDeviceAppDetail(String xml) {

		DeviceAppDetail deviceAppDetail = new DeviceAppDetail();

		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			deviceAppDetail.setStatus(DomParser.extractStatus(doc));
			deviceAppDetail.setCallerInfo(DomParser.extractCallerInfo(doc));

			// Unlike the Data lookups in the other parsers, this tag is lowercase, and the match
			// is case-sensitive.
			NodeList nl = doc.getElementsByTagName("data");

			if (nl.getLength() < 1) {
				return deviceAppDetail;
			}
			// A child repeated under data overwrites the earlier value, since each match calls the
			// setter again.
			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);

				if (node.getNodeName().equals("appVersionIdx")) {
					deviceAppDetail.setAppVersionIdx(getNodeText(node));
				} else if (node.getNodeName().equals("devType")) {
					deviceAppDetail.setDeviceType(getNodeText(node));
				} else if (node.getNodeName().equals("os")) {
					deviceAppDetail.setOs(getNodeText(node));
				} else if (node.getNodeName().equals("os_major_ver")) {
					deviceAppDetail.setOsMajorVer(getNodeText(node));
				} else if (node.getNodeName().equals("os_minor_ver")) {
					deviceAppDetail.setOsMinorVer(getNodeText(node));
				} else if (node.getNodeName().equals("app_major_ver")) {
					deviceAppDetail.setAppMajorVer(getNodeText(node));
				} else if (node.getNodeName().equals("app_minor_ver")) {
					deviceAppDetail.setAppMinorVer(getNodeText(node));
				} else if (node.getNodeName().equals("version")) {
					deviceAppDetail.setVersion(getNodeText(node));
				} else if (node.getNodeName().equals("force2Update")) {
					// "Y" or "y" gives true; anything else, including an empty element, gives
					// false.
					deviceAppDetail.setForceUpdate(getNodeText(node).equalsIgnoreCase("y") ? true : false);
				} else if (node.getNodeName().equals("actualPath")) {
					deviceAppDetail.setActualPath(getNodeText(node));
				} else if (node.getNodeName().equals("byPass")) {
					deviceAppDetail.setByPass(getNodeText(node).equalsIgnoreCase("y") ? true : false);
				} else if (node.getNodeName().equals("releaseTitle")) {
					deviceAppDetail.setReleaseTitle(getNodeText(node));
				} else if (node.getNodeName().equals("releaseNote")) {
					deviceAppDetail.setReleaseNote(getNodeText(node));
				} else if (node.getNodeName().equals("apkUrl")) {
					deviceAppDetail.setApkUrl(getNodeText(node));
				}
			}
		} catch (Exception e) {
			// An exception here, such as a failed parse, is printed and the partly filled object
			// is still returned.
			e.printStackTrace();
		}

		return deviceAppDetail;
	}

}
