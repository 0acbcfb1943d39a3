package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.PurchaseInfo;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.domain.UiWording;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

/**
 * What CollationMetaModel loads for a collation page: the series, its videos, its purchase
 * choices with their wordings, or the error.
 */
public interface CollationMetaDelegate {
    void onError(Object error);
    void onVideosLoaded(baseVideoDisplayData[] videos);
    void onSeriesLoaded(SeriesType2Info info);
    void onPurchaseInfoLoaded(PurchaseInfo[] purchaseInfo, UiWording[] wInfo);
}
