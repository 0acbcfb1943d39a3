/*
 * Stand-in for ErrorInfo (obfuscated package com.a) of an old Conviva streaming monitor, which no
 * package registry serves: a playback error with its severity and the stream it happened on.
 */
package com.a;

public class ErrorInfo {
    public final String message;
    public final int severity;
    public final StreamInfo streamInfo;

    private ErrorInfo(String message, int severity, StreamInfo streamInfo) {
        this.message = message;
        this.severity = severity;
        this.streamInfo = streamInfo;
    }

    public static ErrorInfo create(String message, int severity, StreamInfo streamInfo) {
        return new ErrorInfo(message, severity, streamInfo);
    }
}
