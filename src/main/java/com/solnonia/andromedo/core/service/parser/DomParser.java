/*
 * Turns an XML string into a DOM Document and reads the status and CallerInfo sections that every
 * reply carries; the subclasses reuse these helpers before reading their own section. Only the
 * first element with a given tag anywhere in the document is used, and child names are matched
 * exactly, with unknown children skipped. The parseServiceModel methods catch any failure, print
 * it, and return the model with whatever was set before the error.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.CallerInfo;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Status;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * 此Parser使用DOM解析XML
 * 
 * 會將所有元素轉成Tree狀存於記憶體中
 * 
 */
public abstract class DomParser {

	/**
	 * parseServiceModel for a ServiceModel subclass that carries only status and caller info:
	 * fills and returns the given model.
	 */
	public static <T extends ServiceModel> T parseServiceModel(String xml, T serviceModel) {
		// setStatus runs first, so if CallerInfo parsing throws, the status is kept while the
		// caller info stays as it was.
		try {
			Document doc = DomParser.parseDocument(xml);

			serviceModel.setStatus(extractStatus(doc));
			serviceModel.setCallerInfo(extractCallerInfo(doc));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serviceModel;
	}

	/**
	 * 解析CallerInfo
	 * 
	 * @param doc
	 * @return CallerInfo，找不到時為null
	 */
	public static CallerInfo extractCallerInfo(final Document doc) {
		NodeList nl = doc.getElementsByTagName("CallerInfo");
		CallerInfo info = null;

		if (nl.getLength() > 0) {
			Node infoNode = nl.item(0);
			info = parseCallerInfoNode(infoNode);
		}

		return info;
	}

	public static CallerInfo parseCallerInfoNode(final Node infoNode) {
		CallerInfo info = new CallerInfo();

		// Walks only direct children; whitespace text nodes are named #text and fall through every
		// branch, and a repeated child overwrites the earlier value.
		for (int i = 0; i < infoNode.getChildNodes().getLength(); i++) {
			Node node = infoNode.getChildNodes().item(i);
			if (node.getNodeName().equals("account_id")) {
				info.setAid(getNodeText(node));
			} else if (node.getNodeName().equals("ts")) {
				info.setTimeStamp(getNodeText(node));
			} else if (node.getNodeName().equals("Subid")) {
				info.setSubId(getNodeText(node));
			} else if (node.getNodeName().equals("Uid")) {
				info.setUId(getNodeText(node));
			} else if (node.getNodeName().equals("userName")) {
				info.setUserName(getNodeText(node));
			}
		}
		return info;
	}

	/**
	 * 解析Dom文件
	 * 
	 * @param xml
	 * @return Document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static Document parseDocument(final String xml) throws IOException,
			ParserConfigurationException, SAXException {
		// get the factory
		final DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// reject DOCTYPE declarations so external entities are never resolved
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final InputSource insource = new InputSource();
		// The XML arrives as an already decoded String, so it is read through a character stream
		// and any encoding named in its declaration plays no part.
		insource.setCharacterStream(new StringReader(xml));
		final Document doc = builder.parse(insource);
		// Merges adjacent text nodes, which lets getNodeText and parseIntValue read a plain-text
		// element's whole content from its first child.
		doc.getDocumentElement().normalize();
		return doc;
	}

	/**
	 * 取得節點內文字當作整數轉換
	 * 
	 * @param node
	 * @return int，無內容時為0
	 */
	public static int parseIntValue(final Node node) {
		if (node.hasChildNodes()) {
			// Example: "<bookmark> 42 </bookmark>" gives 42; an element holding only spaces trims
			// to an empty string and throws NumberFormatException.
			return Integer.parseInt(node.getChildNodes().item(0).getNodeValue()
					.trim());
		} else {
			return 0;
		}
	}

	/**
	 * 取得節點內文字
	 * 
	 * @param node
	 * @return String，無內容時為空字串
	 */
	public static String getNodeText(final Node node) {
		if (node.hasChildNodes()) {
			// Only the first child is read, so text after a nested element or comment is not
			// included.
			return node.getChildNodes().item(0).getNodeValue().trim();
		} else {
			return "";
		}
	}

	/**
	 * 解析狀態
	 * 
	 * @param doc
	 * @return Status，找不到時為null
	 */
	public static Status extractStatus(Document doc) {

		NodeList nl = doc.getElementsByTagName("status");
		Status status = null;

		if (nl.getLength() > 0) {
			Node statusNode = nl.item(0);
			status = parseStatusNode(statusNode);
		}
		return status;
	}

	public static Status parseStatusNode(Node statusNode) {
		Status status = new Status();

		for (int i = 0; i < statusNode.getChildNodes().getLength(); i++) {
			Node node = statusNode.getChildNodes().item(i);
			if (node.getNodeName().equals("code")) {
				// An empty or non-numeric code throws NumberFormatException here; extractStatus
				// then never returns, so callers never reach setStatus.
				status.setCode(Integer.parseInt(getNodeText(node)));
			} else if (node.getNodeName().equals("message")) {
				status.setMessage(getNodeText(node));
			}
		}
		return status;
	}

	/**
	 * Same steps as the generic overload, but on a new plain ServiceModel, so the result is never
	 * null.
	 */
	public static ServiceModel parseServiceModel(String xml) {
		ServiceModel serviceModel = new ServiceModel();
		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			serviceModel.setStatus(extractStatus(doc));
			serviceModel.setCallerInfo(extractCallerInfo(doc));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serviceModel;

	}

}
