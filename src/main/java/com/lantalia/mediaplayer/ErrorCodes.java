/*
 * Integer status codes used by the player. OK is zero and every other code is negative. The codes
 * fall into numeric bands: small framework-style values, a -1000 block, -100xxx bands per
 * subsystem, and a run of OMX codes near the bottom of the int range.
 */
package com.lantalia.mediaplayer;

class ErrorCodes {

    public ErrorCodes() {
    }

    /**
     * 0x80000000 as an int is Integer.MIN_VALUE, -2147483648. That is 4096 below
     * OMX_ErrorInsufficientResources, so it sorts below every other code here.
     */
    public static final int UNKNOWN_ERROR = 0x80000000;
    public static final int NO_MEMORY = -12;
    public static final int INVALID_OPERATION = -38;
    public static final int BAD_VALUE = -22;
    public static final int PERMISSION_DENIED = -1;
    public static final int NO_INIT = -19;
    public static final int TIMED_OUT = -110;
    public static final int CONNECTION_REFUSED = -111;
    public static final int HOST_SHUTDOWN = -112;
    public static final int HOST_UNREACHED = -113;

    public static final int OK = 0;

    /**
     * These connection and I/O codes run from -1000 down to -1010 in steps of one, and
     * ERROR_DEBUGGER_DETECTED stands apart at -1300.
     */
    public static final int ERROR_ALREADY_CONNECTED = -1000;
    public static final int ERROR_NOT_CONNECT = -1001;
    public static final int ERROR_UNKNOWN_HOST = -1002;
    public static final int ERROR_CANNOT_CONNECT = -1003;
    public static final int ERROR_IO = -1004;
    public static final int ERROR_CONNECTION_LOST = -1005;
    public static final int ERROR_MALFORMED = -1007;
    public static final int ERROR_OUT_OF_RANGE = -1008;
    public static final int ERROR_BUFFER_TOO_SMALL = -1009;
    public static final int ERROR_UNSUPPORTED = -1010;
    public static final int ERROR_DEBUGGER_DETECTED = -1300;

    /**
     * At -101000 this lies below every code in the -100xxx bands, so those bands never reach it.
     */
    public static final int ERR_HTTP_BASE = -101000;

    // unified errno
    public static final int ERR_API_INVALID_OPERATION = -100101;

    /**
     * Player errors occupy -100201 to -100206.
     */
    public static final int ERR_PLAYER_INTERNAL_STATE_ERROR = -100201;
    public static final int ERR_PLAYER_PREPARE_CANCELED = -100202;
    public static final int ERR_PLAYER_UNSUPPORTED_FEATURE = -100203;
    public static final int ERR_PLAYER_BUFFERING_CONTROL_UNSUPPORTED = -100204;
    public static final int ERR_PLAYER_LICENSE_NOT_SET = -100205;
    public static final int ERR_PLAYER_NO_SECONDARY_DISPLAY_PERMISSION = -100206;

    /**
     * Codec errors split into two runs: the player's own codes at -100700 to -100707, and the
     * framework-reported codes at -100720 to -100724.
     */
    public static final int ERR_CODEC_UNKNOWN = -100700;
    public static final int ERR_CODEC_NOT_LOADED = -100701;
    public static final int ERR_CODEC_DEVICE_OPEN_FAIL = -100702;
    public static final int ERR_CODEC_BUFFER_IS_SMALLER_THAN_SAMPLE = -100703;
    public static final int ERR_CODEC_ILLEGAL_STATE = -100705;
    public static final int ERR_CODEC_INVALID_SAMPLE_METADATA = -100706;
    public static final int ERR_CODEC_CANNOT_CREATE_SECURE_CODEC = -100707;
    public static final int ERR_CODEC_FRAMEWORK_UNKNOWN = -100720;
    public static final int ERR_CODEC_FRAMEWORK_MALFORMED = -100721;
    public static final int ERR_CODEC_FRAMEWORK_UNSUPPORTED = -100722;
    public static final int ERR_CODEC_FRAMEWORK_INVALID_OBJECT = -100723;
    public static final int ERR_CODEC_FRAMEWORK_INVALID_PARAMETER = -100724;

    public static final int ERR_AUDIO_DRIVER_INVALID_STATE = -100800;

    /**
     * The DRM codes subtract from this base. For example, ERR_DRM_LICENSE_EXPIRED is -100850 - 4 =
     * -100854. Offsets must stay below 20: an offset of 20 gives -100870, which is
     * ERR_DRM_FRAMEWORK_ERROR_BASE itself.
     */
    public static final int ERR_DRM_BASE = -100850;
    public static final int ERR_DRM_NOT_INITIALIZED = ERR_DRM_BASE - 1;
    public static final int ERR_DRM_NO_LICENSE = ERR_DRM_BASE - 2;
    public static final int ERR_DRM_UNSUPPORTED_SYSTEM = ERR_DRM_BASE - 3;
    public static final int ERR_DRM_LICENSE_EXPIRED = ERR_DRM_BASE - 4;

    /**
     * The framework DRM codes run from -100871 down to -100879. For example,
     * ERR_DRM_FRAMEWORK_LICENSE_EXPIRED is -100870 - 9.
     */
    public static final int ERR_DRM_FRAMEWORK_ERROR_BASE = -100870;

    public static final int ERR_DRM_FRAMEWORK_NOT_PROVISIONED = ERR_DRM_FRAMEWORK_ERROR_BASE - 1;
    public static final int ERR_DRM_FRAMEWORK_RESOURCE_BUSY = ERR_DRM_FRAMEWORK_ERROR_BASE - 2;
    public static final int ERR_DRM_FRAMEWORK_DEVICE_REVOKED = ERR_DRM_FRAMEWORK_ERROR_BASE - 3;
    public static final int ERR_DRM_FRAMEWORK_SHORT_BUFFER = ERR_DRM_FRAMEWORK_ERROR_BASE - 4;
    public static final int ERR_DRM_FRAMEWORK_SESSION_NOT_OPENED = ERR_DRM_FRAMEWORK_ERROR_BASE - 5;
    public static final int ERR_DRM_FRAMEWORK_TAMPER_DETECTED = ERR_DRM_FRAMEWORK_ERROR_BASE - 6;
    public static final int ERR_DRM_FRAMEWORK_VERIFY_FAILED = ERR_DRM_FRAMEWORK_ERROR_BASE - 7;
    public static final int ERR_DRM_FRAMEWORK_NEED_KEY = ERR_DRM_FRAMEWORK_ERROR_BASE - 8;
    public static final int ERR_DRM_FRAMEWORK_LICENSE_EXPIRED = ERR_DRM_FRAMEWORK_ERROR_BASE - 9;

    /**
     * I/O errors take -100301 to -100305, with ERR_IO_MEDIA_FETCH_TIMEOUT separate at -100554.
     */
    public static final int ERR_IO_UNSUPPORTED_PROTOCOL = -100301;
    public static final int ERR_IO_CANNOT_CONFIG_DATA_SOURCE = -100302;
    public static final int ERR_IO_CONNECT_CANCELED_BY_USER = -100303;
    public static final int ERR_IO_CONTENT_LENGTH_NOT_SUPPORTED = -100305;
    public static final int ERR_IO_MEDIA_FETCH_TIMEOUT = -100554;

    /**
     * Media and container errors start at -100500, and the streaming-related ones sit at -100550
     * and below.
     */
    public static final int ERR_MEDIA_FORMAT_UNSUPPORTED = -100500;
    public static final int ERR_MEDIA_NO_MEDIA_TRACK = -100501;
    public static final int ERR_MEDIA_NO_MIME_TYPE = -100502;
    public static final int ERR_MEDIA_UNSUPPORTED_BOX_VERSION = -100503;
    public static final int ERR_MEDIA_MISSING_TIMESTAMP_IN_MEDIA_SEGMENT = -100505;
    public static final int ERR_MEDIA_MPD_DYNAMIC_BUT_NO_MANDATORY_ATTR = -100520;
    public static final int ERR_MEDIA_STREAMING_PLAYLIST_NOT_UPDATED = -100550;
    /**
     * These two are private, so only code inside ErrorCodes can refer to them.
     */
    private static final int ERR_MEDIA_STREAMING_MISSING_SEGMENT = -100551;
    private static final int ERR_MEDIA_SEGMENT_NOT_READY_YET = -100552;

    /**
     * The OMX codes climb by one each, from -2147479552 for InsufficientResources to -2147479516
     * for TunnelingUnsupported, which is 37 consecutive values.
     */
    public static final int OMX_ErrorInsufficientResources = -2147479552;
    public static final int OMX_ErrorUndefined = -2147479551;
    public static final int OMX_ErrorInvalidComponentName = -2147479550;
    public static final int OMX_ErrorComponentNotFound = -2147479549;
    public static final int OMX_ErrorInvalidComponent = -2147479548;
    public static final int OMX_ErrorBadParameter = -2147479547;
    public static final int OMX_ErrorNotImplemented = -2147479546;
    public static final int OMX_ErrorUnderflow = -2147479545;
    public static final int OMX_ErrorOverflow = -2147479544;
    public static final int OMX_ErrorHardware = -2147479543;
    public static final int OMX_ErrorInvalidState = -2147479542;
    public static final int OMX_ErrorStreamCorrupt = -2147479541;
    public static final int OMX_ErrorPortsNotCompatible = -2147479540;
    public static final int OMX_ErrorResourcesLost = -2147479539;
    public static final int OMX_ErrorNoMore = -2147479538;
    public static final int OMX_ErrorVersionMismatch = -2147479537;
    public static final int OMX_ErrorNotReady = -2147479536;
    public static final int OMX_ErrorTimeout = -2147479535;
    public static final int OMX_ErrorSameState = -2147479534;
    public static final int OMX_ErrorResourcesPreempted = -2147479533;
    public static final int OMX_ErrorPortUnresponsiveDuringAllocation = -2147479532;
    public static final int OMX_ErrorPortUnresponsiveDuringDeallocation = -2147479531;
    public static final int OMX_ErrorPortUnresponsiveDuringStop = -2147479530;
    public static final int OMX_ErrorIncorrectStateTransition = -2147479529;
    public static final int OMX_ErrorIncorrectStateOperation = -2147479528;
    public static final int OMX_ErrorUnsupportedSetting = -2147479527;
    public static final int OMX_ErrorUnsupportedIndex = -2147479526;
    public static final int OMX_ErrorBadPortIndex = -2147479525;
    public static final int OMX_ErrorPortUnpopulated = -2147479524;
    public static final int OMX_ErrorComponentSuspended = -2147479523;
    public static final int OMX_ErrorDynamicResourcesUnavailable = -2147479522;
    public static final int OMX_ErrorMbErrorsInFrame = -2147479521;
    public static final int OMX_ErrorFormatNotDetected = -2147479520;
    public static final int OMX_ErrorContentPipeOpenFailed = -2147479519;
    public static final int OMX_ErrorContentPipeCreationFailed = -2147479518;
    public static final int OMX_ErrorSeperateTablesUsed = -2147479517;
    public static final int OMX_ErrorTunnelingUnsupported = -2147479516;
}
