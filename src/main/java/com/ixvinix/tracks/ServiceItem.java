package com.ixvinix.tracks;

/**
 * One row of the service overview: the service's key and its title.
 */
public class ServiceItem {
    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
