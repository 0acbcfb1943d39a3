package com.ixvinix.ads;

/** One ad break: where it falls (ms), whether it was played, its ad URL and its type ("pre", "mid", "post"). */
public class AdBreak {
    public int position;
    public boolean played;
    public String url;
    public String type;

    public AdBreak(int position, boolean played, String url, String type) {
        this.position = position;
        this.played = played;
        this.url = url;
        this.type = type;
    }
}
