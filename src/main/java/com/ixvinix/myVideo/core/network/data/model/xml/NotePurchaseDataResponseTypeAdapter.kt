/*
 * Reads a note purchase response element from XML into NotePurchaseDataResponse and writes one
 * back out, following the TikXml TypeAdapter contract. fromXml first handles the element's
 * attributes, then walks its children and dispatches each one by tag name through
 * childElementBinders. The binders store their results in a mutable ValueHolder, and the immutable
 * response is built only once the element has no more children or text. Nested status and data
 * elements are handed to the adapters that TikXmlConfig returns for StatusElement and
 * NotePurchaseDataElement. Whether unknown attributes, elements or text abort parsing or are
 * skipped depends only on config.exceptionOnUnreadXml().
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

public class `NotePurchaseDataResponse$$TypeAdapter` : TypeAdapter<NotePurchaseDataResponse> {
  override fun fromXml(
    reader: XmlReader,
    config: TikXmlConfig
  ): NotePurchaseDataResponse {
    val value: ValueHolder = ValueHolder()
    // Attributes on the response element are never mapped. When exceptionOnUnreadXml is on, any
    // attribute other than an xmlns declaration raises IOException; otherwise each value is
    // skipped.
    while (reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      reader.skipAttributeValue()
    }
    // Children may come in any order because each is looked up by name. If a tag repeats, the
    // later binder call overwrites the earlier value in ValueHolder.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val elementName = reader.nextElementName()
        val elementReader = childElementBinders.get(elementName)
        if(elementReader != null) {
          elementReader.fromXml(reader, config, value)
          // The binder only reads the child's content, so the element is closed here before the
          // next sibling is examined.
          reader.endElement()
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            reader.skipRemainingElement()
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          reader.skipTextContent()
        }
      }  else {
        // Neither a child element nor text remains, so the response element is finished.
        break
      }
    }
    // The status child is required: without a <status> child, value.status is null and !! throws
    // NullPointerException. A missing <data> simply leaves data null.
    return NotePurchaseDataResponse(value.status!!, value.data)
    }

  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    value: NotePurchaseDataResponse?,
    elementName: String?
  ) {
    // A null response writes nothing at all, not even an empty element.
    if (value == null) {
      return
    }
    // The caller's name takes precedence; notePurchaseDataResponse is used only when no name is
    // given.
    if (elementName == null) {
      writer.beginElement("notePurchaseDataResponse")
    } else {
      writer.beginElement(elementName)
    }
    if (value.data != null) {
      // data is written only when present, so a null data becomes an absent <data> element, which
      // fromXml reads back as null.
      config.getTypeAdapter(NotePurchaseDataResponse.NotePurchaseDataElement::class.java).toXml(writer, config, value.data, "data")
    }
    if (value.status != null) {
      config.getTypeAdapter(StatusElement::class.java).toXml(writer, config, value.status, "status")
    }
    writer.endElement()
  }

  /**
   * Maps child tag names to their readers. This initializer runs before the constructor body, so
   * the map already exists when the constructor fills it.
   */
  private var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

  constructor() {
    childElementBinders.put("data", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        value.data = config.getTypeAdapter(NotePurchaseDataResponse.NotePurchaseDataElement::class.java).fromXml(reader, config)
      }
    })
    childElementBinders.put("status", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        value.status = config.getTypeAdapter(StatusElement::class.java).fromXml(reader, config)
      }
    })
  }

  /**
   * Collects child values as they are parsed, in any order, because the data class needs all of
   * them at once.
   */
  public class ValueHolder {
    public var data: NotePurchaseDataResponse.NotePurchaseDataElement? = null
    public var status: StatusElement? = null
  }
}
