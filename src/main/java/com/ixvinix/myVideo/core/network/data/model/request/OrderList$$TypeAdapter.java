/*
 * Converts an orderList element to and from NotePurchaseDataRequest.OrderList, which holds a
 * single Order. fromXml finds the order child through the binder map, passes it to the Order
 * adapter obtained from config and wraps the result; toXml goes back through the same adapter
 * under the tag order.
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

public class OrderList$$TypeAdapter implements TypeAdapter<NotePurchaseDataRequest.OrderList> {
    private Map<String, ChildElementBinder<OrderList$$TypeAdapter.ValueHolder>> childElementBinders;

    public OrderList$$TypeAdapter() {
        this.childElementBinders = new HashMap();
        this.childElementBinders.put("order", new ChildElementBinder<OrderList$$TypeAdapter.ValueHolder>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, OrderList$$TypeAdapter.ValueHolder value) throws IOException {
                // The child's attributes and body are handled by the Order adapter, and the
                // caller's loop then closes the tag with endElement. If several order children
                // appear, each is parsed and the last one replaces the earlier ones in the holder.
                value.order = (NotePurchaseDataRequest.OrderList.Order)config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.class).fromXml(reader, config);
            }
        });
    }

    /**
     * When config.exceptionOnUnreadXml() is true, any non-xmlns attribute on orderList, or any child other than
     * order, throws IOException. Otherwise the loops pass over it.
     */
    public NotePurchaseDataRequest.OrderList fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        OrderList$$TypeAdapter.ValueHolder holder = new OrderList$$TypeAdapter.ValueHolder();

        while(reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.skipAttributeValue();
        }

        // The outer loop runs again only after stray text has been skipped with the flag off; once
        // neither a child nor text remains, the method returns. With no order child, the result
        // wraps a null order.
        while(true) {
            while(reader.hasElement()) {
                reader.beginElement();

                String childElementName = reader.nextElementName();
                ChildElementBinder<OrderList$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(childElementName);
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

            return new NotePurchaseDataRequest.OrderList(holder.order);
        }
    }

    /**
     * A null OrderList writes nothing. A null order inside a non-null one still yields an empty
     * orderList element, or an empty element named by elementName when that is given.
     */
    public void toXml(XmlWriter writer, TikXmlConfig config, NotePurchaseDataRequest.OrderList value, String elementName) throws IOException {
        if(value != null) {
            if(elementName == null) {
                writer.beginElement("orderList");
            } else {
                writer.beginElement(elementName);
            }

            if(value.getOrder() != null) {
                config.getTypeAdapter(NotePurchaseDataRequest.OrderList.Order.class).toXml(writer, config, value.getOrder(), "order");
            }

            writer.endElement();
        }

    }

    /**
     * Holds the parsed order between the child loop and construction; it stays null when no order
     * child was bound.
     */
    public static class ValueHolder {
        NotePurchaseDataRequest.OrderList.Order order;

        public ValueHolder() {
        }
    }
}
