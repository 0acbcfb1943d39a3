package com.ixvinix.utility;

import android.content.Context;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.util.Arrays;

/**
 * Generic utility class for searching content within the VOD portal.
 */
public abstract class VodSearchUtility {


    public static String lightHighlightTag = String.format("<font color=\"%s\">", "#DEFFFFFF");
    public static String orangeHighlightTag = String.format("<font color=\"%s\">", "#FF6B00");


    // 合併兩個baseVideoDisplayData陣列
    public static baseVideoDisplayData[] concatDisplayData(baseVideoDisplayData[] displayData, baseVideoDisplayData[] addItemsVideoDisplayData) {
        baseVideoDisplayData[] results;

        if (addItemsVideoDisplayData == null) {
            results = displayData;
        } else {
            results = Arrays.copyOf(
                    displayData, displayData.length + addItemsVideoDisplayData.length);
            System.arraycopy(
                    addItemsVideoDisplayData, 0, results, displayData.length, addItemsVideoDisplayData.length);
        }

        return results;
    }

    public static String stripEmTags(String str) {
        // Removes every [em] and [/em] marker, then trims. A null str throws NullPointerException.
        String results = str.replace("[em]", "");
        results = results.replace("[/em]", "");
        results = results.trim();
        return results;
    }

    /**
     * Takes the strings from the search result set and replaces the first string of tags to mark the beginning of highlighted text (if any),
     * replace the 2nd string of tags to the ending of highlighted text that will be displayed in the given Android resource.
     *
     * @param ctx
     *            Context.
     * @param str
     *            The String to be examined.
     * @return String The converted highlight HTML string.
     */
    public static String toHighlightHtml(Context ctx, String str) {
        // Always uses the light highlight tag.
        return replaceTags(ctx, str, "[em]", "[/em]");
    }

    /**
     * Switch out custom highlight tag text with suitable html-rendered text.
     *
     * @param ctx
     *            Context.
     * @param str
     *            The String to be examined.
     * @param startTag
     *            Tag to replace with the start of an html-rendered font tag.
     * @param endTag
     *            Tag to replace with the end of an html-rendered font tag.
     * @return String with tags replaced by a suitable html-rendered font tag
     */
    public static String replaceTags(Context ctx, String str, String startTag, String endTag) {
        // Each tag is replaced on its own wherever it occurs. Start and end tags are not checked
        // to pair up, so the output is balanced only if the input was. Trimming happens after
        // replacement.
        String results = str.replace(startTag, lightHighlightTag);
        results = results.replace(endTag, "</font>");
        results = results.trim();
        return results;
    }

}
