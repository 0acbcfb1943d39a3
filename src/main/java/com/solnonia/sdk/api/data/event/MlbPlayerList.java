package com.solnonia.sdk.api.data.event;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * The answer of GetMlbPlayerList: status and caller info.
 */
public class MlbPlayerList extends BaseResponse {
}
