package com.solnonia.sdk.api.data;


/**
 * The answer to the feedback type call (the command reads its status).
 */
public class FeedbackTypeList extends BaseResponse {
}
