package com.ixvinix.delegate;

/**
 * Outcome of the device registration that DeviceRegisterModel runs before playing or
 * downloading.
 */
public interface DeviceRegisterDelegate {
    void onRegisterationSuccess();
    void onCancelRegisteration();
}
