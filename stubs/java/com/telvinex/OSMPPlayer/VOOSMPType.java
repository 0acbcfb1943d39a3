// Stand-in for the OSMP player SDK's type constants (not served by any registry): the enums the app's code names.
package com.telvinex.OSMPPlayer;

public final class VOOSMPType {
    private VOOSMPType() {
    }

    /** What a player call returned. */
    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        VO_OSMP_ERR_UNKNOWN(1),
        VO_OSMP_ERR_JNI(2),
        VO_OSMP_ERR_STATUS(3),
        VO_OSMP_ERR_ARGUMENT(4);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_STATUS {
        VO_OSMP_STATUS_INITIALIZING,
        VO_OSMP_STATUS_LOADING,
        VO_OSMP_STATUS_PLAYING,
        VO_OSMP_STATUS_PAUSED,
        VO_OSMP_STATUS_STOPPED
    }
}
