/*
 * Builds the program array from the JSON "items" array, one ProgramItem per element, in the
 * server's order.
 */
package com.solnonia.content.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** The programs shown beside the player. */
public class ProgramList implements Serializable {
    private ProgramItem[] items;

    public static ProgramList fromJson(JSONObject json) {
        ProgramList list = new ProgramList();
        JSONArray array = json.optJSONArray("items");
        // A missing or non-array "items" gives a zero-length array, so a list made by fromJson
        // never returns null from getItems.
        list.items = new ProgramItem[array == null ? 0 : array.length()];
        for (int i = 0; i < list.items.length; i++) {
            list.items[i] = ProgramItem.fromJson(array.optJSONObject(i));
        }
        return list;
    }

    public ProgramItem[] getItems() {
        return items;
    }
}
