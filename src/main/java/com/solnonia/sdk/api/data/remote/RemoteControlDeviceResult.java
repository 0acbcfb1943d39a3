package com.solnonia.sdk.api.data.remote;

import com.solnonia.sdk.api.data.BaseResponse;
import com.solnonia.sdk.api.data.device.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of GetRemoteControlDevice: status and caller info, and the account's remote-control
 * devices in the order the server lists them.
 */
public class RemoteControlDeviceResult extends BaseResponse {
    private final List<DeviceStatus> devices = new ArrayList<>();

    public List<DeviceStatus> getDevices() {
        return devices;
    }
}
