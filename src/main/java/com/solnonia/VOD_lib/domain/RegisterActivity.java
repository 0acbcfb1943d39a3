/*
 * Describes one registrable activity, parsed from JSON into eighteen strings covering eligibility
 * and joining flags, texts, image addresses, button settings and timestamps. Every field is a
 * string, so flags such as isStart or btnDisabled are left for callers to compare as text.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class RegisterActivity implements Serializable {


    /**
     * Fields have no initial value, so an instance built other than through fromJson holds nulls.
     */
    public String blackCardLimited;  //是否開放非黑卡
    public String participant;    //取得參加者
    public String isStart;    //活動是否開始
    public String isJoin;    //是否已參加
    public String title ;    //標題
    public String subTitle;    //副標題
    public String actyPeriod;    //活動期間
    public String notice;    //注意事項
    public String info ;    //活動說明
    public String picUrl;    //活動說明圖片位址
    public String picUrl2;    //引導圖片位址
    public String btnDisabled ;    //報名按鈕是否停用
    public String btnText;    //報名按鈕文字
    public String createTime;    //活動創建時間
    public String updateTime ;//活動更新時間
    public String actyId;    //活動編號
    public String noBlackCardButtonText;    //非黑卡時的按鈕文字
    public String noBlackCardUrl;

    /**
     * 得到活動主要資訊
     */
    public static RegisterActivity fromJson(JSONObject data) {
        // Returns null only for null data; otherwise each key that is absent or JSON null yields
        // an empty string. The handler catches any Exception, not only JSONException, and the
        // entity is returned even if parsing stopped partway.
        RegisterActivity entity = null;
        if (data != null) {
            entity = new RegisterActivity();
            try {
                // The assignment order decides which fields survive a failure: a throw at one key
                // leaves that field and every field below it null.
                entity.blackCardLimited = !(data.isNull("blackCardLimited")) ? data.getString("blackCardLimited") : "";
                entity.participant      = !(data.isNull("participant")) ? data.getString("participant") : "";
                entity.isStart          = !(data.isNull("isStart")) ? data.getString("isStart") : "";
                entity.isJoin           = !(data.isNull("isJoin")) ? data.getString("isJoin") : "";
                entity.title            = !(data.isNull("title")) ? data.getString("title") : "";
                entity.subTitle         = !(data.isNull("subTitle")) ? data.getString("subTitle") : "";
                entity.actyPeriod       = !(data.isNull("actyPeriod")) ? data.getString("actyPeriod") : "";
                entity.notice           = !(data.isNull("notice")) ? data.getString("notice") : "";
                entity.info             = !(data.isNull("info")) ? data.getString("info") : "";
                entity.picUrl           = !(data.isNull("picUrl")) ? data.getString("picUrl") : "";
                entity.picUrl2          = !(data.isNull("picUrl2"))? data.getString("picUrl2") : "";
                entity.btnDisabled      = !(data.isNull("btnDisabled")) ? data.getString("btnDisabled") : "";
                entity.btnText          = !(data.isNull("btnText"))? data.getString("btnText") : "";
                entity.createTime       = !(data.isNull("createTime")) ? data.getString("createTime") : "";
                entity.updateTime       = !(data.isNull("updateTime")) ? data.getString("updateTime") : "";
                entity.actyId           = !(data.isNull("actyId")) ? data.getString("actyId") : "";
                entity.noBlackCardButtonText  = !(data.isNull("noBlackCardButtonText")) ? data.getString("noBlackCardButtonText") : "";
                entity.noBlackCardUrl         = !(data.isNull("noBlackCardUrl")) ? data.getString("noBlackCardUrl") :"";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

}
