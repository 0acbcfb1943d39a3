package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.ContentListResponse;

/**
 * The older service API's list of packages (each a ContentItem with its packing id). The MLB meta
 * page keeps the account's owned and rented ones in fields of this type.
 */
public class PackageList extends ContentListResponse {
}
