/*
 * Builds a UiWording holding an id and a wording string, either from a DOM element's child
 * elements or from a JSON object. Both factories store "" for a value that is absent or empty, and
 * return null when the input is not usable: a non-element node, or a null JSON object.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UiWording implements Serializable {
    public String id = "";
    public String wording = "";

    public static UiWording fromXml(Node node) {
        UiWording result = null;
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            result = new UiWording();
            NodeList nodeList = node.getChildNodes();
            // Children are visited from last to first, so for two id children the earlier one in
            // document order is assigned last and kept. Only the first child node's value is read,
            // and an empty element gives "".
            for (int i = nodeList.getLength() - 1; i >= 0; i--) {
                Node n = nodeList.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    if (n.getNodeName().equals("id")) {
                        result.id = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                    if (n.getNodeName().equals("wording")) {
                        result.wording = (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "";
                    }
                }
            }
        }
        return result;
    }

    public static UiWording fromJson(JSONObject jObj) {
        UiWording wording = null;
        if (jObj != null) {
            wording = new UiWording();
            try {
                wording.id = !jObj.isNull("id") ? jObj.getString("id") : "";
                wording.wording = !jObj.isNull("wording") ? jObj.getString("wording") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wording;
    }
}
