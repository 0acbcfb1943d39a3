/*
 * Log severity levels, each with a numeric value from 2 to 8 and a one-letter short name. Lookups
 * by name or value fall back to DEBUG.
 */
package com.lantalia.mediaplayer;

public enum LogLevel {
    VERBOSE(2, "V"),
    DEBUG(3, "D"),
    INFO(4, "I"),
    WARN(5, "W"),
    ERROR(6, "E"),
    FATAL(7, "F"),
    SILENT(8, "S"),;

    private int mValue;
    private String mShortName;

    private LogLevel(int value, String shortName) {
        mValue = value;
        mShortName = shortName;
    }

    public String getShortName() {
        return mShortName;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Matching is exact and case-sensitive, so "i" or null gives DEBUG, not INFO.
     */
    public static LogLevel fromShortName(String shortName) {
        LogLevel[] logLevels = LogLevel.values();
        for (LogLevel logLevel : logLevels) {
            if (logLevel.mShortName.equals(shortName))
                return logLevel;
        }
        return LogLevel.DEBUG;
    }

    /**
     * Any value outside 2 to 8, such as 0, returns DEBUG.
     */
    public static LogLevel fromValue(int value) {
        LogLevel[] logLevels = LogLevel.values();
        for (LogLevel logLevel : logLevels) {
            if (logLevel.mValue == value)
                return logLevel;
        }
        return LogLevel.DEBUG;
    }
};
