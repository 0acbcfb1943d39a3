/*
 * Assembles one response from a string blackCardType, a nested UserRebateInfo, a list of NewsInfo
 * and a MarketingInfo, passing each nested JSON object to that class's fromJson. Keys are read in
 * exactly that order. A JSONException stops the remaining reads but keeps what was already set.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRebateInfoAndNews implements Serializable {
    public String blackCardType;
    public UserRebateInfo userRebateInfo;
    /**
     * Stays null unless the nested newsList object has a non-null news array; an empty array gives
     * an empty list.
     */
    public List newsList;  // List<NewsInfo>
    public MarketingInfo marketingInfo;

    public static UserRebateInfoAndNews fromJson(JSONObject jObj) {
        UserRebateInfoAndNews userRebateInfoAndNews = null;
        if (jObj != null) {
            userRebateInfoAndNews = new UserRebateInfoAndNews();
            try {
                userRebateInfoAndNews.blackCardType = !jObj.isNull("blackCardType") ? jObj.getString("blackCardType") : "";
                if (!jObj.isNull("userRebateInfo")) {
                    userRebateInfoAndNews.userRebateInfo = UserRebateInfo.fromJson(jObj.getJSONObject("userRebateInfo"));
                }
                if (!jObj.isNull("newsList")) {
                    // The items sit one level down, so {"newsList":{"news":[{...},{...}]}} gives a
                    // two-element list. getJSONObject and getJSONArray throw JSONException when
                    // the value has another type.
                    JSONObject newsListObj = jObj.getJSONObject("newsList");
                    if (!newsListObj.isNull("news")) {
                        JSONArray newsListJary = newsListObj.getJSONArray("news");
                        // The list is attached before the loop, so a failure at item i leaves
                        // items 0 to i-1 in it.
                        userRebateInfoAndNews.newsList = new ArrayList<NewsInfo>();
                        for (int i = 0; i < newsListJary.length(); i++) {
                            JSONObject issueInfoObj = newsListJary.getJSONObject(i);
                            NewsInfo newsInfoAry = NewsInfo.fromJson(issueInfoObj);
                            userRebateInfoAndNews.newsList.add(newsInfoAry);
                        }
                    }
                }
                if (!jObj.isNull("marketingInfo")) {
                    userRebateInfoAndNews.marketingInfo = MarketingInfo.fromJson(jObj.getJSONObject("marketingInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userRebateInfoAndNews;
    }
}
