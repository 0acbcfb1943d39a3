package com.solnonia.config.model;

/** The app configuration could not be read. */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
