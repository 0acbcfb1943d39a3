/*
 * Wraps a play-right response. It holds up to three nested objects (a VideoPlayRight, a
 * ZeroPriceInfo and a TrailerInfo), each built from the key of the same name, plus six string
 * flags. A nested object stays null when its key is absent or JSON null, and a null jObj makes the
 * method return null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayRightInfo implements Serializable {
    public VideoPlayRight videoPlayRight = null;
    public ZeroPriceInfo zeroPriceInfo = null;
    public TrailerInfo trailerInfo = null;
    public String isYoutube = "";
    public String youtubeId = "";
    public String playUrl = "";
    public String isFree = "";
    public String isAVOD = "";
    public String isSupportChromeCast = "";

    public static VideoPlayRightInfo fromJson(JSONObject jObj) {
        VideoPlayRightInfo videoPlayRightInfo = null;
        if (jObj != null) {
            videoPlayRightInfo = new VideoPlayRightInfo();
            try {
                // The nested objects are read before the string flags. A JSONException here, such
                // as when videoPlayRight holds a string instead of an object, therefore skips all
                // six flags and leaves them at "".
                if (!jObj.isNull("videoPlayRight")) {
                    // VideoPlayRight.fromJson always returns an object, so this field is non-null
                    // whenever the key holds an object.
                    videoPlayRightInfo.videoPlayRight = VideoPlayRight.fromJson(jObj.getJSONObject("videoPlayRight"));
                }
                if (!jObj.isNull("zeroPriceInfo")) {
                    videoPlayRightInfo.zeroPriceInfo = ZeroPriceInfo.fromJson(jObj.getJSONObject("zeroPriceInfo"));
                }
                if (!jObj.isNull("trailerInfo")) {
                    // TrailerInfo is built through its constructor rather than a fromJson factory.
                    videoPlayRightInfo.trailerInfo = new TrailerInfo(jObj.getJSONObject("trailerInfo"));
                }
                videoPlayRightInfo.isYoutube = !jObj.isNull("isYoutube") ? jObj.getString("isYoutube") : "";
                videoPlayRightInfo.youtubeId = !jObj.isNull("youtubeId") ? jObj.getString("youtubeId") : "";
                videoPlayRightInfo.playUrl = !jObj.isNull("playUrl") ? jObj.getString("playUrl") : "";
                videoPlayRightInfo.isFree = !jObj.isNull("isFree") ? jObj.getString("isFree") : "";
                videoPlayRightInfo.isAVOD = !jObj.isNull("isAVOD") ? jObj.getString("isAVOD") : "";
                videoPlayRightInfo.isSupportChromeCast = !jObj.isNull("isSupportChromeCast") ? jObj.getString("isSupportChromeCast") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videoPlayRightInfo;
    }
}
