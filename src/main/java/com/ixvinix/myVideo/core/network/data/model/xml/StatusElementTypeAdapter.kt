/*
 * Reads a status element from XML into StatusElement and writes one back, using the TikXml
 * TypeAdapter pattern. fromXml skips or rejects attributes, then hands each child element to the
 * binder registered for its tag in the constructor. The binders write into ValueHolder, which
 * becomes the StatusElement once no children or text remain. The four supported children are code,
 * recordCount, message and totalCount. On output, code is always written and the others only when
 * they are non-null.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

public class `StatusElement$$TypeAdapter` : TypeAdapter<StatusElement> {
  override fun fromXml(
    reader: XmlReader,
    config: TikXmlConfig
  ): StatusElement {
    val value: ValueHolder = ValueHolder()
    // Any attribute on the status element itself is unmapped. It raises IOException under
    // exceptionOnUnreadXml unless it starts with xmlns, and is otherwise skipped.
    while (reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      reader.skipAttributeValue()
    }
    // Looping until neither an element nor text comes next lets children appear in any order. A
    // repeated tag overwrites the earlier value.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val elementName = reader.nextElementName()
        val elementReader = childElementBinders.get(elementName)
        if(elementReader != null) {
          elementReader.fromXml(reader, config, value)
          // The binder has consumed the child's text, so the child is closed before moving to the
          // next sibling.
          reader.endElement()
        } else {
          // Unknown children throw only when config.exceptionOnUnreadXml() is true; otherwise parsing continues past
          // them.
          if (config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            reader.skipRemainingElement()
          }
        }
      } else if (reader.hasTextContent()) {
        // Loose text directly inside the status element has no field, so it is rejected or skipped
        // just like an unknown child.
        if (config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          reader.skipTextContent()
        }
      }  else {
        break
      }
    }
    // Fields with no matching child keep their ValueHolder defaults: code is 0 and the others are
    // null.
    return StatusElement(value.code, value.message, value.totalCount, value.recordCount)
    }

  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    value: StatusElement?,
    elementName: String?
  ) {
    if (value == null) {
      return
    }
    // Without a name from the caller, the element is written as statusElement.
    if (elementName == null) {
      writer.beginElement("statusElement")
    } else {
      writer.beginElement(elementName)
    }
    // code is non-nullable, so it is always written, even when it is 0.
    writer.beginElement("code")
    writer.textContent(value.code)
    writer.endElement()
    // Optional fields are written only when non-null, so nulls become absent elements that read
    // back as null.
    if (value.recordCount != null) {
      writer.beginElement("recordCount")
      if (value.recordCount != null) {
        writer.textContent(value.recordCount!!)
      }
      writer.endElement()
    }
    if (value.message != null) {
      writer.beginElement("message")
      if (value.message != null) {
        writer.textContent(value.message)
      }
      writer.endElement()
    }
    if (value.totalCount != null) {
      writer.beginElement("totalCount")
      if (value.totalCount != null) {
        writer.textContent(value.totalCount)
      }
      writer.endElement()
    }
    writer.endElement()
  }

  /**
   * Maps each supported child tag to the binder that parses it. It is filled once in the
   * constructor and only read afterwards.
   */
  private var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

  constructor() {
    // Each binder rejects attributes on its child when config.exceptionOnUnreadXml() is true, except xmlns
    // declarations, then stores the child's value into ValueHolder.
    childElementBinders.put("code", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.skipAttributeValue()
        }
        // The text is read as an Int, so <code> must hold a numeric value.
        value.code = reader.nextTextContentAsInt()
      }
    })
    childElementBinders.put("recordCount", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.skipAttributeValue()
        }
        // Parsed as an Int, like code. recordCount stays null only when the element is absent.
        value.recordCount = reader.nextTextContentAsInt()
      }
    })
    childElementBinders.put("message", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.skipAttributeValue()
        }
        // message is taken as raw text, with no numeric conversion.
        value.message = reader.nextTextContent()
      }
    })
    childElementBinders.put("totalCount", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.skipAttributeValue()
        }
        // Parsed as an Int, like code and recordCount.
        value.totalCount = reader.nextTextContentAsInt()
      }
    })
  }

  /**
   * Mutable holder that the binders fill as children arrive. fromXml copies it into an immutable
   * StatusElement at the end.
   */
  public class ValueHolder {
    /**
     * Defaults to 0 when no <code> child is read, so such a status reports isSuccess as true.
     */
    public var code: Int = 0

    public var recordCount: Int? = null

    public var message: String? = null

    public var totalCount: Int? = null
  }
}
