package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Maps VideoElement to and from XML, with id as an attribute and every other field as a child
 * element. Parsing fills a ValueHolder first because the five required constructor fields cannot
 * be null.
 */
class `VideoElement$$TypeAdapter` : TypeAdapter<VideoElement> {
    /**
     * Every field starts null and stays null if its element never appears. A repeated element
     * overwrites the earlier value.
     */
    class ValueHolder {
        var id: String? = null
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
     * Keys are exact XML names and lookup is case-sensitive, so "VideoTitle" does not match
     * "videoTitle".
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<ValueHolder>>()
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        // id is the only attribute. An id sent as a child element has no binder and takes the
        // unknown-element branch in fromXml.
        attributeBinders[ "id" ] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.id = reader.B()
            }
        }
        // Every child binder rejects any attribute on the child when config.a() is true, except
        // names starting with "xmlns". Only the result of reader.e0() is stored.
        childElementBinders[ "sourceId" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.sourceId = reader.e0()
            }
        }
        childElementBinders[ "upTagBG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.upTagBG = reader.e0()
            }
        }
        childElementBinders[ "downTagBGV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagBGV2 = reader.e0()
            }
        }
        childElementBinders[ "upTagWording" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.upTagWording = reader.e0()
            }
        }
        childElementBinders[ "upTagFG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.upTagFG = reader.e0()
            }
        }
        childElementBinders[ "downTagWording" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagWording = reader.e0()
            }
        }
        childElementBinders[ "downTagFGV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagFGV2 = reader.e0()
            }
        }
        childElementBinders[ "videoTitle" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.videoTitle = reader.e0()
            }
        }
        childElementBinders[ "videoPic05" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.videoPic05 = reader.e0()
            }
        }
        childElementBinders[ "downTagWordingV2" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagWordingV2 = reader.e0()
            }
        }
        childElementBinders[ "seriesType" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.seriesType = reader.e0()
            }
        }
        childElementBinders[ "downTagBG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagBG = reader.e0()

            }
        }
        childElementBinders[ "downTagFG" ] = object: ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                while( reader.j() ) {
                    val attributeName = reader.z()
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.m0()
                    }
                }
                value.downTagFG = reader.e0()
            }
        }
    }

    /**
     * There are two passes. The first loop sends attribute names to attributeBinders, and the
     * second sends child element names to childElementBinders.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VideoElement {
        val valueHolder = ValueHolder()

        while( reader.j() ) {
            val attributeName = reader.z()
            val binder = attributeBinders[ attributeName ]

            if (binder != null ) {
                binder.fromXml(reader, config, valueHolder)
            } else {
                // Unknown attributes throw only when config.a() is true. Names beginning with
                // "xmlns" are exempt, so namespace declarations never fail the parse.
                if (config.a() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.m0()
                }
            }
        }

        // The only exits are the return below or a thrown IOException.
        while(true) {
            when (reader.m()) {
                true -> {
                    reader.b()
                    val childElementName = reader.F()
                    val childElementBinder = childElementBinders[ childElementName ]
                    if(childElementBinder != null) {
                        childElementBinder.fromXml(reader, config, valueHolder)
                        reader.f()
                    } else {
                        // Unlike the attribute path, unknown child elements get no "xmlns"
                        // exemption.
                        if (config.a()) {
                            throw IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                            reader.o0()
                        }
                    }
                }

                false -> {
                    // Text directly inside this element maps to no field. It either throws or is
                    // passed to reader.p0().
                    if(reader.o()) {
                        if(config.a()) {
                            throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                            reader.p0()
                        }
                    } else {
                        // The !! calls throw NullPointerException, not IOException, when id,
                        // sourceId, videoTitle, seriesType or videoPic05 never appeared. The tag
                        // fields may be missing and stay null.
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
     * A null value writes nothing at all, not even the tag. When tag is null, the element name is
     * "videoElement".
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VideoElement?, tag: String?) {
        value?.let { element ->
            if(tag == null) {
                writer.c("videoElement")
            } else {
                writer.c(tag)
            }

            // id is non-null in VideoElement, so this block always runs. The same holds for
            // sourceId, videoTitle, seriesType and videoPic05 below.
            element.id?.let { id ->
                writer.b("id", id)
            }

            // A child is written only when its field is non-null, so a missing optional tag field
            // produces no element, and fromXml reads that back as null. The inner check repeats
            // the outer one.
            element.sourceId?.let {
                writer.c("sourceId")
                element.sourceId?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.upTagBG?.let {
                writer.c("upTagBG")
                element.upTagBG?.let{
                    writer.z(it)
                }
                writer.f()
            }
            // Children are written in this fixed order, which differs from the constructor order.
            // fromXml accepts them in any order because it looks each name up in the map.
            element.downTagBGV2?.let {
                writer.c("downTagBGV2")
                element.downTagBGV2?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.upTagWording?.let {
                writer.c("upTagWording")
                element.upTagWording?.let{
                    writer.z(it)
                }
                writer.f()
            }
            element.upTagFG?.let {
                writer.c("upTagFG")
                element.upTagFG?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.downTagWording?.let {
                writer.c("downTagWording")
                element.downTagWording?.let{
                    writer.z(it)
                }
                writer.f()
            }
            element.downTagFGV2?.let {
                writer.c("downTagFGV2")
                element.downTagFGV2?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.videoTitle?.let {
                writer.c("videoTitle")
                element.videoTitle?.let{
                    writer.z(it)
                }
                writer.f()
            }

            element.videoPic05?.let {
                writer.c("videoPic05")
                element.videoPic05?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.downTagWordingV2?.let {
                writer.c("downTagWordingV2")
                element.downTagWordingV2?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.seriesType?.let {
                writer.c("seriesType")
                element.seriesType?.let{
                    writer.z(it)
                }
                writer.f()
            }
            element.downTagBG?.let {
                writer.c("downTagBG")
                element.downTagBG?.let {
                    writer.z(it)
                }
                writer.f()
            }
            element.downTagFG?.let{
                writer.c("downTagFG")
                element.downTagFG?.let {
                    writer.z(it)
                }
                writer.f()
            }
            // This pairs with the writer.c call at the top of the block. Each child above likewise
            // has exactly one c and one f.
            writer.f()
        }
    }
}
