/*
 * Turns the account service's XML answers into response objects. Each method builds the DOM
 * through DomParser and copies status and caller info. It then walks only the direct children of
 * the first Data element, matching names without regard to case; an answer without Data keeps just
 * status and caller info. Any exception is printed, and the object filled so far is returned, so
 * the result is never null and callers must check its status.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.Device;
import com.solnonia.andromedo.core.model.DeviceListResponse;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;
import com.solnonia.andromedo.core.model.PreferenceSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The account answers that carry data: the device list, a device registry and the notification
 * settings. Each reads status, caller info and the first Data element; a parse failure keeps
 * what was read so far.
 */
public abstract class AccountParser extends DomParser {

	public static DeviceListResponse parseDeviceList(String xml) {
		DeviceListResponse response = new DeviceListResponse();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			response.setStatus(DomParser.extractStatus(doc));
			response.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			if (nl.getLength() < 1) {
				return response;
			}

			// A repeated device_limit_reached overwrites the earlier value, while each Device
			// element is appended in document order.
			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);
				if (node.getNodeName().equalsIgnoreCase("device_limit_reached")) {
					response.setDeviceLimitReached(DomParser.getNodeText(node));
				} else if (node.getNodeName().equalsIgnoreCase("Device")) {
					// If reading this device throws, the catch below takes the exception and this
					// device is not added; devices already read stay in the list.
					response.addDeviceModel(parseDeviceNode(node));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Copies id, type, model and name from the element's direct children; a missing child leaves
	 * its setter uncalled, and other children, whitespace text included, are skipped.
	 */
	public static Device parseDeviceNode(Node deviceNode) {
		Device device = new Device();

		for (int i = 0; i < deviceNode.getChildNodes().getLength(); i++) {
			Node node = deviceNode.getChildNodes().item(i);
			if (node.getNodeName().equalsIgnoreCase("id")) {
				device.setId(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("type")) {
				device.setType(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("model")) {
				device.setModel(DomParser.getNodeText(node));
			} else if (node.getNodeName().equalsIgnoreCase("name")) {
				device.setName(DomParser.getNodeText(node));
			}
		}
		return device;
	}

	public static DeviceRegistryResponse parseDeviceRegistry(String xml) {
		DeviceRegistryResponse response = new DeviceRegistryResponse();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			response.setStatus(DomParser.extractStatus(doc));
			response.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			if (nl.getLength() < 1) {
				return response;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);
				// With several registry_id elements the last one wins; with none the field keeps
				// its empty-string start.
				if (node.getNodeName().equalsIgnoreCase("registry_id")) {
					response.setRegistryId(DomParser.getNodeText(node));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * A switch is on only for the text "true", in either case.
	 */
	public static PreferenceSetting parsePreferenceSetting(String xml) {
		// All four switches start false, so a setting missing from Data reads as off.
		PreferenceSetting setting = new PreferenceSetting();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			setting.setStatus(DomParser.extractStatus(doc));
			setting.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			if (nl.getLength() < 1) {
				return setting;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);
				// Text is read for every child, whitespace nodes included, but only a matching
				// name uses it; "TRUE" turns a switch on, while "1" or an absent text leaves it
				// off.
				boolean enabled = "true".equalsIgnoreCase(DomParser.getNodeText(node));
				if (node.getNodeName().equalsIgnoreCase("latest")) {
					setting.setLatestEnabled(enabled);
				} else if (node.getNodeName().equalsIgnoreCase("off_shelf")) {
					setting.setOffShelfEnabled(enabled);
				} else if (node.getNodeName().equalsIgnoreCase("deadline")) {
					setting.setDeadlineEnabled(enabled);
				} else if (node.getNodeName().equalsIgnoreCase("idle")) {
					setting.setIdleEnabled(enabled);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return setting;
	}
}
