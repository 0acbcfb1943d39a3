/*
 * Callbacks for a price-list alert being shown, confirmed, cancelled or dismissed, or carrying a
 * message.
 */
package com.ixvinix.delegate;

public interface PriceListAlertDelegate {
    void onAlertConfirm();
    void onAlertMessage(String msg);
    void onAlertCancel();
    void onAlertDismiss();
    void onAlertShow();
}
