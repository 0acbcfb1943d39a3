package com.solnonia.data.model;

import java.io.Serializable;

/**
 * A list of services: each service's key (its store service id) and title (its name).
 */
public class ServiceListResponse implements Serializable {
    private Service[] items;

    public ServiceListResponse(Service[] items) {
        this.items = items;
    }

    public Service[] getItems() {
        return items;
    }

    public static class Service implements Serializable {
        private final String key;
        private final String title;

        public Service(String key, String title) {
            this.key = key;
            this.title = title;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }
}
