/*
 * Parses a voucher reply into a Voucher: status and caller info first, then the redeem_type,
 * redeem_name and package_id children of the first Data element, matched by exact, case-sensitive
 * name.
 */
package com.solnonia.andromedo.core.service.parser;

import com.solnonia.andromedo.core.model.Voucher;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class VoucherParser extends DomParser {

	/**
	 * 解析Voucher XML
	 * 
	 * @param xml
	 * @return Voucher
	 */
	public static Voucher parseVoucher(String xml) {
		Voucher voucher = new Voucher();

		try {
			// build document
			Document doc = DomParser.parseDocument(xml);

			// common section
			voucher.setStatus(DomParser.extractStatus(doc));
			voucher.setCallerInfo(DomParser.extractCallerInfo(doc));

			NodeList nl = doc.getElementsByTagName("Data");

			// With no Data element the voucher keeps only the common fields and its three own
			// fields stay null.
			if (nl.getLength() < 1) {
				return voucher;
			}

			for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
				Node node = nl.item(0).getChildNodes().item(i);

				if (node.getNodeName().equals("redeem_type")) {
					voucher.setRedeemType(getNodeText(node));
				} else if (node.getNodeName().equals("redeem_name")) {
					voucher.setRedeemName(getNodeText(node));
				} else if (node.getNodeName().equals("package_id")) {
					voucher.setPackageId(getNodeText(node));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return voucher;

	}
}
