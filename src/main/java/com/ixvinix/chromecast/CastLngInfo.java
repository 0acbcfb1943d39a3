/*
 * Holds the language state of the current cast session: the audio and subtitle track arrays, the
 * chosen audio track number, subtitle URL and index, and the receiver's media info JSON. The
 * settings page reads the arrays and current choices from here to build its lists. It calls
 * buildAudioMessage and buildSubtitleMessage to get the JSON text it sends to the receiver, and
 * each builder also records the chosen value here. subtitleName carries the subtitle load type
 * ("0", "1" or "2") that the page branches on.
 */
package com.ixvinix.chromecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastLngInfo {

    public final String tag = "CastLngInfo";
    public JSONArray audioTracks, subtitleTracks;
    public String audioLanguage, audioName, audioTrackNumber, subtitleUrl, lastUrl, subtitleName;
    public int subtitleIndex;
    public JSONObject mediaInfo;

    /**
     * Empty strings rather than null let the settings page call equals on subtitleName and parse
     * audioTrackNumber without a null check, and -1 means no subtitle index is known; the track
     * arrays, lastUrl and mediaInfo stay null until set.
     */
    public CastLngInfo() {
        audioName = "";
        subtitleName = "";
        audioLanguage = "";
        audioTrackNumber = "";
        subtitleUrl = "";
        subtitleIndex = -1;
    }

    //Audio	{"type":"changeAudio", "trackNumber":"2"}
    public String buildAudioMessage(int audioTrackNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "changeAudio");
            jsonObject.put("trackNumber", String.valueOf(audioTrackNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.audioTrackNumber = String.valueOf(audioTrackNumber);
        return jsonObject.toString();
    }

    /**
     * Unlike the audio message, subtitleIndex is written as a JSON number; only the URL is stored,
     * and the stored subtitleIndex is left as it was.
     */
    public String buildSubtitleMessage(String url, int index) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "WebVTT");
            jsonObject.put("subtitleIndex", index);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.subtitleUrl = url;
        return jsonObject.toString();
    }

    public JSONArray getAudioTracks() {
        return audioTracks;
    }

    public JSONArray getSubtitleTracks() {
        return subtitleTracks;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioTrackNumber() {
        return audioTrackNumber;
    }

    public int getSubtitleIndex() {
        return subtitleIndex;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    /**
     * Returns null when no media info is set, when "audios" is absent or JSON null, or when its
     * value is not an object; the settings page checks this object's keys to decide which audio
     * tracks may be chosen.
     */
    public JSONObject getAudios() {
        try {
            if (mediaInfo != null && !mediaInfo.isNull("audios")) {
                return mediaInfo.getJSONObject("audios");
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "Y" when the receiver's media info asks for the settings button instead of the language
     * button; "N" without media info.
     */
    public String getSettingFlag() {
        return mediaInfo != null ? mediaInfo.optString("settingFlag", "N") : "N";
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setAudioTracks(JSONArray audioTracks) {
        this.audioTracks = audioTracks;
    }

    public void setSubtitleTracks(JSONArray subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioTrackNumber(String audioTrackNumber) {
        this.audioTrackNumber = audioTrackNumber;
    }

    public void setSubtitleIndex(int subtitleIndex) {
        this.subtitleIndex = subtitleIndex;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public void setMediaInfo(JSONObject mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }
}
