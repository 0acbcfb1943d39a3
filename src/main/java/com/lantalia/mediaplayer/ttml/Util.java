/*
 * Reads attributes of the parser's current element. getAttributeValues gathers every attribute in
 * one of three TTML namespaces into a table type chosen by that namespace. getAttributeValue
 * returns the first attribute matching a name, a namespace, or both.
 */
package com.lantalia.mediaplayer.ttml;

import org.xmlpull.v1.XmlPullParser;

class Util {


    public Util() {
    }

    public static String getAttributeValue(XmlPullParser xpp, String attr_name) {
        return getAttributeValue(xpp, attr_name, null);
    }

    public static AttributeTable getAttributeValues(XmlPullParser xpp, String attr_namespace) {
        if (attr_namespace == null) {
            return null;
        }

        AttributeTable attrTable = null;

        if (attr_namespace.equals("http://www.w3.org/ns/ttml")) {
            attrTable = new TTAttribute();
        }

        if (attr_namespace.equals("http://www.w3.org/ns/ttml#metadata")) {
            attrTable = new TTMAttribute();
        } else if (attr_namespace.equals("http://www.w3.org/ns/ttml#styling")) {
            attrTable = new TTSAttribute();
        }

        // Any namespace other than these three leaves no table, so the result is null.
        if (attrTable == null) {
            return null;
        }

        int count = xpp.getAttributeCount();

        for (int i = 0; i < count; i++) {
            String name = xpp.getAttributeName(i);
            String ns = xpp.getAttributeNamespace(i);

            if (ns.equals(attr_namespace)) {
                attrTable.add(name, xpp.getAttributeValue(i));
            }
        }

        // An empty table is returned as null, just like an unknown namespace.
        if (attrTable.size() == 0) {
            return null;
        }

        return attrTable;
    }

    public static String getAttributeValue(XmlPullParser xpp, String attr_name, String attr_namespace) {
        int count = xpp.getAttributeCount();

        for (int i = 0; i < count; i++) {
            String name = xpp.getAttributeName(i);
            String ns = xpp.getAttributeNamespace(i);

            // With no name, the first attribute in the given namespace is returned. With neither a
            // name nor a namespace, the result is null.
            if (attr_name == null) {
                if (attr_namespace == null) {
                    return null;
                } else {
                    if (ns == null || !ns.equals(attr_namespace)) {
                        continue;
                    }
                    return xpp.getAttributeValue(i);
                }
            } else {
                if (name == null || !name.equals(attr_name)) {
                    continue;
                }
                // A name match is accepted when either side has no namespace. Otherwise a
                // namespace mismatch keeps the search going.
                if (attr_namespace == null || ns == null) {
                    return xpp.getAttributeValue(i);
                }
                if (ns.equals(attr_namespace)) {
                    return xpp.getAttributeValue(i);
                }
            }
        }

        return null;
    }
}
