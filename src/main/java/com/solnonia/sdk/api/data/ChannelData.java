package com.solnonia.sdk.api.data;


/**
 * The answer to the ad channel and ad calls (the commands read its status).
 */
public class ChannelData extends BaseResponse {
}
