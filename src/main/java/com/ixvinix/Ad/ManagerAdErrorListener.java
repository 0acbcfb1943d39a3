/*
 * Handles errors from a loaded AdsManager. It logs the message, then the current ad's universal
 * ids when an ad is present, and then discards the current ad break. The manager is read from
 * ImaTest on every call, so the listener acts on whichever manager is current.
 */
package com.ixvinix.Ad;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Arrays;

import timber.log.Timber;

class ManagerAdErrorListener implements com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener {
    private final ImaTest imaTest;

    public ManagerAdErrorListener(ImaTest imaTest) {
        this.imaTest = imaTest;
    }

    @Override
    public void onAdError(AdErrorEvent adError) {
        // Handle the error logging.
        Timber.tag("AdLog").e("ImaTest==>adErrorListenerOfManager-onAdError=%s", adError.getError().getMessage());

        // Discard the current ad break.
        if (ImaTest.getAdsManager(imaTest).getCurrentAd() != null) {
            Timber.tag("AdLog").i("Discarding ad break, ad ids=%s", Arrays.toString(ImaTest.getAdsManager(imaTest).getCurrentAd().getUniversalAdIds()));
        } else {
            Timber.tag("AdLog").i("Discarding ad break, currentAd is null");
        }
        ImaTest.getAdsManager(imaTest).discardAdBreak();
    }
}
