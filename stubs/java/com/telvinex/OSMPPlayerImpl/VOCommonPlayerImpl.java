// Stand-in for the OSMP player SDK's player (not served by any registry): it has no engine, so it keeps
// what it is given and the state the calls set, opens and plays nothing, and raises no event.
package com.telvinex.OSMPPlayerImpl;

import android.util.Log;
import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;

public class VOCommonPlayerImpl implements VOCommonPlayer {
    private static final String TAG = "VOCommonPlayerImpl";

    private boolean initialized;
    private String source;
    private VO_OSMP_STATUS status = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
    private VOCommonPlayerListener listener;
    private View view;

    public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        initialized = true;
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** The DRM library the engine would load; there is no engine to load it into. */
    public VO_OSMP_RETURN_CODE setDRMLibrary(String libraryName, String apiName) {
        return initialized ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
    }

    public VO_OSMP_RETURN_CODE setInitialBufferTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setView(View view) {
        this.view = view;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setMultiPathAutoRetry(String name, boolean retry) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setPathPriority(String name, String priority) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Keeps the source; nothing is loaded, so the open never finishes. */
    public VO_OSMP_RETURN_CODE open(String source, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
        if (!initialized) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        this.source = source;
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_LOADING;
        Log.i(TAG, "no player engine here; not opened: " + source);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE open(String source) {
        return open(source, VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC, VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, new VOOSMPOpenParam());
    }

    public VO_OSMP_RETURN_CODE start() {
        if (source == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE pause() {
        if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        }
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE stop() {
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE close() {
        source = null;
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE destroy() {
        initialized = false;
        source = null;
        listener = null;
        view = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_STATUS getPlayerStatus() {
        return status;
    }

    /** Nothing was loaded, so the length is not known. */
    public long getDuration() {
        return 0;
    }

    /** Nothing plays, so the position stays at the start. */
    public long getPosition() {
        return 0;
    }

    /** No media is loaded, so there is nowhere to seek. */
    public VO_OSMP_RETURN_CODE setPosition(long position) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
    }

    /** No media is loaded, so it has no video tracks. */
    public int getVideoCount() {
        return 0;
    }

    public VO_OSMP_RETURN_CODE selectVideo(int index) {
        return index < 0 || index >= getVideoCount() ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE commitSelection() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
