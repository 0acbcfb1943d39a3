/*
 * Converts NotePurchaseDataRequest to and from XML for the TikXml library. Reading gathers each
 * child element into a mutable ValueHolder through a table of per-tag binders filled once in the
 * init block, then builds the immutable request at the end. The nested order list is handed to
 * whichever adapter the config returns for OrderList, both when reading and when writing. Writing
 * emits the root element, one text child per non-null field and the order list, then closes the
 * root. The config's exceptionOnUnreadXml flag decides, at each step, whether unknown attributes,
 * tags or text raise IOException or are skipped.
 */
package com.ixvinix.myvideo.core.network.data.model.request

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

/**
 * Apart from the private binder table, which is only written during construction, the adapter
 * keeps no state between calls; each parse uses its own ValueHolder.
 */
class `NotePurchaseDataRequest$$TypeAdapter` : TypeAdapter<NotePurchaseDataRequest> {
    /**
     * Maps a child tag name to the binder that reads that child into a ValueHolder. Lookups are
     * exact and case-sensitive String keys, so <UId> would not match the uId entry.
     */
    private val childElementBinders =
        HashMap<String, ChildElementBinder<ValueHolder>>()

    /**
     * Mutable scratch copy of the request used while parsing. Every field starts null and is set
     * when its tag is read, so a repeated tag simply overwrites the earlier value and the last one
     * wins.
     */
    class ValueHolder {
        var ssoSession: String? = null
        var orderList: NotePurchaseDataRequest.OrderList? = null
        var userName: String? = null
        var promotionId: String? = null
        var userPhone: String? = null
        var userAddr: String? = null
        var seqId: String? = null
        var uId: String? = null
        var needOTP: String? = null
    }

    /**
     * Expects the reader to sit just inside the request's root element, after its name. It
     * consumes the root's attributes, then its children and text until none remain, and leaves
     * closing the root element to the caller.
     */
    @Throws(IOException::class)
    override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig
    ): NotePurchaseDataRequest {
        // One holder per call, so nothing carries over from an earlier parse.
        val valueHolder = ValueHolder()
        // The request maps no attributes, so each attribute on the root is either rejected or
        // skipped.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            // Namespace declarations such as xmlns or xmlns:x are tolerated even in strict mode;
            // any other attribute, e.g. id="7", throws when exceptionOnUnreadXml() is true.
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                // Strict mode so throw an exception
                throw IOException(
                    "Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? Otherwise " +
                            "you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            // Blindly read attribute but do nothing
            reader.skipAttributeValue()
        }
        // Each pass handles one child: a known tag goes to its binder, an unknown tag or stray
        // text is rejected or skipped, and the loop stops once neither remains.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                // beginElement enters the child and nextElementName yields its tag, which is then
                // the key into childElementBinders.
                val elementName = reader.nextElementName()
                val elementBinder =
                    childElementBinders[elementName]
                if (elementBinder != null) {
                    // The binder reads the child's content, and endElement closes the child here
                    // rather than inside the binder.
                    elementBinder.fromXml(reader, config, valueHolder)
                    reader.endElement()
                } else {
                    // An unknown tag, e.g. <price>, fails the whole parse in strict mode;
                    // otherwise skipRemainingElement discards the rest of that child.
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. " +
                                    "Have you annotated such a field in your java class to map this xml attribute? Otherwise " +
                                    "you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // non strict mode, just skip element and step on
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                // Text placed directly in the root element belongs to no field, so it follows the
                // same strict-or-skip rule as unknown tags.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " +
                                "Have you annotated such a field in your java class to map the xml element's text content? Otherwise " +
                                "you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // non strict mode, just read into the void
                    reader.skipTextContent()
                }
            } else {
                break  // No more children or text content: the element's end is reached
            }
        }
        // uId, ssoSession, needOTP and orderList are non-null in the request, so if any of those
        // tags was absent the !! throws NullPointerException instead of IOException; the other
        // five may stay null. For example, a document with only <uId>, <ssoSession> and <needOTP>
        // fails at orderList.
        return NotePurchaseDataRequest(
            valueHolder.uId!!,
            valueHolder.ssoSession!!,
            valueHolder.needOTP!!,
            valueHolder.promotionId,
            valueHolder.userName,
            valueHolder.userPhone,
            valueHolder.userAddr,
            valueHolder.seqId,
            valueHolder.orderList!!
        )
    }

    /**
     * Writes the children in a fixed order: ssoSession, uId, needOTP, userPhone, userAddr,
     * orderList, userName, promotionId, seqId. This is not the constructor's parameter order;
     * fromXml accepts the children in any order.
     */
    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: NotePurchaseDataRequest?,
        elementName: String?
    ) {
        // A null request produces no output at all, not even an empty element.
        if (value == null) { // Nothing to write
            return
        }
        // With no name supplied the root is written as <input>; a caller that passes a name, e.g.
        // "request", gets <request> instead.
        if (elementName == null) {
            writer.beginElement("input")
        } else {
            writer.beginElement(elementName)
        }
        // A null field leaves its tag out entirely rather than writing an empty element, e.g.
        // userPhone = null yields no <userPhone> child.
        if (value.ssoSession != null) {
            writer.beginElement("ssoSession")
            if (value.ssoSession != null) {
                writer.textContent(value.ssoSession)
            }
            writer.endElement()
        }
        if (value.uId != null) {
            writer.beginElement("uId")
            if (value.uId != null) {
                writer.textContent(value.uId)
            }
            writer.endElement()
        }
        if (value.needOTP != null) {
            writer.beginElement("needOTP")
            if (value.needOTP != null) {
                writer.textContent(value.needOTP)
            }
            writer.endElement()
        }
        if (value.userPhone != null) {
            writer.beginElement("userPhone")
            if (value.userPhone != null) {
                writer.textContent(value.userPhone)
            }
            writer.endElement()
        }
        if (value.userAddr != null) {
            writer.beginElement("userAddr")
            if (value.userAddr != null) {
                writer.textContent(value.userAddr)
            }
            writer.endElement()
        }
        // The order list goes to the adapter the config holds for OrderList, under the tag name
        // orderList. Under the same toXml contract this class follows, that adapter opens and
        // closes its own element.
        if (value.orderList != null) {
            config.getTypeAdapter(NotePurchaseDataRequest.OrderList::class.java)
                .toXml(writer, config, value.orderList, "orderList")
        }
        if (value.userName != null) {
            writer.beginElement("userName")
            if (value.userName != null) {
                writer.textContent(value.userName)
            }
            writer.endElement()
        }
        if (value.promotionId != null) {
            writer.beginElement("promotionId")
            if (value.promotionId != null) {
                writer.textContent(value.promotionId)
            }
            writer.endElement()
        }
        if (value.seqId != null) {
            writer.beginElement("seqId")
            if (value.seqId != null) {
                writer.textContent(value.seqId)
            }
            writer.endElement()
        }
        // Closes the root opened above; every beginElement in this method is paired with an
        // endElement.
        writer.endElement()
    }

    /**
     * Registers one binder for each of the nine tags toXml writes. fromXml relies on this table,
     * so a tag without an entry here could not be read back.
     */
    init {
        childElementBinders["ssoSession"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    // Text binders accept no attributes except namespace declarations: <ssoSession
                    // lang="x"> throws in strict mode, while non-strict parsing skips the
                    // attribute.
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    // The element's text is stored without any conversion in this adapter, e.g.
                    // <ssoSession>abc</ssoSession> stores "abc".
                    valueHolder.ssoSession = reader.nextTextContent()
                }
            }
        // Same steps as the ssoSession binder: reject or skip attributes, then store the text.
        childElementBinders["uId"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    // uId is one of the four fields fromXml later requires, so skipping this tag
                    // in the input makes the final build throw.
                    valueHolder.uId = reader.nextTextContent()
                }
            }
        childElementBinders["needOTP"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    valueHolder.needOTP = reader.nextTextContent()
                }
            }
        childElementBinders["userPhone"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    valueHolder.userPhone = reader.nextTextContent()
                }
            }
        childElementBinders["userAddr"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    valueHolder.userAddr = reader.nextTextContent()
                }
            }
        childElementBinders["orderList"] =
            object : ChildElementBinder<ValueHolder> {
                // Unlike the text binders, this one does not inspect attributes itself. The
                // OrderList adapter receives the reader right after the tag name, so it handles
                // that element's attributes and children.
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    // The cast fails with ClassCastException if the adapter registered for
                    // OrderList returns another type.
                    valueHolder.orderList =
                        config.getTypeAdapter(NotePurchaseDataRequest.OrderList::class.java)
                            .fromXml(reader, config) as NotePurchaseDataRequest.OrderList
                }
            }
        childElementBinders["userName"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    valueHolder.userName = reader.nextTextContent()
                }
            }
        // promotionId is optional in the request, so leaving it out of the XML gives a null
        // promotionId rather than an error.
        childElementBinders["promotionId"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    valueHolder.promotionId = reader.nextTextContent()
                }
            }
        // seqId is likewise optional, so an input without <seqId> still parses, with seqId left
        // null.
        childElementBinders["seqId"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val name = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml()) {
                            // Strict mode so throw an exception
                            if (!name.startsWith("xmlns")) {
                                throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                            }
                        }
                        // Blindly read attribute but do nothing
                        reader.skipAttributeValue()
                    }
                    // The last registration; after the init block the table holds exactly nine
                    // entries and is not changed again in this class.
                    valueHolder.seqId = reader.nextTextContent()
                }
            }
    }
}
