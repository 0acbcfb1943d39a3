package com.solnonia.andromedo.core.model;

/**
 * GetPackByContent's answer: each pack that holds the content source, as a ContentItem with its
 * packing id.
 */
public class PackByContentResponse extends ContentListResponse {
}
