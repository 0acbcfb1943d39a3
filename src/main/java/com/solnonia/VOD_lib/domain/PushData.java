/*
 * Holds the display settings of one push notification, filled from JSON through its setters, with
 * plain getters and setters for each of the ten string fields. Several JSON keys are snake_case
 * while the fields are camelCase. Unlike the neighbouring domain classes, it does not implement
 * Serializable.
 */
package com.solnonia.VOD_lib.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PushData {
    public String title = "";
    public String text = "";
    public String payload = "";
    public String type = "";
    public String titleColor = "";
    public String textColor = "";
    public String backgroundStyle = "";
    public String backgroundColor = "";
    public String poster = "";
    public String bigPic = "";

    /**
     * Returns null for a null obj. Otherwise every field starts empty and is overwritten by each
     * present key in call order, so a JSONException leaves the later fields, ending with
     * backgroundStyle, at their empty defaults.
     */
    public static PushData fromJson(JSONObject obj) {
        if (obj != null) {
            PushData self = new PushData();
            try {
                self.setTitle(!(obj.isNull("title")) ? obj.getString("title") : "");
                self.setText(!(obj.isNull("text")) ? obj.getString("text") : "");
                self.setPayload(!(obj.isNull("payload")) ? obj.getString("payload") : "");
                self.setType(!(obj.isNull("type")) ? obj.getString("type") : "");
                // Colour keys are read in snake_case: title_color, text_color and background_color
                // map to titleColor, textColor and backgroundColor.
                self.setTitleColor(!(obj.isNull("title_color")) ? obj.getString("title_color") : "");
                self.setTextColor(!(obj.isNull("text_color")) ? obj.getString("text_color") : "");
                self.setBackgroundColor(!(obj.isNull("background_color")) ? obj.getString("background_color") : "");
                self.setPoster(!(obj.isNull("poster")) ? obj.getString("poster") : "");
                // bigPic, unlike the colour and style keys, is read with the camelCase key bigPic.
                self.setBigPic(!(obj.isNull("bigPic")) ? obj.getString("bigPic") : "");
                // background_style is set last, after poster and bigPic, so it is the first field
                // lost when an earlier getString throws.
                self.setBackgroundStyle(!(obj.isNull("background_style")) ? obj.getString("background_style") : "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return self;
        }
        return null;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundStyle() {
        return backgroundStyle;
    }

    public String getBigPic() {
        return bigPic;
    }

    public String getPayload() {
        return payload;
    }

    public String getPoster() {
        return poster;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundStyle(String backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
