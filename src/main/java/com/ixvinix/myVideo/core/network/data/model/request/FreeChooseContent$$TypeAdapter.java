/*
 * Converts one FreeChooseContent between XML and its Java form through TikXml's TypeAdapter
 * interface. Reading skips or rejects the element's attributes, then walks its children, sending
 * each one to a binder looked up by tag name in a map; only "contentId" has a binder, and its text
 * ends up in a ValueHolder. The constructor is called once the whole element is read. Writing
 * opens the element, adds a contentId child when there is a value, and closes it.
 */
package com.ixvinix.myvideo.core.network.data.model.request;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FreeChooseContent$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent> {

    /**
     * Keyed by child tag name and filled once in the constructor; a tag with no entry counts as
     * unmapped XML.
     */
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();
    
    /**
     * Holds fields while parsing, because the model object is built only after every child has
     * been seen; contentId stays null when no contentId child appears.
     */
    public static class ValueHolder {
        String contentId;
    }
    
    public FreeChooseContent$$TypeAdapter() {
        
        childElementBinders.put("contentId", new ChildElementBinder<ValueHolder>() {
            
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder holder) throws java.io.IOException {
                // Attributes on the contentId element follow the same rule as on the parent. When
                // config.exceptionOnUnreadXml() is true, any name not starting with "xmlns" throws IOException.
                // Otherwise the attribute is skipped.
                while(reader.hasAttribute()) {
                    final String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        // Ignore unread attributes, on purpose
                        reader.skipAttributeValue();
                    }
                }
                // If contentId occurs twice, the later text wins, since the field is simply
                // overwritten.
                holder.contentId = reader.nextTextContent();
            }
        });
        
    }

    @Override
    public NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

        // A new holder on each call means the adapter keeps no parse state between calls.
        ValueHolder valueHolder = new ValueHolder();
        
        while(reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            // Namespace declarations ("xmlns...") are always let through, even when config.exceptionOnUnreadXml()
            // makes other unmapped attributes throw.
            if (config.exceptionOnUnreadXml()&& !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
             } else {
                // Ignore unread attributes, on purpose
                reader.skipAttributeValue();
            }
        }
                
        // Loops until neither branch applies. Unknown elements and stray text either throw or are
        // skipped, depending on config.exceptionOnUnreadXml().
        while(true) {
            if(reader.hasElement()) {
                // The element must be begun before its name can be read; after the binder
                // finishes, endElement closes that same child.
                reader.beginElement();
                
                String elementName = reader.nextElementName();
                ChildElementBinder<ValueHolder> binder = childElementBinders.get(elementName);
                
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
                 if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                 } else {
                     // Ignore unrecognized textual content of this element!
                     reader.skipTextContent();
                 }
            } else {
                // Reached when neither a child element nor text is left, which is the end of this
                // element's content; the caller closes the element.
                break;
            }  
        }
                
        // Example: <freeChooseContent><contentId>A1</contentId></freeChooseContent> yields
        // contentId "A1"; an element with no contentId child yields null.
        return new NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent(valueHolder.contentId);
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent value, String tag) throws IOException {
        // A null value writes nothing at all, not even an empty element.
        if(value == null) {
            return;
        }
        
         // The tag argument lets a parent choose the element name; the list adapter passes
         // "freeChooseContent", which matches this default.
         if (tag == null) {
            writer.beginElement("freeChooseContent");
         } else {
            writer.beginElement(tag);
         }
                
        // A null contentId leaves out the child entirely instead of writing an empty <contentId/>,
        // so it reads back as null.
        if(value.getContentId() != null) {
            writer.beginElement("contentId");
            if(value.getContentId() != null) {
                writer.textContent(value.getContentId());
            }
            writer.endElement();
        }

                
        // Each branch above opened exactly one element, and this closes it.
        writer.endElement();
                
    }
}
