package com.solnonia.sdk.api.data;

import com.solnonia.andromedo.core.model.ContentDetailResponse;

/**
 * The older SDK's name of a content detail answer: the content as its ContentItem.
 */
public class ContentDetail extends ContentDetailResponse {
}
