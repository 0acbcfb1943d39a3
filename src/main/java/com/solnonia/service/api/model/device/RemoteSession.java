package com.solnonia.service.api.model.device;

import com.solnonia.sdk.api.data.device.DeviceStatus;

/**
 * The older service API's name of the device a remote-control session is held with.
 */
public class RemoteSession extends DeviceStatus {
}
