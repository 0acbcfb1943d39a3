/*
 * Carries the display text and purchase parameters for one price or ticket option. Callers fill
 * the text fields through setters or the public fields, add item strings, and then call
 * buildSingleBundle or buildSubscribeBundle to put the purchase parameters into extras. Each build
 * replaces extras with a new Bundle, so only the last call's keys remain.
 */
package com.ixvinix.constant;

import android.os.Bundle;
import android.text.TextUtils;

import com.solnonia.VOD_lib.domain.ServiceOptData;

import java.util.ArrayList;
import java.util.List;

public class PriceDataV2 {

    /**
     * The String fields start as empty strings rather than null, but the setters store whatever
     * they are given, null included.
     */
    public String title = "";
    public String subtitle = "";

    /**
     * The reference is final, but the list stays mutable; getItems returns this same list, so
     * changes made through it show up here.
     */
    public final List items = new ArrayList();
    public List options = new ArrayList();
    /**
     * Stays -1 until setSelectedIndex is called, and setSelectedIndex stores any value exactly as
     * given.
     */
    public int selectedIndex = -1;
    /**
     * Null until one of the build methods runs; getExtras returns it as it is.
     */
    public Bundle extras = null;

    /**
     *标题栏文字
     */
    public String headline = "";

    /**
     *票种描述
     */
    public String caption = "";

    /**
     *票种备注
     */
    public String note = "";

    /**
     *补充说明
     */
    public String remark = "";

    /**
     *票种内容
     */
    public String label = "";

    /**
     *按钮文字
     */
    public String buttonText = "";

    /**
     *票种价格徽标
     */
    public String badge = "";

    public String tag = "";

    public String description = "";



    public ServiceOptData serviceOptData = null;

    public PriceDataV2() {
    }

    public void addItem(String item) {
        items.add(item);
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getTag() {
        return this.tag;
    }

    public String getHeadline() {
        return this.headline;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getDescription() {
        return this.description;
    }

    public List getItems() {
        return this.items;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public ServiceOptData getServiceOptData() {
        return this.serviceOptData;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setButtonText(String t) {

        this.buttonText = t;
    }

    public void setBadge(String b) {

        this.badge = b;
    }

    public void setTag(String t) {

        this.tag = t;
    }

    public void setHeadline(String h) {

        this.headline = h;
    }

    public void setNote(String n) {

        this.note = n;
    }

    public void buildSingleBundle(int price, String promotionId, String contentId, String name, String picUrl,
                                  boolean isSeries,
                                  String packingId, String contentSourceId, String iapProductId) {
        // Single purchases are marked with isNewSingle and subscriptions with isSubscribe. Each
        // build starts from a fresh Bundle, so a bundle never holds both markers.
        extras = new Bundle();
        extras.putBoolean("isNewSingle", true);
        extras.putInt("price", price);
        // promotionId is always present, with null stored as an empty string. The optional strings
        // below are put only when TextUtils.isEmpty is false, so a null or empty value leaves its
        // key absent and readers must check for it.
        promotionId = (promotionId == null) ? "" : promotionId;
        extras.putString("promotionId", promotionId);
        if (!TextUtils.isEmpty(contentId)) {

            // The content id is stored under the key promo_contentId, not contentId.
            extras.putString("promo_contentId", contentId);
        }
        if (!TextUtils.isEmpty(name)) {

            extras.putString("name", name);
        }
        if (!TextUtils.isEmpty(picUrl)) {

            extras.putString("picUrl", picUrl);
        }

        extras.putBoolean("isSeries", isSeries);

        if (!TextUtils.isEmpty(packingId))
        {
            extras.putString("packingId", packingId);
        }

        if (!TextUtils.isEmpty(contentSourceId))
        {
            extras.putString("contentSourceId", contentSourceId);
        }

        if (!TextUtils.isEmpty(iapProductId))
        {
            extras.putString("iapProductId", iapProductId);
        }
    }

    public void setCaption(String c) {

        this.caption = c;
    }

    public void setDescription(String d) {

        this.description = d;
    }

    public void setSelectedIndex(int i) {

        this.selectedIndex = i;
    }

    public void setServiceOptData(ServiceOptData serviceData) {

        this.serviceOptData = serviceData;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

    public void buildSubscribeBundle(int price, String name, String packageId, String twmServiceId, String mainChannelId,
                                     String iapProductId, String iapSpecialOffer, String iapComfirmDesc, String iapPriceDesc) {
        extras = new Bundle();
        extras.putBoolean("isSubscribe", true);
        // The price and the isSubscribe flag are always put; every string below is optional and is
        // skipped when it is null or empty.
        extras.putInt("price", price);
        if (!TextUtils.isEmpty(name)) {

            extras.putString("name", name);
        }
        if (!TextUtils.isEmpty(packageId)) {
            extras.putString("packageId", packageId);
        }
        if (!TextUtils.isEmpty(twmServiceId)) {
            extras.putString("twmServiceId", twmServiceId);
        }
        if (!TextUtils.isEmpty(mainChannelId)) {
            // Bundle keys are case-sensitive, and this one starts with a capital M: MainChannelId.
            extras.putString("MainChannelId", mainChannelId);
        }

        if (!TextUtils.isEmpty(iapProductId)) {
            extras.putString("iapProductId", iapProductId);
        }
        if (!TextUtils.isEmpty(iapSpecialOffer)) {
            extras.putString("iapSpecialOffer", iapSpecialOffer);
        }
        if (!TextUtils.isEmpty(iapComfirmDesc)) {
            extras.putString("iapComfirmDesc", iapComfirmDesc);
        }
        if (!TextUtils.isEmpty(iapPriceDesc)) {
            extras.putString("iapPriceDesc", iapPriceDesc);
        }
    }
}
