/*
 * Callback that GetDefaultPayTypeHandler runs after it updates the stored pay type.
 */
package com.solnonia.iap_lib;

public interface GetDefaultPayTypeDelegate {
    void onFinish();
}
