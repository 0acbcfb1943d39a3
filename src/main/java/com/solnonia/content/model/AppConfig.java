package com.solnonia.content.model;

import org.json.JSONObject;

/** The app's server settings: the result code (0 = found) and the ad progress report interval. */
public class AppConfig {
    private int code;
    private int adProgressInterval;

    public static AppConfig fromJson(JSONObject json) {
        AppConfig config = new AppConfig();
        config.code = json.optInt("code", -1);
        config.adProgressInterval = json.optInt("adProgressInterval");
        return config;
    }

    public int getCode() {
        return code;
    }

    /** Seconds between ad progress reports. */
    public int getAdProgressInterval() {
        return adProgressInterval;
    }
}
