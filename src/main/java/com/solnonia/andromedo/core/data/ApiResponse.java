package com.solnonia.andromedo.core.data;

/** A gateway answer as the older player reads it: its status code, 0 when the call succeeded. */
public interface ApiResponse {
    int getStatusCode();
}
