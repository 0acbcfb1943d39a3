package com.solnonia.sdk.api.data.remote;

/**
 * One remote-control command or its reply. type 0 is the session (action 0 connect, 1 close),
 * type 1 playback (0 play, 1 pause, 2 stop, 3 forward, 4 backward, 6 progress query), type 2
 * volume (0 mute, 1 up, 2 down). A reply carries the device's error, empty when it succeeded.
 */
public class RemoteCommand {
    private int type;
    private int action;
    private String parameter;
    private String contentId;
    private String error;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /** The parameter under the older name that the player screen reads: a content id or seconds. */
    public String getContent() {
        return parameter;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "RemoteCommand{type=" + type + ", action=" + action + ", parameter=" + parameter
                + ", contentId=" + contentId + ", error=" + error + "}";
    }
}
