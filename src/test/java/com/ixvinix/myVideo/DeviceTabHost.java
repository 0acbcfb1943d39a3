package com.ixvinix.myVideo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts each tab's label on the host instead of its TabWidget, so
 * the labels of a tab page lie on top of each other. These shadows replace it and shadow nothing:
 * TabHost and its TabSpec run as on a device (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
