package com.solnonia.sdk.api.data;

import java.io.Serializable;

/**
 * One feedback type of the gateway's list: its id, sent back as the feedback's title, and its name.
 */
public class FeedbackType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
