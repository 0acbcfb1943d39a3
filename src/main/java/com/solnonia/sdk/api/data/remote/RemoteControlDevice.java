package com.solnonia.sdk.api.data.remote;

/**
 * The older SDK's name of a remote control device.
 */
public class RemoteControlDevice extends com.solnonia.andromedo.core.model.remote.RemoteControlDevice {
}
