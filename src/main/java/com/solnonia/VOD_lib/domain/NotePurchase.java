/*
 * Builds a purchase note from a DOM element by reading its direct child elements, matched by tag
 * name, into string fields. Values are kept as raw text and not parsed, so actualPrice stays a
 * string.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NotePurchase implements Serializable {
    /**
     * Fields start as null and stay null when no child element of that name exists, unlike an
     * empty child element, which yields "".
     */
    public String seqId;
    public String serverPK;
    public String hasDefaultPayType;
    public String defaultPayType;
    public String commodityName;
    public String commodityIntro;
    public String commodityDesc;
    public String actualPrice;

    /**
     * The node must be non-null, since its type is read before any check.
     */
    public static NotePurchase fromNode(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            NotePurchase notePurchase = new NotePurchase();
            NodeList list = node.getChildNodes();
            // Only direct children are scanned. If a tag name appears twice, the later element
            // overwrites the earlier value.
            for (int i = 0; i < list.getLength(); i++) {
                Node n = list.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    if (n.getNodeName().equals("seqId")) {
                        // Only the first child node's value is taken, so <seqId/> gives "" while
                        // <seqId>42</seqId> gives "42".
                        notePurchase.seqId = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("serverPK")) {
                        notePurchase.serverPK = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("hasDefaultPayType")) {
                        notePurchase.hasDefaultPayType = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("defaultPayType")) {
                        notePurchase.defaultPayType = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("commodityName")) {
                        notePurchase.commodityName = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("commodityIntro")) {
                        notePurchase.commodityIntro = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("commodityDesc")) {
                        notePurchase.commodityDesc = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("actualPrice")) {
                        notePurchase.actualPrice = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                }
            }
            return notePurchase;
        }
        // Any non-element input, such as a text or document node, yields null instead of an empty
        // note.
        return null;
    }
}
