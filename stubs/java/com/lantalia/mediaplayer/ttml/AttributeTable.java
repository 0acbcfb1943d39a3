// Stand-in for the vendor player SDK's TTML AttributeTable (not served by any registry): the attributes of one TTML element in one namespace.
package com.lantalia.mediaplayer.ttml;

import java.util.LinkedHashMap;

class AttributeTable extends LinkedHashMap<String, String> {
    void add(String name, String value) {
        put(name, value);
    }
}
