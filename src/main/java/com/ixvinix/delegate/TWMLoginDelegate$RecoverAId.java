package com.ixvinix.delegate;

/**
 * Recovery flow callbacks; success and failure both pass mid and pw strings.
 */
public interface TWMLoginDelegate$RecoverAId {
    void onRecoverSucceeded(String mid, String pw);
    void onRecoverCancelled();
    void onRecoverFailed(String mid, String pw);
    void onRecoverVerified(String mid, String type);
}
