/*
 * Holds a channel count and redirect fields as text, built either from an XML DOM element through
 * parse or from a JSON object through the secondary constructor. On both paths an absent field
 * becomes an empty string.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject
import org.w3c.dom.Node

@Deprecated("")
data class MultiChannel(
        val channelCount: String,
        val redirChannelId: String,
        val redirContentId: String,
        val notSupportDesc: String
) : Serializable {
    companion object {
        /**
         * Returns null unless the node is an element. For an element, only its direct children are
         * scanned, so deeper descendants are ignored.
         */
        fun parse(node: Node): MultiChannel? {
            if (node.nodeType == Node.ELEMENT_NODE) {
                val childList = node.childNodes
                val childCount = childList.length
                var channelCount = ""
                var redirChannelId = ""
                var redirContentId = ""
                var notSupportDesc = ""

                // Non-element children, such as whitespace text between tags, are skipped. If a
                // tag name repeats, the later occurrence overwrites the earlier one.
                for (childIndex in 0 until childCount) {
                    val curNode = childList.item(childIndex)
                    if (curNode.nodeType == Node.ELEMENT_NODE) {
                        if (curNode.nodeName == "channelCount") {
                            // An empty element such as <channelCount/> has no first child and
                            // yields an empty string. Otherwise the first child's node value is
                            // used.
                            channelCount = if (curNode.firstChild != null)
                                (curNode.firstChild.nodeValue) else ""
                        }

                        if (curNode.nodeName == "redirChannelId") {
                            redirChannelId =
                                    if (curNode.firstChild != null) curNode.firstChild.nodeValue else ""
                        }

                        if (curNode.nodeName == "redirContentId") {
                            redirContentId =
                                    if (curNode.firstChild != null) curNode.firstChild.nodeValue else ""
                        }

                        if (curNode.nodeName == "notSupportDesc") {
                            notSupportDesc =
                                    if (curNode.firstChild != null) curNode.firstChild.nodeValue else ""
                        }
                    }
                }
                return MultiChannel(
                        channelCount,
                        redirChannelId,
                        redirContentId,
                        notSupportDesc
                )
            }
            return null
        }
    }

    /**
     * optString returns an empty string for a missing key and turns non-string values into text,
     * so {"channelCount": 2} yields "2".
     */
    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("channelCount"),
                    jsonObject.optString("redirChannelId"),
                    jsonObject.optString("redirContentId"),
                    jsonObject.optString("notSupportDesc")
            )
}
