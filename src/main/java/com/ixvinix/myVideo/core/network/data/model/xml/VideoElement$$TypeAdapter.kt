/*
 * Reads and writes VideoElement objects as XML for the TikXml library. fromXml first walks the
 * start tag's attributes and sends each known name to an attribute binder. It then walks the child
 * elements and dispatches each one by tag name to a child binder, and every binder writes into one
 * ValueHolder created for that call. Only when the element has no more children or text does it
 * build the VideoElement, so children may arrive in any order. toXml goes the other way, writing
 * the id attribute and then one text child for each non-null field, while the binder maps are
 * filled once in init and only read afterwards.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Each fromXml call builds its own ValueHolder, so calls share no parse state; the instance holds
 * only the binder maps.
 */
class `VideoElement$$TypeAdapter` : TypeAdapter<VideoElement> {
    /**
     * Mutable scratch copy of every VideoElement field. All fields are nullable so a value can
     * stay unset until its attribute or child appears, and fromXml decides at the end which ones
     * must be present.
     */
    class ValueHolder {
        /**
         * Set only from the id attribute, never from a child element.
         */
        var id: String? = null
        /**
         * This and every field after it are filled only from a child element whose tag name
         * matches the field name.
         */
        var sourceId: String? = null
        var upTagBG: String? = null
        var downTagBGV2: String? = null
        var upTagWording: String? = null
        var upTagFG: String? = null
        var downTagWording: String? = null
        var downTagFGV2: String? = null
        var videoTitle: String? = null
        var videoPic05: String? = null
        var downTagWordingV2: String? = null
        var seriesType: String? = null
        var downTagBG: String? = null
        var downTagFG: String? = null
    }

    /**
     * Keyed by attribute name. Only "id" is registered, so every other attribute takes the
     * unknown-attribute path in fromXml.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<ValueHolder>>()
    /**
     * Keyed by exact, case-sensitive child tag name, with thirteen entries: one for each field
     * except id.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    /**
     * Registration order has no effect on parsing, because every lookup is by name.
     */
    init {
        attributeBinders[ "id" ] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // Runs after fromXml has consumed the attribute name, so the reader is positioned
                // at this attribute's value. A repeated id attribute overwrites the earlier value.
                value.id = reader.nextAttributeValue()
            }
        }
        // Every child binder rejects any attribute on the child when config.exceptionOnUnreadXml() is true, except
        // names starting with "xmlns". Only the result of reader.nextTextContent() is stored.
        childElementBinders[ "sourceId" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // The child's attributes are consumed before its text. With exceptionOnUnreadXml
                // false, each one is skipped, so <sourceId lang="x">abc</sourceId> still yields
                // "abc".
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // sourceId is required: if this child never appears, the holder keeps null and the
                // !! in fromXml throws. A repeated child overwrites the earlier value, so the last
                // one wins.
                value.sourceId = reader.nextTextContent()
            }
        }
        childElementBinders[ "upTagBG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Optional. When absent, null passes straight into VideoElement and
                // upTagBackgroundColor returns null.
                value.upTagBG = reader.nextTextContent()
            }
        }
        childElementBinders[ "downTagBGV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // downTagBGV2 is the value that downTagBackgroundColor parses.
                value.downTagBGV2 = reader.nextTextContent()
            }
        }
        childElementBinders[ "upTagWording" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Optional; stays null when the child is missing.
                value.upTagWording = reader.nextTextContent()
            }
        }
        childElementBinders[ "upTagFG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // upTagFG is the source for upTagTextColor.
                value.upTagFG = reader.nextTextContent()
            }
        }
        childElementBinders[ "downTagWording" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Optional, like the other tag wordings.
                value.downTagWording = reader.nextTextContent()
            }
        }
        childElementBinders[ "downTagFGV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // downTagFGV2 is the source for downTagTextColor.
                value.downTagFGV2 = reader.nextTextContent()
            }
        }
        childElementBinders[ "videoTitle" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // videoTitle is required by the !! check in fromXml.
                value.videoTitle = reader.nextTextContent()
            }
        }
        childElementBinders[ "videoPic05" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Required as well, so an element without videoPic05 fails when the VideoElement
                // is built.
                value.videoPic05 = reader.nextTextContent()
            }
        }
        childElementBinders[ "downTagWordingV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Optional; stays null when the child is missing.
                value.downTagWordingV2 = reader.nextTextContent()
            }
        }
        childElementBinders[ "seriesType" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Required, and stored as raw text with no check on its value.
                value.seriesType = reader.nextTextContent()
            }
        }
        childElementBinders[ "downTagBG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Stored as text only; downTagBackgroundColor reads downTagBGV2 instead.
                value.downTagBG = reader.nextTextContent()

            }
        }
        childElementBinders[ "downTagFG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.hasAttribute() ) {
                    val attributeName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Stored as text only; downTagTextColor reads downTagFGV2 instead.
                value.downTagFG = reader.nextTextContent()
            }
        }
    }

    /**
     * Expects the reader inside the element's start tag with its attributes not yet read. This
     * method calls beginElement and endElement only for children, so opening and closing the outer
     * element is left to the caller.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VideoElement {
        // A fresh holder for each call keeps separate parses independent.
        val valueHolder = ValueHolder()

        // Phase one: the start tag's attributes have to be consumed before any child element can
        // be reached.
        while( reader.hasAttribute() ) {
            val attributeName = reader.nextAttributeName()
            // The lookup uses the exact name, so "ID" is treated as unknown.
            val binder = attributeBinders[ attributeName ]

            if (binder != null ) {
                binder.fromXml(reader, config, valueHolder)
            } else {
                // Unknown attributes throw only when config.exceptionOnUnreadXml() is true. Names beginning with
                // "xmlns" are exempt, so namespace declarations never fail the parse.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Phase two loops until neither a child element nor text remains. The only exits are the
        // return below or a thrown exception.
        while(true) {
            when (reader.hasElement()) {
                true -> {
                    // Entering the child before reading its name lets the binder see the child's
                    // attributes and text.
                    reader.beginElement()
                    val childElementName = reader.nextElementName()
                    val childElementBinder = childElementBinders[ childElementName ]
                    if(childElementBinder != null) {
                        childElementBinder.fromXml(reader, config, valueHolder)
                        // Closes the child only after its binder has read it. The unknown branch
                        // does not call endElement and uses skipRemainingElement instead.
                        reader.endElement()
                    } else {
                        // Unlike attributes, unknown child tags get no "xmlns" exemption. With the
                        // flag on, any unmapped tag such as <duration> throws.
                        if (config.exceptionOnUnreadXml()) {
                            throw IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                            // With the flag off, the unmapped child is skipped and the loop moves
                            // on to the next sibling.
                            reader.skipRemainingElement()
                        }
                    }
                }

                false -> {
                    // Text directly inside this element maps to no field. It either throws or is
                    // passed to reader.skipTextContent().
                    if(reader.hasTextContent()) {
                        if(config.exceptionOnUnreadXml()) {
                            throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                            reader.skipTextContent()
                        }
                    } else {
                        // Reached once no children or text remain. The five required fields use
                        // !!, so a missing id, sourceId, videoTitle, seriesType or videoPic05
                        // throws NullPointerException rather than IOException, even with
                        // exceptionOnUnreadXml false. Arguments are checked in the order written:
                        // <videoElement id="7"><sourceId>s</sourceId></videoElement> fails at
                        // videoTitle. The nine tag fields pass through as null.
                        return VideoElement(
                            id = valueHolder.id!!,
                            sourceId = valueHolder.sourceId!!,
                            videoTitle = valueHolder.videoTitle!!,
                            seriesType = valueHolder.seriesType!!,
                            videoPic05 = valueHolder.videoPic05!!,
                            upTagWording = valueHolder.upTagWording,
                            upTagFG = valueHolder.upTagFG,
                            upTagBG = valueHolder.upTagBG,
                            downTagWording = valueHolder.downTagWording,
                            downTagFG = valueHolder.downTagFG,
                            downTagBG = valueHolder.downTagBG,
                            downTagWordingV2 = valueHolder.downTagWordingV2,
                            downTagFGV2 = valueHolder.downTagFGV2,
                            downTagBGV2 = valueHolder.downTagBGV2
                        )
                    }
                }
            }
        }
    }

    /**
     * A null value writes nothing at all, not even an empty element. Unlike fromXml, this method
     * opens and closes the element itself.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VideoElement?, tag: String?) {
        value?.let { element ->
            if(tag == null) {
                // Falls back to "videoElement" when the caller passes no tag name.
                writer.beginElement("videoElement")
            } else {
                writer.beginElement(tag)
            }

            // Written before any child, because attributes belong to the start tag and the first
            // child element closes that tag.
            element.id?.let { id ->
                writer.attribute("id", id)
            }

            // Each child is written only when its field is non-null, so absent fields leave no
            // empty tag. The required fields are non-null in VideoElement and are always written.
            // Children follow ValueHolder's field order rather than the constructor's, which is
            // harmless because fromXml looks children up by name.
            element.sourceId?.let {
                writer.beginElement("sourceId")
                element.sourceId?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.upTagBG?.let {
                writer.beginElement("upTagBG")
                element.upTagBG?.let{
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagBGV2?.let {
                writer.beginElement("downTagBGV2")
                element.downTagBGV2?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.upTagWording?.let {
                writer.beginElement("upTagWording")
                element.upTagWording?.let{
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.upTagFG?.let {
                writer.beginElement("upTagFG")
                element.upTagFG?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagWording?.let {
                writer.beginElement("downTagWording")
                element.downTagWording?.let{
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagFGV2?.let {
                writer.beginElement("downTagFGV2")
                element.downTagFGV2?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.videoTitle?.let {
                writer.beginElement("videoTitle")
                element.videoTitle?.let{
                    writer.textContent(it)
                }
                writer.endElement()
            }

            element.videoPic05?.let {
                writer.beginElement("videoPic05")
                element.videoPic05?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagWordingV2?.let {
                writer.beginElement("downTagWordingV2")
                element.downTagWordingV2?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.seriesType?.let {
                writer.beginElement("seriesType")
                element.seriesType?.let{
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagBG?.let {
                writer.beginElement("downTagBG")
                element.downTagBG?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            element.downTagFG?.let{
                writer.beginElement("downTagFG")
                element.downTagFG?.let {
                    writer.textContent(it)
                }
                writer.endElement()
            }
            // Closes the outer element opened above, with either the given tag or "videoElement".
            writer.endElement()
        }
    }
}
