/*
 * Stand-in for MonitoringNotifier (obfuscated package com.a.a) of an old Conviva streaming
 * monitor, which no package registry serves: what a streamer reports to the monitor.
 */
package com.a.a;

import com.a.ErrorInfo;

import java.util.Map;

public interface MonitoringNotifier {
    void onStateChanged(int state);

    void onError(ErrorInfo error);

    void onMetadata(Map<String, String> metadata);

    void onStreamInfo(int bitrateKbps, String cdnName, String resource);
}
