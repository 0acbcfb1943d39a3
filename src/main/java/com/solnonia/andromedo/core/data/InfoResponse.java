package com.solnonia.andromedo.core.data;

/** The answer of a video info request. */
public interface InfoResponse extends ApiResponse {
}
