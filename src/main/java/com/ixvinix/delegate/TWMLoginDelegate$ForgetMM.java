package com.ixvinix.delegate;

/**
 * Callbacks for the ForgetMM flow: sent, verified, reset and cancel.
 */
public interface TWMLoginDelegate$ForgetMM {
    void onForgetMmSent(String mid);
    void onForgetMmVerified(String mid, String type);
    void onForgetMmReset(String pw, String confirm);
    void onForgetMmCancel();
}
