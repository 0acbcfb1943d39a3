/*
 * Pairs a url and an img string, built either from a DOM element's url and img children through
 * parse or from a JSON object through the secondary constructor. Both fields are var, so they can
 * be changed after construction.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject
import org.w3c.dom.Node

@Deprecated("")
data class MultiSource(var url: String, var img: String) : Serializable {

    companion object {
        /**
         * Returns null for non-element nodes. For an element, only direct child elements named url
         * or img are read, and an absent or empty one leaves its field as an empty string.
         */
        fun parse(node: Node): MultiSource? {
            if (node.nodeType == Node.ELEMENT_NODE) {
                var url = ""
                var img = ""
                val childList = node.childNodes
                val childCount = childList.length
                for (childIndex in 0 until childCount) {
                    val curNode = childList.item(childIndex)
                    if (curNode.nodeType == Node.ELEMENT_NODE) {
                        if (curNode.nodeName == "url") {
                            url = if (curNode.firstChild != null) curNode.firstChild.nodeValue else ""
                        }
                        if (curNode.nodeName == "img") {
                            img = if (curNode.firstChild != null) curNode.firstChild.nodeValue else ""
                        }
                    }
                }
                return MultiSource(url, img)
            }
            return null
        }
    }

    constructor(jsonObject: JSONObject) :
            this(
                    jsonObject.optString("url"),
                    jsonObject.optString("img")
            )
}
