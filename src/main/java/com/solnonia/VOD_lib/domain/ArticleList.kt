/*
 * Parses the articleList.article array from a JSON object into Article entries, each holding id,
 * title, url and img strings, kept in array order.
 */
package com.solnonia.VOD_lib.domain

import java.io.Serializable
import org.json.JSONObject

data class ArticleList(
    val articleList: ArrayList<Article> = arrayListOf()
) : Serializable {
    constructor(json: JSONObject) : this() {
        // A missing or JSON-null articleList leaves the list empty; an articleList without an
        // article array still throws JSONException.
        if (!json.isNull("articleList")) {
            val articleJSONArray = json.getJSONObject("articleList").getJSONArray("article")
            for (i in 0 until articleJSONArray.length()) {
                val article = Article(articleJSONArray.getJSONObject(i))
                articleList.add(article)
            }
        }
    }

    data class Article(
        val id: String,
        val title: String,
        val url: String,
        val img: String
    ) : Serializable {
        /**
         * optString turns absent fields into empty strings.
         */
        constructor(json: JSONObject) : this(
            json.optString("id"), json.optString("title"), json.optString("url"), json.optString("img")
        )
    }
}
