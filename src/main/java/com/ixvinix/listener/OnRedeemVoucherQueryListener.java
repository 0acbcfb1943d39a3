/*
 * Voucher-query callbacks: success and failure carry an int status code, and the result carries an
 * int flag.
 */
package com.ixvinix.listener;

public interface OnRedeemVoucherQueryListener {
    public void onQuerySuccess(int statusCode, Object response);
    public void onQueryFailed(int statusCode, Object error);
    public void onQueryResult(int success, Object message);
}
