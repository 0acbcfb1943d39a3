package com.ixvinix.myvideo.core.network.data.model.request;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a freeChooseContent element, with one contentId child element, to FreeChooseContent and
 * back.
 */
public class FreeChooseContent$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent> {

    /**
     * Only "contentId" is bound. Any other child element name goes to the unknown-element branch
     * in fromXml.
     */
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();
    
    public static class ValueHolder {
        String contentId;
    }
    
    public FreeChooseContent$$TypeAdapter() {
        
        childElementBinders.put("contentId", new ChildElementBinder<ValueHolder>() {
            
            @Override public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder holder) throws java.io.IOException {
                // Attributes on the contentId element follow the same rule as on the parent. When
                // config.a() is true, any name not starting with "xmlns" throws IOException.
                // Otherwise the attribute is skipped.
                while(reader.j()) {
                    final String attributeName = reader.z();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        // Ignore unread attributes, on purpose
                        reader.m0();
                    }
                }
                // Set only after the attribute loop ends. If contentId appears twice, the later
                // value wins.
                holder.contentId = reader.e0();
            }
        });
        
    }

    @Override
    public NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

        ValueHolder valueHolder = new ValueHolder();
        
        while(reader.j()) {
            final String attributeName = reader.z();
            // Namespace declarations ("xmlns...") are always let through, even when config.a()
            // makes other unmapped attributes throw.
            if (config.a()&& !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
             } else {
                // Ignore unread attributes, on purpose
                reader.m0();
            }
        }
                
        // Loops until neither branch applies. Unknown elements and stray text either throw or are
        // skipped, depending on config.a().
        while(true) {
            if(reader.m()) {
                reader.b();
                
                String elementName = reader.F();
                ChildElementBinder<ValueHolder> binder = childElementBinders.get(elementName);
                
                if (binder != null) {
                    binder.fromXml(reader, config, valueHolder);
                    reader.f();
                } else if (config.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // Ignore xml elements, on purpose
                    reader.o0();
                }
            } else if(reader.o()) {
                 if (config.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                 } else {
                     // Ignore unrecognized textual content of this element!
                     reader.p0();
                 }
            } else {
                break;
            }  
        }
                
        // If no contentId child was read, contentId is null here.
        return new NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent(valueHolder.contentId);
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.FreeChooseContent value, String tag) throws IOException {
        // A null value writes nothing, not even the surrounding tag.
        if(value == null) {
            return;
        }
        
         // The default tag "freeChooseContent" matches the key the list adapter binds on, so
         // written XML reads back.
         if (tag == null) {
            writer.c("freeChooseContent");
         } else {
            writer.c(tag);
         }
                
        // A null contentId omits the element entirely, so a write followed by a read gives null
        // again rather than an empty string.
        if(value.getContentId() != null) {
            writer.c("contentId");
            if(value.getContentId() != null) {
                writer.z(value.getContentId());
            }
            writer.f();
        }

                
        // Closes the element opened at the tag choice above. Each c call must be paired with one f
        // call.
        writer.f();
                
    }
}
