package com.solnonia.andromedo.core.model;

/**
 * GetContentDetail's answer: the requested content as its ContentItem.
 */
public class ContentDetailResponse extends ContentListResponse {
}
