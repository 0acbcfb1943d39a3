package com.ixvinix.myvideo.core.network.data.model.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps info to GetBalanceSPResponse.Info. The name attribute becomes name and the element's text
 * becomes value.
 */
public class Info$$TypeAdapter implements TypeAdapter<GetBalanceSPResponse.Info> {
    private Map<String, AttributeBinder<Info$$TypeAdapter.ValueHolder>> attributeBinders;

    public Info$$TypeAdapter() {
        this.attributeBinders = new HashMap();
        this.attributeBinders.put("name", new AttributeBinder<Info$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Info$$TypeAdapter.ValueHolder value) throws IOException {
                value.name = reader.B();
            }
        });
    }

    public GetBalanceSPResponse.Info fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        Info$$TypeAdapter.ValueHolder holder = new Info$$TypeAdapter.ValueHolder();
        // Text pieces are appended in order. When config.a() is false and a child is passed over,
        // "ab<x/>cd" gives "abcd".
        StringBuilder textContent = new StringBuilder();

        while(reader.j()) {
            String attributeName = reader.z();
            AttributeBinder<Info$$TypeAdapter.ValueHolder> attributeBinder = this.attributeBinders.get(attributeName);
            if(attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder);
            } else {
                if(config.a() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.m0();
            }
        }

        while(true) {
            // Info maps no child elements. When config.a() is true any child throws; otherwise it
            // is passed over and text collection goes on.
            while(reader.m()) {
                reader.b();
                String childElementName = reader.F();
                if(!config.a()) {
                    reader.o0();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            }

            if(!reader.o()) {
                // value is never null here: an info with no text gives an empty string.
                holder.value = textContent.toString();
                return new GetBalanceSPResponse.Info(holder.name, holder.value);
            }

            textContent.append(reader.e0());
        }
    }

    public void toXml(XmlWriter writer, TikXmlConfig config, GetBalanceSPResponse.Info value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.c("info");
            } else {
                writer.c(elementName);
            }

            if(value.getName() != null) {
                writer.b("name", value.getName());
            }

            // A null value writes no text, and reading that back gives an empty string, so null
            // does not survive a round trip.
            if(value.getValue() != null) {
                writer.z(value.getValue());
            }

            writer.f();
        }

    }

    public static class ValueHolder {
        String name;
        String value;

        public ValueHolder() {
        }
    }
}
