package com.solnonia.data.model;

import java.io.Serializable;

/**
 * A promotion of the older SDK: its title and the text that explains it.
 */
public class Promotion implements Serializable {
    public String title = "";
    public String content = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
