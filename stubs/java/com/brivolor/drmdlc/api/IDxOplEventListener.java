// Stand-in for the brivolor DRM core's output-protection listener (not served by any registry).
package com.brivolor.drmdlc.api;

public interface IDxOplEventListener {
    /** An output-protection event (DxBroadcastReceiver.DX_OPL_*) for the given connection type. */
    void OPLEevntReceived(int eventId, int connectionType);
}
