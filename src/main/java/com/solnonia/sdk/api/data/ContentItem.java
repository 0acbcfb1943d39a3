package com.solnonia.sdk.api.data;

/**
 * The older SDK's name of one ContentItem element of a content answer.
 */
public class ContentItem extends com.solnonia.andromedo.core.model.ContentItem {
}
