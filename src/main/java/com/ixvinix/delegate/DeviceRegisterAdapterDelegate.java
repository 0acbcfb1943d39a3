package com.ixvinix.delegate;

import com.solnonia.csg_lib.domain.DevModel;

/**
 * The device chosen in the device register list, to be replaced by this one.
 */
public interface DeviceRegisterAdapterDelegate {
    void onChangeRegister(DevModel devModel);
}
