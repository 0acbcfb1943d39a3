package com.solnonia.andromedo.core.model;

/**
 * QueryDuplicateContentView's answer: the items already viewed that duplicate the content.
 */
public class DuplicateContentResponse extends ContentListResponse {
}
