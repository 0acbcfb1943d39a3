/*
 * Receives row positions for promo row taps and link-icon taps.
 */
package com.ixvinix.adapter;

public interface AdapterForPromoDelegate {
    void onPromoClick(int position);
    void onLinkClick(int position);
}
