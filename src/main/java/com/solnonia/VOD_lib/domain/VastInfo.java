/*
 * Parses a DOM element whose child elements carry ten string settings into one VastInfo. The
 * settings are a sequence id; a roll value and a VAST URL for each of pre, mid and post; a mid
 * time offset; and two redirect wordings. fromXml matches each child element by its exact tag name
 * and stores the value of that element's first child node through the matching setter. The public
 * fields can also be read through plain getters.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every field starts as "", so tags missing from the XML read back as empty rather than null.
 */
public class VastInfo implements Serializable {
    public String vastSeqId = "";
    public String preRoll = "";
    public String preVastUrl = "";
    public String midRoll = "";
    public String midVastUrl = "";
    /**
     * Holds the raw text of the midTimeOffset element; nothing here parses it into a number or a
     * time.
     */
    public String midTimeOffset = "";
    public String postRoll = "";
    public String postVastUrl = "";
    public String videoRedirWording = "";
    public String adRedirWording = "";

    /**
     * Returns null when node is not an element (a text or comment node, for example), so callers
     * must check the result before using it.
     */
    public static VastInfo fromXml(Node node) {
        VastInfo result = null;
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            result = new VastInfo();
            NodeList nodeList = node.getChildNodes();
            // Children are walked from last to first, so for a repeated tag the earliest
            // occurrence in document order is written last and kept. Non-element children, such as
            // whitespace text, are skipped.
            for (int i = nodeList.getLength() - 1; i >= 0; i--) {
                Node n = nodeList.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    // Tag names are compared case-sensitively, so a child named VastSeqId is
                    // ignored. Only the first child node is read: an empty element gives "", and
                    // text the parser splits across several nodes keeps only its first part.
                    if (n.getNodeName().equals("vastSeqId")) {
                        result.setVastSeqId((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue()	: "");
                    }
                    if (n.getNodeName().equals("preRoll")) {
                        result.setPreRoll((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("preVastUrl")) {
                        result.setPreVastUrl((n.getFirstChild() != null)? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("midRoll")) {
                        result.setMidRoll((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("midVastUrl")) {
                        result.setMidVastUrl((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue(): "");
                    }
                    if (n.getNodeName().equals("midTimeOffset")) {
                        result.setMidTimeOffset((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue(): "");
                    }
                    if (n.getNodeName().equals("postRoll")) {
                        result.setPostRoll((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
                    }
                    if (n.getNodeName().equals("postVastUrl")) {
                        result.setPostVastUrl((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue(): "");
                    }
                    if (n.getNodeName().equals("videoRedirWording")) {
                        result.setVideoRedirWording((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue(): "");
                    }
                    if (n.getNodeName().equals("adRedirWording")) {
                        result.setAdRedirWording((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue(): "");
                    }
                }
            }
        }
        return result;
    }

    /**
     * The getters and setters mirror the public fields one to one. fromXml writes through the
     * setters, so any logic added to a setter also applies to parsed values.
     */
    public String getAdRedirWording() {
        return adRedirWording;
    }

    public String getMidRoll() {
        return midRoll;
    }

    public String getMidTimeOffset() {
        return midTimeOffset;
    }

    public String getMidVastUrl() {
        return midVastUrl;
    }

    public String getPostRoll() {
        return postRoll;
    }

    public String getPostVastUrl() {
        return postVastUrl;
    }

    public String getPreRoll() {
        return preRoll;
    }

    public String getPreVastUrl() {
        return preVastUrl;
    }

    public String getVastSeqId() {
        return vastSeqId;
    }

    public String getVideoRedirWording() {
        return videoRedirWording;
    }

    public void setAdRedirWording(String adRedirWording) {
        this.adRedirWording = adRedirWording;
    }

    public void setMidRoll(String midRoll) {
        this.midRoll = midRoll;
    }

    public void setMidTimeOffset(String midTimeOffset) {
        this.midTimeOffset = midTimeOffset;
    }

    public void setMidVastUrl(String midVastUrl) {
        this.midVastUrl = midVastUrl;
    }

    public void setPostRoll(String postRoll) {
        this.postRoll = postRoll;
    }

    public void setPostVastUrl(String postVastUrl) {
        this.postVastUrl = postVastUrl;
    }

    public void setPreRoll(String preRoll) {
        this.preRoll = preRoll;
    }

    public void setPreVastUrl(String preVastUrl) {
        this.preVastUrl = preVastUrl;
    }

    public void setVastSeqId(String vastSeqId) {
        this.vastSeqId = vastSeqId;
    }

    public void setVideoRedirWording(String videoRedirWording) {
        this.videoRedirWording = videoRedirWording;
    }


}
