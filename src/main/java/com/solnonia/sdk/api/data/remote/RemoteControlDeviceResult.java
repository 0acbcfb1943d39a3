package com.solnonia.sdk.api.data.remote;

import com.solnonia.sdk.api.data.BaseResponse;

/**
 * The answer of GetRemoteControlDevice: status and caller info.
 */
public class RemoteControlDeviceResult extends BaseResponse {
}
