/*
 * Callbacks for a price metadata request (start, error, end) and for price events: a price
 * selected, removed or checked, a list loaded with its selected entry, a list parsed, and a
 * failure.
 */
package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.NewPriceListV2;

import java.util.List;

public interface PricesMetaDelegate2 {
    void onMetaStart();
    void onMetaError(String err);
    void onMetaEnd();
    void onPriceSelected(String priceName);
    void onPriceRemoved(String priceName);
    void onPriceChecked(String priceName);
    void onPriceListLoaded(List prices, String selectedPrice);
    void onPriceListParsed(NewPriceListV2 priceList);
    void onPriceFailed(String err);
}
