package com.solnonia.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the feedback type call: its status and the types, in the gateway's order.
 */
public class FeedbackTypeList extends BaseResponse {
    private final List<FeedbackType> types = new ArrayList<>();

    public List<FeedbackType> getTypes() {
        return types;
    }
}
