// Stand-in for the brivolor DRM core's Bluetooth listener (not served by any registry): it keeps the
// A2DP profile proxy once the system connects it, and tells whether a device plays audio over it.
package com.brivolor.drmdlc.api;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

public class DxBluetoothListener implements BluetoothProfile.ServiceListener {
    private BluetoothA2dp a2dp;

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            a2dp = (BluetoothA2dp) proxy;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.A2DP) {
            a2dp = null;
        }
    }

    public BluetoothA2dp getBluetoothA2dp() {
        return a2dp;
    }

    public boolean isBluetoothStreaming() {
        BluetoothA2dp proxy = a2dp;
        if (proxy == null) {
            return false;
        }
        for (BluetoothDevice device : proxy.getConnectedDevices()) {
            if (proxy.isA2dpPlaying(device)) {
                return true;
            }
        }
        return false;
    }
}
