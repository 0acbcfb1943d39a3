/*
 * Holds one price option parsed from an XML element, with every field a String defaulting to "".
 * Child tags are scanned from last to first, so the earliest of a repeated tag wins. selected and
 * bodytypeId come from the attributes of a nested <price> child. basePriceItems later overwrites
 * them with the attributes of the element being parsed.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class basePriceItem {
    public String selected;
    public String bodytypeId;
    public String priceTitle;
    public String priceValue;
    public String priceDesc;
    public String discount;
    public String sourceId;
    public String qualityLevel;

    /**
     * Every field is preset to "", so a tag absent from the XML reads as "" rather than null.
     */
    public basePriceItem() {
        selected = "";
        bodytypeId = "";
        priceTitle = "";
        priceValue = "";
        sourceId = "";
        qualityLevel = "";
        priceDesc = "";
        discount = "";
    }

    /**
     * Returns null for a non-element node. Empty tags give "", and tags with other names are
     * skipped.
     */
    public static basePriceItem parseXml(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            NodeList childNodes = node.getChildNodes();
            basePriceItem data = new basePriceItem();
            for (int i = childNodes.getLength() - 1; i >= 0; i--) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    String tag = childNode.getNodeName();
                    if (tag.equals("price")) {
                        // Attributes are read only when the nested <price> element has some child
                        // node; an empty <price/> leaves both fields "". A missing attribute also
                        // gives "", since that is what getAttribute returns.
                        data.setSelected(childNode.getFirstChild() != null ? ((Element) childNode).getAttribute("selected") : "");
                        data.setBodytypeId(childNode.getFirstChild() != null ? ((Element) childNode).getAttribute("bodytypeId") : "");
                    }
                    // Text fields take only the first child node's value, so text split across
                    // several nodes keeps just its first piece.
                    if (tag.equals("priceTitle")) {
                        data.setPriceTitle(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("priceValue")) {
                        data.setPriceValue(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("priceDesc")) {
                        data.setPriceDesc(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("discount")) {
                        data.setDiscount(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("sourceId")) {
                        data.setSourceId(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("qualityLevel")) {
                        data.setQualityLevel(childNode.getFirstChild() != null ? childNode
                                        .getFirstChild().getNodeValue() : "");

                    }
                }
            }
            return data;
        } else {
            return null;
        }
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setBodytypeId(String bodytypeId) {
        this.bodytypeId = bodytypeId;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public void setQualityLevel(String qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    


}
