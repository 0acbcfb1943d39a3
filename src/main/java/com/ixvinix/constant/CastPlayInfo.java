package com.ixvinix.constant;

/**
 * What is being cast: the title and image the receiver shows, and the key the receiver URL is
 * built from (videoType + videoId for VOD, "4" + videoId for a stream, "5" + contentSourceId for
 * a channel).
 */
public class CastPlayInfo {
    public String title;
    public String image;
    public String videoId;
    public String videoType;
    public String contentSourceId;
    public boolean isStream;
    public boolean isChannel;
}
