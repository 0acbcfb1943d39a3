// Stand-in for the OSMP player SDK's event listener (not served by any registry): the events the app's code names.
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR(1),
        VO_OSMP_CB_PLAY_COMPLETE(2),
        VO_OSMP_CB_VIDEO_SIZE_CHANGED(3),
        VO_OSMP_CB_SEEK_COMPLETE(4),
        VO_OSMP_CB_VIDEO_START_BUFFER(5),
        VO_OSMP_CB_VIDEO_STOP_BUFFER(6),
        VO_OSMP_CB_AUDIO_START_BUFFER(7),
        VO_OSMP_CB_AUDIO_STOP_BUFFER(8),
        VO_OSMP_SRC_CB_OPEN_FINISHED(9),
        VO_OSMP_SRC_CB_CONNECTION_FAIL(10),
        VO_OSMP_SRC_CB_CONNECTION_REJECTED(11),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL(12),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER(13),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS(14),
        VO_OSMP_SRC_CB_DRM_FAIL(15),
        VO_OSMP_SRC_CB_DRM_NOT_SECURE(16),
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(17),
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(18),
        VO_OSMP_SRC_CB_BA_HAPPENED(19);

        private final int value;

        VO_OSMP_CB_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Events that wait for the listener's answer; the stand-in player raises none. */
    enum VO_OSMP_CB_SYNC_EVENT_ID {
    }

    VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj);

    VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object obj);
}
