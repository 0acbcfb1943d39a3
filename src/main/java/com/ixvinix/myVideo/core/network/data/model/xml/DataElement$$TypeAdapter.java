/*
 * Converts a dataElement element to and from FindMyVideoListXMLResponse.DataElement, which pairs a
 * VideoListElement and a MenuElement. Both children are read and written by the adapters that
 * config returns for those classes, and the binder map only decides which field a child tag feeds.
 * The element has no mapped attributes, so fromXml only checks or skips them before walking the
 * children.
 */
package com.ixvinix.myvideo.core.network.data.model.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataElement$$TypeAdapter implements TypeAdapter<FindMyVideoListXMLResponse.DataElement> {
    private Map<String, ChildElementBinder<DataElement$$TypeAdapter.ValueHolder>> childElementBinders;

    public DataElement$$TypeAdapter() {
        this.childElementBinders = new HashMap();
        // Because binding goes by tag name, videoList and menu may come in either order. A
        // repeated tag keeps the value parsed last.
        this.childElementBinders.put("videoList", new ChildElementBinder<DataElement$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, DataElement$$TypeAdapter.ValueHolder value) throws IOException {
                value.videoList = (VideoListElement)config.getTypeAdapter(VideoListElement.class).fromXml(reader, config);
            }
        });
        this.childElementBinders.put("menu", new ChildElementBinder<DataElement$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, DataElement$$TypeAdapter.ValueHolder value) throws IOException {
                value.menu = (MenuElement)config.getTypeAdapter(MenuElement.class).fromXml(reader, config);
            }
        });
    }

    public FindMyVideoListXMLResponse.DataElement fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        DataElement$$TypeAdapter.ValueHolder holder = new DataElement$$TypeAdapter.ValueHolder();

        // No attribute is mapped here, so with the flag on any attribute whose name does not start
        // with xmlns throws, and with it off each value is skipped.
        while(reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.skipAttributeValue();
        }

        // Unknown children and stray text throw when config.exceptionOnUnreadXml() is true. Otherwise the loop passes
        // over them and keeps scanning for videoList and menu.
        while(true) {
            while(reader.hasElement()) {
                reader.beginElement();

                String childElementName = reader.nextElementName();
                ChildElementBinder<DataElement$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(childElementName);
                if(childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder);
                    // endElement closes the child after the nested adapter has read its content;
                    // the skip branch below consumes the whole child itself and needs no
                    // endElement.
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

            // Either field is null when its child was absent or skipped.
            return new FindMyVideoListXMLResponse.DataElement(holder.videoList, holder.menu);
        }
    }

    /**
     * dataElement is used as the tag only when elementName is null. Each nested child is written
     * under its fixed tag by its own adapter and left out when null, so a DataElement with both
     * fields null is written as an empty element.
     */
    public void toXml(XmlWriter writer, TikXmlConfig config, FindMyVideoListXMLResponse.DataElement value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("dataElement");
            } else {
                writer.beginElement(elementName);
            }

            if(value.getVideoList() != null) {
                config.getTypeAdapter(VideoListElement.class).toXml(writer, config, value.getVideoList(), "videoList");
            }

            if(value.getMenu() != null) {
                config.getTypeAdapter(MenuElement.class).toXml(writer, config, value.getMenu(), "menu");
            }

            writer.endElement();
        }

    }

    public static class ValueHolder {
        VideoListElement videoList;
        MenuElement menu;

        public ValueHolder() {
        }
    }
}
