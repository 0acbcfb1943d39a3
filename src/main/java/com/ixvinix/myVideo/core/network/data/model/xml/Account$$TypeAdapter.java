/*
 * Maps an account element to and from GetBalanceSPResponse.Account: a type attribute, an
 * expireDate child kept as text and a point child read as an int. fromXml first routes attributes
 * through attributeBinders, then children through childElementBinders, both filling one
 * ValueHolder, and builds the Account from it. toXml writes type as an attribute of the start tag
 * and then the two children.
 */
package com.ixvinix.myvideo.core.network.data.model.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Account$$TypeAdapter implements TypeAdapter<GetBalanceSPResponse.Account> {
    /**
     * Attributes are looked up only in this map and child elements only in childElementBinders.
     */
    private Map<String, AttributeBinder<Account$$TypeAdapter.ValueHolder>> attributeBinders;
    private Map<String, ChildElementBinder<Account$$TypeAdapter.ValueHolder>> childElementBinders;

    public Account$$TypeAdapter() {
        this.attributeBinders = new HashMap();
        this.childElementBinders = new HashMap();
        // Attribute binders are looked up before the xmlns check, so a mapped attribute such as
        // type never throws, even when config.exceptionOnUnreadXml() is true.
        this.attributeBinders.put("type", new AttributeBinder<Account$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Account$$TypeAdapter.ValueHolder value) throws IOException {
                value.type = reader.nextAttributeValue();
            }
        });
        this.childElementBinders.put("expireDate", new ChildElementBinder<Account$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Account$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                // expireDate is kept as the raw text of the element, with no date parsing in this
                // adapter.
                value.expireDate = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("point", new ChildElementBinder<Account$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Account$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                // nextTextContentAsInt turns the text into an int, so <point>250</point> gives
                // 250. If no point child appears, holder.point keeps the int default 0.
                value.point = reader.nextTextContentAsInt();
            }
        });
    }

    public GetBalanceSPResponse.Account fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        Account$$TypeAdapter.ValueHolder holder = new Account$$TypeAdapter.ValueHolder();

        while(reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            AttributeBinder<Account$$TypeAdapter.ValueHolder> attributeBinder = this.attributeBinders.get(attributeName);
            if(attributeBinder != null) {
                // The binder consumes the value itself with nextAttributeValue, which is why
                // skipAttributeValue sits only in the else branch.
                attributeBinder.fromXml(reader, config, holder);
            } else {
                if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipAttributeValue();
            }
        }

        while(true) {
            while(reader.hasElement()) {
                reader.beginElement();

                String childElementName = reader.nextElementName();
                ChildElementBinder<Account$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(childElementName);
                if(childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder);
                    reader.endElement();
                } else if(config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipRemainingElement();
                }
            }

            if(reader.hasTextContent()) {
                if(!config.exceptionOnUnreadXml()) {
                    reader.skipTextContent();
                    continue;
                }

                throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            // Argument order is type, point, expireDate. An account with no point child gets point
            // 0, the same result as an explicit <point>0</point>.
            return new GetBalanceSPResponse.Account(holder.type, holder.point, holder.expireDate);
        }
    }

    public void toXml(XmlWriter writer, TikXmlConfig config, GetBalanceSPResponse.Account value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("account");
            } else {
                writer.beginElement(elementName);
            }

            // type is written right after beginElement and before any child, since attributes
            // belong to the start tag that is still open; a null type is left out.
            if(value.getType() != null) {
                writer.attribute("type", value.getType());
            }

            if(value.getExpireDate() != null) {
                writer.beginElement("expireDate");
                if(value.getExpireDate() != null) {
                    writer.textContent(value.getExpireDate());
                }

                writer.endElement();
            }

            // point is an int and has no null check, so it is always written, even when it is 0.
            // Reading an account that has no point child and writing it back therefore adds
            // <point>0</point>.
            writer.beginElement("point");
            writer.textContent(value.getPoint());
            writer.endElement();
            // The first writer.endElement() pairs with writer.beginElement("point") and this one with the opening
            // writer.c, so both are needed.
            writer.endElement();
        }

    }

    /**
     * Scratch state for one fromXml call; type and expireDate default to null and point to 0 when
     * their attribute or child is absent.
     */
    public static class ValueHolder {
        String type;
        int point;
        String expireDate;

        public ValueHolder() {
        }
    }
}
