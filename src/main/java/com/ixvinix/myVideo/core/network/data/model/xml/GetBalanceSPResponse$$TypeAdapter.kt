/*
 * Converts between XML and GetBalanceSPResponse. fromXml skips the root's attributes, then sends
 * each child tag (description, return-code, account, info) to a binder registered in init. The
 * text tags are read straight into a ValueHolder. Each account or info tag is parsed by its own
 * adapter and appended to a list. Once the children run out, the holder becomes the response.
 * toXml writes the description, the return code, every account and then every info entry.
 */
package com.ixvinix.myvideo.core.network.data.model.xml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves adapters by the "$$TypeAdapter" class name suffix
class `GetBalanceSPResponse$$TypeAdapter` : TypeAdapter<GetBalanceSPResponse> {
    /**
     * Keys are the exact tag names, including the hyphenated "return-code". Each key maps to the
     * binder that writes into the holder.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap<String, ChildElementBinder<ValueHolder>>()
    override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig): GetBalanceSPResponse? {
        val holder = ValueHolder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Root attributes other than those starting with "xmlns" fail only while
            // typeConfig.exceptionOnUnreadXml() is true.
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
while (true) {
if (reader.hasElement()) {
reader.beginElement()
val startXmlElementName = reader.nextElementName()
// For example, an "<account>" tag finds the binder that appends one parsed Account to accountList.
val childElementBinder = childElementBinders[startXmlElementName]
if (childElementBinder != null) {

childElementBinder.fromXml(reader, typeConfig, holder)
reader.endElement()
} else {
    // Unknown tags fail only while typeConfig.exceptionOnUnreadXml() is true; otherwise the parse continues past
    // them.
    if (typeConfig.exceptionOnUnreadXml()) {
        throw IOException(
            "Could not map the xml element with the tag name <"
    + startXmlElementName
    + "> at path '"
    + reader.getPath()
    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
)
}
// This skips the rest of the unknown element, including any nested children, so the loop picks up
// again at the next sibling.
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
reader.skipTextContent()
} else {
break
}
}

    // A missing return-code tag leaves returnCode at 0, which isSuccess reads as success. A
    // missing description makes the !! throw. With no account or info tags, the lists stay null
    // rather than empty.
    return GetBalanceSPResponse(`holder`.returnCode, `holder`.description!!, `holder`.infoList, `holder`.accountList)
}

override fun toXml(
    writer: XmlWriter,
    typeConfig: TikXmlConfig,
    value: GetBalanceSPResponse?,
    elementName: String?
  ) {
    if (value != null) {
      if(elementName == null) {
        // With no element name given, the root tag is "getBalanceSPResponse".
        writer.beginElement("getBalanceSPResponse")
      } else {
        writer.beginElement(elementName!!)
      }


      if(value.description != null) {
writer.beginElement("description")
if (value.description != null) writer.textContent(value.description)
writer.endElement()
}

    // The return code is always written, even when it is 0, because it is a non-null Int.
    writer.beginElement("return-code")
    writer.textContent(value.returnCode)
    writer.endElement()


      // All accounts are written before all infos, whatever order they had in the parsed input.
      // Each item uses the tag name that matches its binder key.
      if(value.accountList != null) {
        for (account in value.accountList) {
          typeConfig.getTypeAdapter(GetBalanceSPResponse.Account::class.java).toXml(writer, typeConfig, account, "account")
        }
      }

      if(value.infoList != null) {
        for (info in value.infoList) {
          typeConfig.getTypeAdapter(GetBalanceSPResponse.Info::class.java).toXml(writer, typeConfig, info, "info")
        }
      }


      writer.endElement()
    }
  }

  class ValueHolder {
    var description: String? = null
    /**
     * The field is a non-null Int that defaults to 0, so an absent tag cannot be told apart from
     * an explicit "<return-code>0</return-code>".
     */
    var returnCode: Int = 0
    var infoList: MutableList<GetBalanceSPResponse.Info>? = null
    var accountList: MutableList<GetBalanceSPResponse.Account>? = null
  }

  init {
    this.childElementBinders.put("description", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        // Attributes on the child tag itself follow the same xmlns rule as the root, but throw a
        // shorter message.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }

        // The element's text becomes the description; if the tag appears twice, the later text
        // replaces the earlier one.
        holder.description = reader.nextTextContent()
      }
    })

    this.childElementBinders.put("return-code", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (typeConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }

        // The text is read as an integer; for example, "<return-code>0</return-code>" gives 0.
        holder.returnCode = reader.nextTextContentAsInt()
      }
    })

    this.childElementBinders.put("account", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        // The list is created when the first account tag arrives, so it stays null when there are
        // none; later tags append in document order.
        if (holder.accountList == null) {
          holder.accountList = ArrayList<GetBalanceSPResponse.Account>()
        }
        holder.accountList!!.add(typeConfig.getTypeAdapter(GetBalanceSPResponse.Account::class.java).fromXml(reader, typeConfig)
        )
      }
    })

    this.childElementBinders.put("info", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<ValueHolder> {
      override fun fromXml(reader: XmlReader, typeConfig: TikXmlConfig, holder: ValueHolder) {
        // Info entries follow the same rule: a list is created on the first tag, then each tag
        // appends in document order.
        if (holder.infoList == null) {
          holder.infoList = ArrayList<GetBalanceSPResponse.Info>()
        }
        holder.infoList!!.add(typeConfig.getTypeAdapter(GetBalanceSPResponse.Info::class.java).fromXml(reader, typeConfig)
        )
      }
    })
  }
}
