/*
 * Wraps a list of ChannelV2 entries parsed from a DOM element or an org.json object, and hands
 * each entry to ChannelV2's matching parser. channels stays null when no entry is found, so
 * callers must check for null rather than for an empty list.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class ChannelV2List implements Serializable {

    private static final long serialVersionUID = 4868565710130150622L;
    /**
     * A raw List that holds ChannelV2 items when filled by the parsers.
     */
    public List channels = null;

    public static ChannelV2List fromXml(org.w3c.dom.Node node) {
        ChannelV2List ret = null;
        if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            ret = new ChannelV2List();
            Vector<ChannelV2> dataList = new Vector<ChannelV2>();
            NodeList nodelist = node.getChildNodes();
            // Children are walked in document order, so channels keep their source order, unlike
            // the reverse walk inside ChannelV2.fromXml. Only nodes named channelV2 count, which
            // leaves out text nodes, whose name is #text.
            for (int i = 0; i < nodelist.getLength(); i++) {
                org.w3c.dom.Node subnode = nodelist.item(i);
                if (subnode.getNodeName().equals("channelV2")) {
                    ChannelV2 data = ChannelV2.fromXml(subnode);
                    dataList.add(data);
                }
            } // for

            // An element with no channelV2 children still returns a non-null wrapper, but its
            // channels are null.
            if (!dataList.isEmpty()) {
                ret.setChannels(dataList);
            }
        } // if(node.getNodeType()==org.w3c.dom.Node.ELEMENT_NODE)
        return ret;

    }

    /**
     * Expects {channelV2List: {channelV2: [...]}} and returns null if the input, the wrapper key
     * or the array key is absent or null. If channelV2 is not an array, the exception is printed
     * and the wrapper already created is returned with channels null.
     */
    public static ChannelV2List fromJson(JSONObject jsoObj) {
        ChannelV2List dataList = null;
        try {
            if (jsoObj != null) {
                if (!jsoObj.isNull("channelV2List")) {
                    if (!jsoObj.getJSONObject("channelV2List").isNull("channelV2")) {
                        dataList = new ChannelV2List();
                        JSONArray jsoAry = jsoObj.getJSONObject("channelV2List").getJSONArray("channelV2");
                        Vector<ChannelV2> vec = new Vector<ChannelV2>();
                        for (int i = 0; i < jsoAry.length(); i++) {
                            vec.add(ChannelV2.fromJson(jsoAry.getJSONObject(i)));
                        }
                        dataList.setChannels(vec);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public List getChannels() {
        return this.channels;
    }

    public void setChannels(List channels) {
        this.channels = channels;
    }


}
