package com.solnonia.vod.model;

import com.solnonia.VOD_lib.domain.promotion;
import com.solnonia.ad.model.Promotion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One meta of a service: the title (content) it sells, its package type ("1" to "3" packages,
 * "4" monthly), the price it is offered at (price id and type) with all its prices, whether the
 * user bought it (buy flag "1") and the pay status, its event tag and text, and its promotions.
 * A clone shares the prices and promotions until they are set again.
 */
public class MetaData implements Serializable, Cloneable {
    private String contentId = "";
    private String seriesType = "";
    private String title = "";
    private String description = "";
    private String price = "";
    private String priceId = "";
    private String priceType;
    private String packageType;
    private String payStatus;
    private String buyFlag;
    private String isLive = "";
    private String eventTag = "";
    private String eventDesc = "";
    private PriceInfo priceInfo;
    private Promotion[] promotions = new Promotion[0];

    /** Flags and types that are missing stay null; the pages test them before use. */
    public static MetaData fromJson(JSONObject json) {
        MetaData meta = new MetaData();
        meta.contentId = json.optString("contentId");
        meta.seriesType = json.optString("seriesType");
        meta.title = json.optString("title");
        meta.description = json.optString("description");
        meta.price = json.optString("price");
        meta.priceId = json.optString("priceId");
        meta.priceType = json.isNull("priceType") ? null : json.optString("priceType");
        meta.packageType = json.isNull("packageType") ? null : json.optString("packageType");
        meta.payStatus = json.isNull("payStatus") ? null : json.optString("payStatus");
        meta.buyFlag = json.isNull("buyFlag") ? null : json.optString("buyFlag");
        meta.isLive = json.optString("isLive");
        meta.eventTag = json.optString("eventTag");
        meta.eventDesc = json.optString("eventDesc");
        JSONObject price = json.optJSONObject("priceInfo");
        if (price != null) {
            meta.priceInfo = PriceInfo.fromJson(price);
        }
        JSONArray array = json.optJSONArray("promotions");
        if (array != null) {
            meta.promotions = new Promotion[array.length()];
            for (int i = 0; i < array.length(); i++) {
                meta.promotions[i] = new Promotion(promotion.fromJson(array.optJSONObject(i)));
            }
        }
        return meta;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getContentId() {
        return contentId;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getBuyFlag() {
        return buyFlag;
    }

    /** "Y" for a live (channel) meta, whose purchase is a live one. */
    public String getIsLive() {
        return isLive;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public Promotion[] getPromotions() {
        return promotions;
    }
}
