/*
 * Callbacks for initProcessIap's billing setup result and service disconnection.
 */
package com.solnonia.iap_lib;

import com.android.billingclient.api.BillingResult;

public interface ProcessIapDelegate {
    void onSetupFinished(BillingResult billingResult);
    void onServiceDisconnected();
}
