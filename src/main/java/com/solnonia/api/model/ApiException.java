package com.solnonia.api.model;

/** A gateway call that answered with an error status. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
