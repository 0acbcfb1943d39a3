/*
 * Converts an order element to and from NotePurchaseDataRequest.OrderList.Order with the TikXml
 * reader and writer. The constructor fills a map from child tag name to binder. fromXml walks the
 * element's children, hands each known one to its binder to fill a fresh ValueHolder, and finally
 * builds the Order from that holder. The freeChooseContentList child is parsed and written by
 * whatever adapter config returns for FreeChooseContentList. toXml is the reverse path, writing
 * one child element per non-null getter, and config.exceptionOnUnreadXml() decides how strictly
 * unknown attributes, children and text are treated.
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

/**
 * The binder map is filled once in the constructor and only read afterwards, while each fromXml
 * call works on its own ValueHolder, so repeated reads with one instance do not share parsed
 * values.
 */
public class Order$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList.Order> {
    /**
     * Keyed by exact, case-sensitive tag name; a child whose name is not a key counts as unread
     * XML.
     */
    private Map<String, ChildElementBinder<Order$$TypeAdapter.ValueHolder>> childElementBinders;

    public Order$$TypeAdapter() {
        this.childElementBinders = new HashMap();
        // Each scalar binder first loops over the child's own attributes. When config.exceptionOnUnreadXml() is true,
        // any attribute whose name does not start with "xmlns" throws, so xmlns:x="..." is
        // accepted and id="1" is not. Only then is the text stored in the holder.
        this.childElementBinders.put("freeChoosePromotionId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                // The text is read only after the loop above has drained every attribute of the
                // child. If the same child appears twice, the later text overwrites the earlier
                // one in the holder.
                value.freeChoosePromotionId = reader.nextTextContent();
            }
        });
        // Unlike the scalar binders, this one does no attribute handling itself: the
        // FreeChooseContentList adapter from config reads the child's attributes and body, and the
        // caller's loop closes the element afterwards.
        this.childElementBinders.put("freeChooseContentList", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                value.freeChooseContentList = (NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList)config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.class).fromXml(reader, config);
            }
        });
        this.childElementBinders.put("contentSourceId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.contentSourceId = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("storeServiceId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.storeServiceId = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("packageId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.packageId = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("contentId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.contentId = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("type", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.type = reader.nextTextContent();
            }
        });
        // The XML tag isSeries fills the holder field named series, and toXml writes series back
        // under isSeries, so the tag and field names must be changed together.
        this.childElementBinders.put("isSeries", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.skipAttributeValue();
                }

                value.series = reader.nextTextContent();
            }
        });
    }

    /**
     * The order element itself has no mapped attributes. When config.exceptionOnUnreadXml() is true, any attribute
     * other than an xmlns one throws before any child is read.
     */
    public NotePurchaseDataRequest.OrderList.Order fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // A new holder per call keeps values from one order out of the next; fields whose child
        // never appears stay null.
        Order$$TypeAdapter.ValueHolder holder = new Order$$TypeAdapter.ValueHolder();

        while(reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.skipAttributeValue();
        }

        // When config.exceptionOnUnreadXml() is false, the continue after stray text goes back to scanning children,
        // so text between children does not end the read early. When it is true, stray text
        // throws.
        while(true) {
            while(reader.hasElement()) {
                // beginElement consumes the child's opening tag so that nextElementName can return
                // its name; the binder then reads the child's attributes and body, and endElement
                // closes it.
                reader.beginElement();

                String childElementName = reader.nextElementName();
                // A name with no binder goes to the next two branches: with the flag on it throws,
                // naming the tag and path; with it off skipRemainingElement consumes the whole
                // child, nested elements included, which is why endElement is not called on that
                // path.
                ChildElementBinder<Order$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(childElementName);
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

            // Arguments follow the Order constructor's order (type, storeServiceId, packageId,
            // contentId, contentSourceId, series, freeChoosePromotionId, freeChooseContentList),
            // not the binder map's order, and swapping two String arguments would still compile.
            // For <order><type>A</type></order> only the first argument is "A" and the other seven
            // are null.
            return new NotePurchaseDataRequest.OrderList.Order(holder.type, holder.storeServiceId, holder.packageId, holder.contentId, holder.contentSourceId, holder.series, holder.freeChoosePromotionId, holder.freeChooseContentList);
        }
    }

    /**
     * A null value writes nothing at all, not even an empty element. elementName chooses the tag,
     * with order used when it is null; OrderList passes "order" explicitly.
     */
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList.Order value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("order");
            } else {
                writer.beginElement(elementName);
            }

            // Each child is written only when its getter is non-null, so a null field is absent
            // from the output rather than written as an empty element. Children come out in a
            // fixed order from freeChoosePromotionId to isSeries, while fromXml accepts them in
            // any order because it dispatches by name.
            if(value.getFreeChoosePromotionId() != null) {
                writer.beginElement("freeChoosePromotionId");
                if(value.getFreeChoosePromotionId() != null) {
                    writer.textContent(value.getFreeChoosePromotionId());
                }

                writer.endElement();
            }

            // The nested list is written by the adapter config supplies for FreeChooseContentList,
            // under the fixed tag freeChooseContentList that fromXml's binder map also expects.
            if(value.getFreeChooseContentList() != null) {
                config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.class).toXml(writer, config, value.getFreeChooseContentList(), "freeChooseContentList");
            }

            if(value.getContentSourceId() != null) {
                writer.beginElement("contentSourceId");
                if(value.getContentSourceId() != null) {
                    writer.textContent(value.getContentSourceId());
                }

                writer.endElement();
            }

            if(value.getStoreServiceId() != null) {
                writer.beginElement("storeServiceId");
                if(value.getStoreServiceId() != null) {
                    writer.textContent(value.getStoreServiceId());
                }

                writer.endElement();
            }

            if(value.getPackageId() != null) {
                writer.beginElement("packageId");
                if(value.getPackageId() != null) {
                    writer.textContent(value.getPackageId());
                }

                writer.endElement();
            }

            if(value.getContentId() != null) {
                writer.beginElement("contentId");
                if(value.getContentId() != null) {
                    writer.textContent(value.getContentId());
                }

                writer.endElement();
            }

            if(value.getType() != null) {
                writer.beginElement("type");
                if(value.getType() != null) {
                    writer.textContent(value.getType());
                }

                writer.endElement();
            }

            if(value.getSeries() != null) {
                writer.beginElement("isSeries");
                if(value.getSeries() != null) {
                    writer.textContent(value.getSeries());
                }

                writer.endElement();
            }

            // Closes the element opened at the top of the method; it runs only inside the null
            // check, so it pairs with exactly one beginElement.
            writer.endElement();
        }

    }

    /**
     * Scratch object filled by the binders during one fromXml call. Every field is a reference
     * type, so any field not set by a binder is null when the Order is built.
     */
    public static class ValueHolder {
        String freeChoosePromotionId;
        NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList freeChooseContentList;
        String contentSourceId;
        String storeServiceId;
        String packageId;
        String contentId;
        String type;
        String series;

        public ValueHolder() {
        }
    }
}
