package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

/**
 * Maps a status element with code, message, totalCount and recordCount children to and from
 * StatusElement.
 */
public class `StatusElement$$TypeAdapter` : TypeAdapter<StatusElement> {
  override fun fromXml(
    reader: XmlReader,
    config: TikXmlConfig
  ): StatusElement {
    // code starts at 0 here, so an input lacking <code> yields a success status rather than an
    // error.
    val value: ValueHolder = ValueHolder()
    while (reader.j()) {
      val attributeName = reader.z()
      // Namespace declarations starting with xmlns never raise this error.
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      reader.m0()
    }
    while (true) {
      if (reader.m()) {
        reader.b()
        val elementName = reader.F()
        val elementReader = childElementBinders.get(elementName)
        if(elementReader != null) {
          // A repeated child tag overwrites the earlier value.
          elementReader.fromXml(reader, config, value)
          reader.f()
        } else {
          // Unknown children throw only when config.a() is true; otherwise parsing continues past
          // them.
          if (config.a()) {
            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            reader.o0()
          }
        }
      } else if (reader.o()) {
        if (config.a()) {
          throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          reader.p0()
        }
      }  else {
        break
      }
    }
    // Absent message, totalCount and recordCount stay null.
    return StatusElement(value.code, value.message, value.totalCount, value.recordCount)
    }

  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    value: StatusElement?,
    elementName: String?
  ) {
    // A null value writes nothing, not even an empty element.
    if (value == null) {
      return
    }
    if (elementName == null) {
      // Without a caller-supplied name the element is written as <statusElement>.
      writer.c("statusElement")
    } else {
      writer.c(elementName)
    }
    // code is always written, even when 0; the other fields only when non-null, so absent values
    // stay absent after a round trip.
    writer.c("code")
    writer.x(value.code)
    writer.f()
    // Children are written as code, recordCount, message, totalCount; reading accepts any order.
    if (value.recordCount != null) {
      writer.c("recordCount")
      if (value.recordCount != null) {
        writer.x(value.recordCount!!)
      }
      writer.f()
    }
    if (value.message != null) {
      writer.c("message")
      if (value.message != null) {
        writer.z(value.message)
      }
      writer.f()
    }
    if (value.totalCount != null) {
      writer.c("totalCount")
      if (value.totalCount != null) {
        writer.x(value.totalCount)
      }
      writer.f()
    }
    writer.f()
  }

  /**
   * Filled once in the constructor; keys must equal the exact child tag names, or the child lands
   * in the unmapped-element branch.
   */
  private var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

  constructor() {
    // Each binder rejects attributes on its child when config.a() is true, except xmlns
    // declarations, then stores the child's value into ValueHolder.
    childElementBinders.put("code", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.j()) {
          val attributeName = reader.z()
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.m0()
        }
        value.code = reader.f0()
      }
    })
    childElementBinders.put("recordCount", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.j()) {
          val attributeName = reader.z()
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.m0()
        }
        value.recordCount = reader.f0()
      }
    })
    childElementBinders.put("message", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.j()) {
          val attributeName = reader.z()
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.m0()
        }
        value.message = reader.e0()
      }
    })
    childElementBinders.put("totalCount", object : ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
        while (reader.j()) {
          val attributeName = reader.z()
          if (config.a() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
            reader.m0()
        }
        value.totalCount = reader.f0()
      }
    })
  }

  public class ValueHolder {
    public var code: Int = 0

    public var recordCount: Int? = null

    public var message: String? = null

    public var totalCount: Int? = null
  }
}
