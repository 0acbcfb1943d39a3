package com.solnonia.sdk.api.data.device;

import com.solnonia.sdk.api.data.remote.RemoteControlDevice;

/**
 * The older SDK's name of a remote-control device, as the remote screens use it: where its
 * command socket listens (host is the device's ip) and its device id (the brivolor id).
 */
public class DeviceStatus extends RemoteControlDevice {

    public String getHost() {
        return getIp();
    }

    public void setHost(String host) {
        setIp(host);
    }

    public String getDeviceId() {
        return getBrivolorId();
    }

    public void setDeviceId(String deviceId) {
        setBrivolorId(deviceId);
    }
}
