package com.ixvinix.listener;

import com.solnonia.andromedo.core.model.Device;

/**
 * The device list page, as its list sees it: the device chosen to be replaced, and the page's
 * refresh, resume and title.
 */
public interface DeviceSelectListener {
    void onChangeDevice(Device device);
    void onRefresh();
    void onResumeFragment();
    void updateTitle();
}
