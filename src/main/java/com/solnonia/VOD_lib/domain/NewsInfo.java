/*
 * Holds one news item. fromJson returns null for null input and otherwise copies six same-named
 * string keys, using "" for any key that is missing or JSON null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfo implements Serializable {
    public String news; // 敘述
    public String onDate;
    public String title;
    public String content;
    public String linkUrlDesc; // 連結
    public String linkUrl; // 連結目的

    public static NewsInfo fromJson(JSONObject nd) {
        NewsInfo newsInfo = null;
        if (nd != null) {
            try {
                newsInfo = new NewsInfo();
                newsInfo.news = !nd.isNull("news") ? nd.getString("news") : "";
                newsInfo.onDate = !nd.isNull("onDate") ? nd.getString("onDate") : "";
                newsInfo.title = !nd.isNull("title") ? nd.getString("title") : "";
                newsInfo.content = !nd.isNull("content") ? nd.getString("content") : "";
                newsInfo.linkUrlDesc = !nd.isNull("linkUrlDesc") ? nd.getString("linkUrlDesc") : "";
                newsInfo.linkUrl = !nd.isNull("linkUrl") ? nd.getString("linkUrl") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return newsInfo;
    }
}
