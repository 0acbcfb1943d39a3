package com.solnonia.andromedo.core.model;

/**
 * CheckWishList's answer: of the ids asked, those on the wish list, each as a ContentItem with its
 * content id or packing id.
 */
public class WishListCheckResponse extends ContentListResponse {
}
