/*
 * Holds four opening and ending second marks as strings, filled from the child elements of one DOM
 * element by fromNode. Tags absent from the node keep the "" defaults, and no numeric parsing is
 * done, so callers convert the text themselves.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PassInfo implements Serializable {
    public String endingInSec = "";
    public String endingOutSec = "";
    public String openingInSec = "";
    public String openingOutSec = "";

    public String getEndingInSec() {
        return this.endingInSec;
    }

    public String getEndingOutSec() {
        return this.endingOutSec;
    }

    public String getOpeningInSec() {
        return this.openingInSec;
    }

    public String getOpeningOutSec() {
        return this.openingOutSec;
    }


    public void setEndingInSec(String endingInSec) {
        this.endingInSec = endingInSec;
    }

    public void setEndingOutSec(String endingOutSec) {
        this.endingOutSec = endingOutSec;
    }

    public void setOpeningInSec(String openingInSec) {
        this.openingInSec = openingInSec;
    }

    public void setOpeningOutSec(String openingOutSec) {
        this.openingOutSec = openingOutSec;
    }

    /**
     * nd must be non-null, and any node but an element returns null.
     * Non-element children such as whitespace text are skipped, and unknown tags are ignored.
     */
    public static PassInfo fromNode(Node nd) {
        if (nd.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        NodeList ndl = nd.getChildNodes();
        PassInfo pInfo = new PassInfo();

        // The children are walked from last to first. When a tag appears more than once, the
        // earliest one is applied last and wins. Example: openingInSec children "10" then "20"
        // leave "10".
        for (int j = ndl.getLength() - 1; j >= 0; j--) {
            Node nod = ndl.item(j);

            // Only element children are matched by name. Text and comment nodes between them fall
            // through this check.
            if (nod.getNodeType() == Node.ELEMENT_NODE) {
                if (nod.getNodeName().equals("openingInSec"))
                    pInfo.setOpeningInSec(nod.getFirstChild() != null ? nod.getFirstChild().getNodeValue() : "");
                if (nod.getNodeName().equals("openingOutSec"))
                    pInfo.setOpeningOutSec(nod.getFirstChild() != null ? nod.getFirstChild().getNodeValue() : "");
                if (nod.getNodeName().equals("endingInSec"))
                    pInfo.setEndingInSec(nod.getFirstChild() != null ? nod.getFirstChild().getNodeValue() : "");
                if (nod.getNodeName().equals("endingOutSec"))
                    pInfo.setEndingOutSec(nod.getFirstChild() != null ? nod.getFirstChild().getNodeValue() : "");
            }
        }

        return pInfo;
    }
}
