/*
 * Converts between XML and FindMyVideoListXMLResponse with TikXml's reader and writer. fromXml
 * skips the root's attributes, then loops over its children: a "data" or "status" tag goes to a
 * binder registered in init, which fills a ValueHolder through the adapter that typeConfig
 * supplies for that type. When no element or text content remains, the holder's values become the
 * response. toXml does the reverse, writing a root element that wraps data and then status.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves adapters by the "$$TypeAdapter" class name suffix
class `FindMyVideoListXMLResponse$$TypeAdapter` : TypeAdapter<FindMyVideoListXMLResponse> {
    /**
     * Keys are exact, case-sensitive tag names, so a tag spelled "Data" finds no binder and is
     * treated as unknown; the map is filled once in init and only read after that.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap<String, ChildElementBinder<ValueHolder>>()
    override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig): FindMyVideoListXMLResponse? {
        // A new holder is made for each call, so separate parses never share partly filled values.
        val holder = ValueHolder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes whose names start with "xmlns" are always tolerated; any other attribute
            // throws only while typeConfig.exceptionOnUnreadXml() is true.
            if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '"
            + attributeName
            + "' at path "
            + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
        )
    }
    reader.skipAttributeValue()
}
// The loop ends when the reader reports neither a child element nor text content, which means
// every child of the root has been consumed.
while (true) {
if (reader.hasElement()) {
reader.beginElement()
val startXmlElementName = reader.nextElementName()
val childElementBinder = childElementBinders[startXmlElementName]
if (childElementBinder != null) {

// The binder reads only the inside of the element, and endElement then closes the tag that
// beginElement opened above.
childElementBinder.fromXml(reader, typeConfig, holder)
reader.endElement()
} else {
    if (typeConfig.exceptionOnUnreadXml()) {
        throw IOException(
            "Could not map the xml element with the tag name <"
    + startXmlElementName
    + "> at path '"
    + reader.getPath()
    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
)
}
// Reached only when typeConfig.exceptionOnUnreadXml() is false, so an unknown child does not fail the parse.
reader.skipRemainingElement()
}
} else if (reader.hasTextContent()) {
    if (typeConfig.exceptionOnUnreadXml()) {
        throw IOException(
            "Could not map the xml element's text content at path '"
    + reader.getPath()
    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
)
}
// Likewise, stray text content fails only while typeConfig.exceptionOnUnreadXml() is true.
reader.skipTextContent()
} else {
break
}
}

    // If the XML has no data tag or no status tag, the !! throws a NullPointerException instead of
    // returning null; if a tag appears twice, the later one wins because each binder overwrites
    // its holder field.
    return FindMyVideoListXMLResponse(`holder`.status!!, `holder`.data!!)
}

override fun toXml(
    writer: XmlWriter,
    typeConfig: TikXmlConfig,
    value: FindMyVideoListXMLResponse?,
    elementName: String?
  ) {
    if (value != null) {
      // With no element name given, the root tag is "findMyVideoListXMLResponse".
      if(elementName == null) {
        writer.beginElement("findMyVideoListXMLResponse")
      } else {
        writer.beginElement(elementName!!)
      }


      // The child tag names written here match the binder keys registered in init, so XML written
      // by toXml can be read back by fromXml.
      if(value.data != null) {
        typeConfig.getTypeAdapter(FindMyVideoListXMLResponse.DataElement::class.java).toXml(writer, typeConfig, value.data, "data")
      }

      if(value.status != null) {
        typeConfig.getTypeAdapter(StatusElement::class.java).toXml(writer, typeConfig, value.status, "status")
      }


      writer.endElement()
    }
  }

  /**
   * The nullable fields let fromXml tell an absent child tag apart from one that has been parsed.
   */
  class ValueHolder {
    var data: FindMyVideoListXMLResponse.DataElement? = null
    var status: StatusElement? = null
  }

  /**
   * Adding a new child tag needs a binder here, a field in ValueHolder, a write step in toXml and
   * a constructor argument.
   */
  init {
    this.childElementBinders.put("data", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        holder.data = typeConfig.getTypeAdapter(FindMyVideoListXMLResponse.DataElement::class.java).fromXml(reader, typeConfig)
      }
    })

    this.childElementBinders.put("status", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        holder.status = typeConfig.getTypeAdapter(StatusElement::class.java).fromXml(reader, typeConfig)
      }
    })
  }
}
