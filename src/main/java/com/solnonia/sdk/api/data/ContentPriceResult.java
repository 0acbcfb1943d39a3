package com.solnonia.sdk.api.data;


/**
 * The answer to the content price call (the command reads its status).
 */
public class ContentPriceResult extends BaseResponse {
}
