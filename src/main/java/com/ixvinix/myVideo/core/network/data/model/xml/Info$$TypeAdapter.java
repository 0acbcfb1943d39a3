/*
 * Maps an info element to and from GetBalanceSPResponse.Info: the name attribute, plus the
 * element's own text, which becomes value. fromXml reads attributes through the attributeBinders
 * map, then collects every run of text found between child elements into one string. toXml writes
 * name as an attribute and value as text content.
 */
package com.ixvinix.myvideo.core.network.data.model.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Info$$TypeAdapter implements TypeAdapter<GetBalanceSPResponse.Info> {
    private Map<String, AttributeBinder<Info$$TypeAdapter.ValueHolder>> attributeBinders;

    public Info$$TypeAdapter() {
        this.attributeBinders = new HashMap();
        // name is the only mapped attribute; any other one is skipped, or throws under
        // exceptionOnUnreadXml unless its name starts with xmlns.
        this.attributeBinders.put("name", new AttributeBinder<Info$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Info$$TypeAdapter.ValueHolder value) throws IOException {
                value.name = reader.nextAttributeValue();
            }
        });
    }

    public GetBalanceSPResponse.Info fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        Info$$TypeAdapter.ValueHolder holder = new Info$$TypeAdapter.ValueHolder();
        // Text pieces are appended in order. When config.exceptionOnUnreadXml() is false and a child is passed over,
        // "ab<x/>cd" gives "abcd".
        StringBuilder textContent = new StringBuilder();

        while(reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            AttributeBinder<Info$$TypeAdapter.ValueHolder> attributeBinder = this.attributeBinders.get(attributeName);
            if(attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder);
            } else {
                if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipAttributeValue();
            }
        }

        while(true) {
            // Info maps no child elements. When config.exceptionOnUnreadXml() is true any child throws; otherwise it
            // is passed over and text collection goes on.
            while(reader.hasElement()) {
                reader.beginElement();
                String childElementName = reader.nextElementName();
                if(!config.exceptionOnUnreadXml()) {
                    reader.skipRemainingElement();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            }

            // The loop ends once neither a child nor text remains. An element with no text gives
            // an empty value rather than null, because the builder is converted on every return.
            if(!reader.hasTextContent()) {
                holder.value = textContent.toString();
                return new GetBalanceSPResponse.Info(holder.name, holder.value);
            }

            // Text found after a skipped child is appended directly to what came before it, with
            // no separator added.
            textContent.append(reader.nextTextContent());
        }
    }

    public void toXml(XmlWriter writer, TikXmlConfig config, GetBalanceSPResponse.Info value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("info");
            } else {
                writer.beginElement(elementName);
            }

            // The attribute goes out before the text, since it belongs to the start tag. A null
            // name or value is left out, so an Info whose value is null is written as an element
            // with no text.
            if(value.getName() != null) {
                writer.attribute("name", value.getName());
            }

            if(value.getValue() != null) {
                writer.textContent(value.getValue());
            }

            writer.endElement();
        }

    }

    /**
     * Filled by the name binder and by the collected text just before the Info is built.
     */
    public static class ValueHolder {
        String name;
        String value;

        public ValueHolder() {
        }
    }
}
