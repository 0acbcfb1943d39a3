/*
 * Turns a videoListElement XML element into a VideoListElement and writes one back out, using
 * TikXml's reader and writer. fromXml first walks the attributes and then loops over the child
 * nodes. Each "video" child is routed through the binder map into a mutable ValueHolder, which
 * gathers the list before the immutable data class is built. Anything unmapped either throws an
 * IOException or is skipped, depending on config.exceptionOnUnreadXml(). toXml mirrors this by
 * handing each list item to the VideoElement adapter under the tag "video".
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * This TypeAdapter can fully transform xml to: [VideoListElement].
 */
@Suppress("UNUSED")
internal open class `VideoListElement$$TypeAdapter` : TypeAdapter<VideoListElement> {
    /* Value holder's Entities */
    private class ValueHolder {
        /**
         * Stays null until the first video child arrives, so an element with no video children
         * yields videos = null rather than an empty list.
         */
        var videos: MutableList<VideoElement>? = null
    }

    /**
     * Keyed by child tag name, and only "video" is registered, so every other child element counts
     * as unread XML.
     */
    private val childElementBinders: MutableMap<String?, ChildElementBinder<ValueHolder?>> = HashMap()

    init {
        childElementBinders["video"] =
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder?) {
                    // The holder passed in is the fresh ValueHolder created in fromXml, so the
                    // non-null assertion holds on that path.
                    if (holder!!.videos == null) {
                        holder.videos = ArrayList()
                    }
                    // Children are appended in document order, and each one is parsed by the
                    // adapter that config returns for VideoElement.
                    holder.videos!!.add(config.getTypeAdapter(VideoElement::class.java).fromXml(reader, config))
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VideoListElement {
        /* Value holder for the entity of this PARSING TypeAdapter. */
        val valueHolder = ValueHolder()

        /* Read all attributes. */
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            // Namespace declarations such as xmlns or xmlns:a start with "xmlns", so they are
            // skipped even in strict mode.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName +
                            "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                // The value must be consumed so the reader can move on to the next attribute.
                reader.skipAttributeValue()
            }
        }

        /* Read all Elements */
        while (true) { // Outer Loop: Handle CHILD (!)
            // The loop exits only when neither a child element nor text content remains, that is,
            // at the end of this element.
            if (reader.hasElement()) {
                reader.beginElement()
                val childElementName: String = reader.nextElementName()
                val binder = childElementBinders[childElementName]
                if (binder != null) {
                    binder.fromXml(reader, config, valueHolder)
                    // The child is closed here, after its binder has read the child's contents.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + childElementName +
                                    "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // Drops the rest of the unknown child, so no endElement call follows on
                        // this path.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.path +
                                " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // In lenient mode, stray text between video children is discarded.
                    reader.skipTextContent()
                }
            } else { // Neither a child element nor text content is left.
                break
            }
        } // END Loop to read XML Start tags.

        /* Finally create an object of [VideoListElement] from gathered data. */
        return VideoListElement(videos = valueHolder.videos)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, element: VideoListElement?, elementName: String?) {
        // A null element writes nothing, not even an empty tag.
        if (element != null) {
            if (elementName == null) {
                // If no name is given, the default tag is "videoListElement".
                writer.beginElement("videoListElement")
            } else {
                writer.beginElement(elementName)
            }


            // videos
            if (element.videos != null) {
                // A null list writes an empty videoListElement. Otherwise each item becomes a
                // "video" child, in list order.
                for (i in element.videos.indices) {
                    val obj = element.videos[i]
                    config.getTypeAdapter(VideoElement::class.java).toXml(writer, config, obj, "video")
                }
            }

            writer.endElement()
        }
    }
}
