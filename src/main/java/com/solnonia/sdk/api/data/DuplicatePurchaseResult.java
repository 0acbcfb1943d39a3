package com.solnonia.sdk.api.data;

/**
 * The answer of QueryDuplicatePurchase: status and caller info.
 */
public class DuplicatePurchaseResult extends BaseResponse {
}
