/*
 * Converts a FreeChooseContentList, a wrapper around a list of FreeChooseContent items, between
 * XML and Java. On read, each "freeChooseContent" child is handed to the FreeChooseContent adapter
 * fetched from the TikXmlConfig, and the result is appended to a list in the ValueHolder. On
 * write, the same adapter is called for each item with that same tag, so the output parses back
 * into an equal list in the same order. The only per-instance state is the binder map built in the
 * constructor.
 */
package com.ixvinix.myvideo.core.network.data.model.request;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeChooseContentList$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList> {

    /**
     * Holds one entry, for "freeChooseContent"; any other child tag is unmapped.
     */
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();
    
    public static class ValueHolder {
        /**
         * Stays null when no freeChooseContent child appears, so an empty list element becomes a
         * FreeChooseContentList whose list is null, not empty.
         */
        List<NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent> list;
    }
    
    public FreeChooseContentList$$TypeAdapter() {
        
        childElementBinders.put("freeChooseContent", new ChildElementBinder<ValueHolder>() {
            
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder holder) throws java.io.IOException {
                // The list is created lazily on the first matching child. This is what leaves it
                // null for an element with no items.
                if (holder.list == null) {
                    holder.list = new ArrayList<>();
                }
                // The item adapter is fetched from config on each call. It reads the child's
                // attributes and content but does not close the child, because the loop in fromXml
                // calls endElement afterwards.
                NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent childValue = config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent.class).fromXml(reader, config);
                // Appending keeps document order; duplicate items are kept as separate entries.
                holder.list.add(childValue);
            }
        });
        
    }

    @Override
    public NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

        ValueHolder valueHolder = new ValueHolder();
        
        while(reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            // When config.exceptionOnUnreadXml() is true, unmapped attributes other than namespace declarations
            // throw. Otherwise they are skipped.
            if (config.exceptionOnUnreadXml()&& !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
             } else {
                // Ignore unread attributes, on purpose
                reader.skipAttributeValue();
            }
        }
                
        // Each pass takes one child element or one run of text, and the loop ends when neither is
        // left.
        while(true) {
            if(reader.hasElement()) {
                reader.beginElement();
                
                String elementName = reader.nextElementName();
                ChildElementBinder<ValueHolder> binder = childElementBinders.get(elementName);
                
                // Only freeChooseContent children reach the binder. Others throw or are skipped,
                // depending on config.exceptionOnUnreadXml().
                if (binder != null) {
                    binder.fromXml(reader, config, valueHolder);
                    reader.endElement();
                } else if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // Ignore xml elements, on purpose
                    reader.skipRemainingElement();
                }
            } else if(reader.hasTextContent()) {
                 // Text directly inside the list element is never stored. It throws or is skipped,
                 // depending on config.exceptionOnUnreadXml().
                 if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                 } else {
                     // Ignore unrecognized textual content of this element!
                     reader.skipTextContent();
                 }
            } else {
                break;
            }  
        }
                
        // Example: two children holding contentId "A" and "B" give a list of two items, in that
        // order; with no children the constructor gets null.
        return new NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList(valueHolder.list);
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList value, String tag) throws IOException {
        // A null value writes nothing, so a parent that skips null fields leaves out this element
        // entirely.
        if(value == null) {
            return;
        }
        
         // With no tag, the element is named "freeChooseContentList".
         if (tag == null) {
            writer.beginElement("freeChooseContentList");
         } else {
            writer.beginElement(tag);
         }
                
        // A null list and an empty list both produce an open tag followed by a close tag with
        // nothing in between; either one reads back with a null list.
        if(value.getList() != null) {
            List<NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent> listTmp = value.getList();;
            // The size is read once before the loop and items are fetched by index.
            for(int i=0, size=listTmp.size(); i<size; i++) {
                NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent itemTmp = listTmp.get(i);
                // A null item writes nothing, because the item adapter returns early on null.
                config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent.class).toXml(writer, config, itemTmp, "freeChooseContent");
            }
        }

                
        // Closes the list element opened above, after every item has been written.
        writer.endElement();
                
    }
}
