/*
 * Callbacks for startPurchase outcomes; failure strings name the failing step and response code.
 */
package com.solnonia.iap_lib;

import com.android.billingclient.api.Purchase;

public interface PurchaseIapDelegate {
    void onServiceDisconnected();
    void onPurchaseSuccess(Purchase purchase);
    void onConsumeFailed(String s);
    void onPurchaseFailed(String s);
}
