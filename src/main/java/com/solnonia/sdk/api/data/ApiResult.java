package com.solnonia.sdk.api.data;


/**
 * An answer that is its status alone.
 */
public class ApiResult extends BaseResponse {
}
