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
 * Maps an order element to and from NotePurchaseDataRequest.OrderList.Order. Child values are
 * collected in ValueHolder while reading and passed to the constructor only at the end, so the
 * children may appear in any order.
 */
public class Order$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList.Order> {
    /**
     * Binders are keyed by the exact child tag name, so a tag that differs only in case is treated
     * as unmapped.
     */
    private Map<String, ChildElementBinder<Order$$TypeAdapter.ValueHolder>> childElementBinders;

    public Order$$TypeAdapter() {
        this.childElementBinders = new HashMap();
        // Each scalar binder first loops over the child's own attributes. When config.a() is true,
        // any attribute whose name does not start with "xmlns" throws, so xmlns:x="..." is
        // accepted and id="1" is not. Only then is the text stored in the holder.
        this.childElementBinders.put("freeChoosePromotionId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.freeChoosePromotionId = reader.e0();
            }
        });
        this.childElementBinders.put("freeChooseContentList", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                // The nested list is delegated to whatever adapter config holds for
                // FreeChooseContentList, so its rules are not set here.
                value.freeChooseContentList = (NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList)config.b(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.class).fromXml(reader, config);
            }
        });
        this.childElementBinders.put("contentSourceId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.contentSourceId = reader.e0();
            }
        });
        this.childElementBinders.put("storeServiceId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.storeServiceId = reader.e0();
            }
        });
        this.childElementBinders.put("packageId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.packageId = reader.e0();
            }
        });
        this.childElementBinders.put("contentId", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.contentId = reader.e0();
            }
        });
        this.childElementBinders.put("type", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.type = reader.e0();
            }
        });
        // The XML tag is "isSeries" but the holder field and getter use "series". This key and the
        // tag written in toXml must change together, or written orders no longer read back.
        this.childElementBinders.put("isSeries", new ChildElementBinder<Order$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, Order$$TypeAdapter.ValueHolder value) throws IOException {
                while(reader.j()) {
                    String attributeName = reader.z();
                    if(config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath());
                    }

                    reader.m0();
                }

                value.series = reader.e0();
            }
        });
    }

    /**
     * The order element itself has no mapped attributes. When config.a() is true, any attribute
     * other than an xmlns one throws before any child is read.
     */
    public NotePurchaseDataRequest.OrderList.Order fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        Order$$TypeAdapter.ValueHolder holder = new Order$$TypeAdapter.ValueHolder();

        while(reader.j()) {
            String attributeName = reader.z();
            if(config.a() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.m0();
        }

        // When config.a() is false, the continue after stray text goes back to scanning children,
        // so text between children does not end the read early. When it is true, stray text
        // throws.
        while(true) {
            while(reader.m()) {
                reader.b();

                String childElementName = reader.F();
                ChildElementBinder<Order$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(childElementName);
                if(childElementBinder != null) {
                    // A repeated child overwrites the earlier value in the holder, so only the
                    // last occurrence is kept.
                    childElementBinder.fromXml(reader, config, holder);
                    reader.f();
                } else if(config.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.o0();
                }
            }

            if(reader.o()) {
                if(!config.a()) {
                    reader.p0();
                    continue;
                }

                throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            // Children that never appear leave their holder fields null. An empty order element
            // gives an Order whose fields are all null.
            return new NotePurchaseDataRequest.OrderList.Order(holder.type, holder.storeServiceId, holder.packageId, holder.contentId, holder.contentSourceId, holder.series, holder.freeChoosePromotionId, holder.freeChooseContentList);
        }
    }

    /**
     * A null value writes nothing, not even an empty element. A null elementName falls back to
     * "order".
     */
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList.Order value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.c("order");
            } else {
                writer.c(elementName);
            }

            // Null fields are left out rather than written as empty elements, so they are still
            // null after a round trip. Children are written in this fixed order, which is not the
            // constructor's order.
            if(value.getFreeChoosePromotionId() != null) {
                writer.c("freeChoosePromotionId");
                if(value.getFreeChoosePromotionId() != null) {
                    writer.z(value.getFreeChoosePromotionId());
                }

                writer.f();
            }

            if(value.getFreeChooseContentList() != null) {
                // Written under the same tag name that the reading binder is keyed on.
                config.b(NotePurchaseDataRequest.OrderList.Order.FreeChooseContentList.class).toXml(writer, config, value.getFreeChooseContentList(), "freeChooseContentList");
            }

            if(value.getContentSourceId() != null) {
                writer.c("contentSourceId");
                if(value.getContentSourceId() != null) {
                    writer.z(value.getContentSourceId());
                }

                writer.f();
            }

            if(value.getStoreServiceId() != null) {
                writer.c("storeServiceId");
                if(value.getStoreServiceId() != null) {
                    writer.z(value.getStoreServiceId());
                }

                writer.f();
            }

            if(value.getPackageId() != null) {
                writer.c("packageId");
                if(value.getPackageId() != null) {
                    writer.z(value.getPackageId());
                }

                writer.f();
            }

            if(value.getContentId() != null) {
                writer.c("contentId");
                if(value.getContentId() != null) {
                    writer.z(value.getContentId());
                }

                writer.f();
            }

            if(value.getType() != null) {
                writer.c("type");
                if(value.getType() != null) {
                    writer.z(value.getType());
                }

                writer.f();
            }

            if(value.getSeries() != null) {
                writer.c("isSeries");
                if(value.getSeries() != null) {
                    writer.z(value.getSeries());
                }

                writer.f();
            }

            // Pairs with the writer.c call at the top, so it must stay after every child.
            writer.f();
        }

    }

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
