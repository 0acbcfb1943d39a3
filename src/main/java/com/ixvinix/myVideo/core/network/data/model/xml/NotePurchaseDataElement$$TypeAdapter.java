/*
 * Maps a NotePurchaseDataElement to and from XML with TikXml, where the only mapped content is a
 * seqId child element that carries text. Reading goes through the start tag's attributes, then
 * through each child element or text node, and collects values in a ValueHolder that becomes the
 * element object at the end of the element. Unmapped input throws an IOException when
 * exceptionOnUnreadXml is on and is skipped otherwise. Writing emits the element, with a seqId
 * child only when that value is present.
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

/**
 * Generated TypeAdapter. Do not modify directly.
 */
public class NotePurchaseDataElement$$TypeAdapter implements TypeAdapter<NotePurchaseDataResponse.NotePurchaseDataElement> {

  /**
   * Binders keyed by child tag name. fromXml looks up each child tag here, so a tag with no entry
   * counts as unmapped.
   */
  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();

  public NotePurchaseDataElement$$TypeAdapter() {
    childElementBinders.put("seqId", new ChildElementBinder<ValueHolder>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {
        // If there is an attribute, the reader is placed in the start tag.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // Attributes whose names start with xmlns are namespace declarations, so they are
          // skipped even when unread XML must raise an error.
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Takes the element's text. A repeated seqId element overwrites the earlier value.
        parentHolder.seqId = reader.nextTextContent();
      }
    });
  }

  @Override
  public NotePurchaseDataResponse.NotePurchaseDataElement fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ValueHolder valueHolder = new ValueHolder();

    while(reader.hasAttribute()) {
      // If there is an attribute, the reader is placed in the start tag.
      String attributeName = reader.nextAttributeName();
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Loops until the reader is at neither a child start tag nor text, which is the end of this
    // element.
    while(true) {
      if(reader.hasElement()) {
        // Element start tag found...
        reader.beginElement();
        String nextTag = reader.nextElementName();
        ChildElementBinder<ValueHolder> binder = childElementBinders.get(nextTag);
        if(binder != null) {
          binder.fromXml(reader, config, valueHolder);
          // The binder reads only the child's content, so its end tag is consumed here to leave
          // the reader at the next sibling.
          reader.endElement();
        } else {
          if(config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + nextTag + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if(reader.hasTextContent()) {
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    // seqId stays null when no seqId child appeared.
    return new NotePurchaseDataResponse.NotePurchaseDataElement(valueHolder.seqId);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataResponse.NotePurchaseDataElement notePurchaseDataElement, String elementName) throws IOException {
    // A null object writes nothing, not even an empty element.
    if(notePurchaseDataElement == null) {
      return;
    }

    // A null elementName falls back to the default tag notePurchaseDataElement.
    if(elementName == null) {
      writer.beginElement("notePurchaseDataElement");
    } else {
      writer.beginElement(elementName);
    }

    // A null seqId omits the child element entirely rather than writing it empty.
    if(notePurchaseDataElement.getSeqId() != null) {
      writer.beginElement("seqId");
      if(notePurchaseDataElement.getSeqId() != null) {
        writer.textContent(notePurchaseDataElement.getSeqId());
      }
      writer.endElement();
    }

    writer.endElement();
  }

  public static class ValueHolder {
    String seqId;
  }
}
