/*
 * Builds a Voucher from a DOM element whose child elements hold activity, code, expiry,
 * description and sharing texts, then resolves placeholder text on demand. fromXml walks the
 * children and sends each recognised tag to its setter. Four text fields (shareMessage,
 * messageContent, shareUrl and shareMessageUrl) are assembled from all their child nodes; the rest
 * come from the first child only. The two getResolved methods substitute shareMessageUrl at call
 * time, so the order of tags in the XML does not matter.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Voucher implements Serializable {
    /**
     * Fixed serialization version, which Java checks to decide whether a serialized Voucher
     * matches this class when reading it back.
     */
    private static final long serialVersionUID = 1L;
    public String actvId = "";
    public String shareMessage = "";
    public String shareImage01 = "";
    public String voucherCode = "";
    public String isChanged = "";
    public String messageContent = "";
    public String expireDate = "";
    public String desc = "";
    public String messageTitle = "";
    public String shareUrl = "";
    public String shareMessageUrl = "";

    public static Voucher fromXml(Node node) {
        Voucher result = null;
        // A non-element node yields null instead of a Voucher.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            result = new Voucher();
            NodeList nodeList = node.getChildNodes();
            // Children are visited in reverse, so for a repeated tag the earliest occurrence in
            // document order is applied last and kept.
            for (int i = nodeList.getLength() - 1; i >= 0; i--) {
                Node n = nodeList.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    if (n.getNodeName().equals("actvId")) {
                        result.setActvId((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("shareMessage")) {
                        // All child nodes are joined, not just the first. Text the parser delivers
                        // as several nodes, such as a text node "x" followed by a CDATA section
                        // "y", becomes "xy", and an empty element leaves "".
                        String share_message = "";
                        if (n.getFirstChild() != null) {
                            NodeList tmp_nodeList = n.getChildNodes();
                            for (int y = 0; y < tmp_nodeList.getLength(); y++) {
                                Node curr_node = tmp_nodeList.item(y);
                                share_message += curr_node.getNodeValue();
                            }
                        }
                        result.setShareMessage(share_message);
                    }
                    if (n.getNodeName().equals("messageContent")) {
                        String messagContent = "";
                        if (n.getFirstChild() != null) {
                            NodeList tmp_nodeList = n.getChildNodes();
                            for (int y = 0; y < tmp_nodeList.getLength(); y++) {
                                Node curr_node = tmp_nodeList.item(y);
                                messagContent += curr_node.getNodeValue();
                            }
                        }
                        result.setMessageContent(messagContent);
                    }
                    if (n.getNodeName().equals("shareImage01")) {
                        result.setShareImage01((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("voucherCode")) {
                        result.setVoucherCode((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("isChanged")) {
                        result.setIsChanged((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("expireDate")) {
                        result.setExpireDate((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    // The tag is matched as Desc with a capital D while the field is desc, and
                    // names are compared case-sensitively.
                    if (n.getNodeName().equals("Desc")) {
                        result.setDesc((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("messageTitle")) {
                        result.setMessageTitle((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("shareUrl")) {
                        String shareUrl = "";
                        if (n.getFirstChild() != null) {
                            NodeList tmp_nodeList = n.getChildNodes();
                            for (int y = 0; y < tmp_nodeList.getLength(); y++) {
                                Node curr_node = tmp_nodeList.item(y);
                                shareUrl += curr_node.getNodeValue();
                            }
                        }
                        result.setShareUrl(shareUrl);
                    }
                    if (n.getNodeName().equals("shareMessageUrl")) {
                        String shareMessageUrl = "";
                        if (n.getFirstChild() != null) {
                            NodeList tmp_nodeList = n.getChildNodes();
                            for (int y = 0; y < tmp_nodeList.getLength(); y++) {
                                Node curr_node = tmp_nodeList.item(y);
                                shareMessageUrl += curr_node.getNodeValue();
                            }
                        }
                        result.setShareMessageUrl(shareMessageUrl);
                    }
                }
            }
        }
        return result;

    }

    public String getActvId() {
        return actvId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIsChanged() {
        return isChanged;
    }

    /**
     * Replaces every occurrence of the literal %%SHARE_MESSAGE_URL%% in messageContent with
     * shareMessageUrl. With messageContent "Open %%SHARE_MESSAGE_URL%%" and shareMessageUrl "u",
     * the result is "Open u". The stored field is not changed, and both strings must be non-null
     * because String.replace rejects null.
     */
    public String getResolvedMessageContent() {
        String output = messageContent;
        output = output.replace("%%SHARE_MESSAGE_URL%%", shareMessageUrl);
        return output;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    /**
     * Applies the same substitution to shareMessage; text without the placeholder is returned
     * unchanged.
     */
    public String getResolvedShareMessage() {
        String output = shareMessage;
        output = output.replace("%%SHARE_MESSAGE_URL%%", shareMessageUrl);
        return output;
    }

    public void setActvId(String actvId) {
        this.actvId = actvId;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsChanged(String isChanged) {
        this.isChanged = isChanged;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setShareImage01(String shareImage01) {
        this.shareImage01 = shareImage01;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setShareMessageUrl(String shareMessageUrl) {
        this.shareMessageUrl = shareMessageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
